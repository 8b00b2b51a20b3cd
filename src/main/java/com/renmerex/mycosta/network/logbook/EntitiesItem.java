/*
 * Describes one entity parsed from JSON by Moshi: a name, an id, descriptions, image references, a
 * version, three boolean flags, five lists of string keys and a list of
 * ProductPlannerServiceDescription objects. As a Parcelable it writes its sixteen fields in one
 * fixed order, which the Parcel constructor reads back in the same order. clone makes a shallow
 * copy through super.clone(). AemAssetTypeItem keeps these objects in its entities list, and its
 * writeList call reaches this class's writeToParcel for each element.
 */
package com.renmerex.mycosta.network.logbook;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class EntitiesItem implements Parcelable, Cloneable {

    @Json(name = "longDescription")
    private String longDescription;
    @Json(name = "productPlannerAssetTags")
    private List<String> productPlannerAssetTags;
    /**
     * Primitive boolean flags default to false when the key is absent, so a missing flag cannot be
     * told apart from an explicit false.
     */
    @Json(name = "productPlannerDescOverrideFlag")
    private boolean productPlannerDescOverrideFlag;
    /**
     * This JSON key starts with a capital P, unlike the keys around it; the annotation must keep
     * that exact spelling for Moshi to match it.
     */
    @Json(name = "ProductPlannerServiceDescription")
    private List<ProductPlannerServiceDescription> productPlannerServiceDescription;
    @Json(name = "productPlannerAssetGroups")
    private List<String> productPlannerAssetGroups;
    @Json(name = "productPlannerAssetCategories")
    private List<String> productPlannerAssetCategories;
    @Json(name = "highlightFlag")
    private boolean highlightFlag;
    @Json(name = "shortDescription")
    private String shortDescription;
    @Json(name = "imageCard")
    private String imageCard;
    /**
     * A boxed Long lets an absent key stay null; the parcel code uses writeValue and readValue for
     * it because writeLong takes a primitive and unboxing null would throw.
     */
    @Json(name = "version")
    private Long version;
    @Json(name = "imageDetail")
    private String imageDetail;
    @Json(name = "functionalTags")
    private List<String> functionalTags;
    @Json(name = "promotionFlag")
    private boolean promotionFlag;
    @Json(name = "name")
    private String name;
    @Json(name = "onboardDepartments")
    private List<String> onboardDepartments;
    @Json(name = "id")
    private String id;

    /**
     * Shallow copy: each list field in the clone is the same list object as in the original, so
     * list changes are shared, while the strings and the Long cannot change and need no copying.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public List<String> getProductPlannerAssetCategories() {
        return productPlannerAssetCategories;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public List<String> getProductPlannerAssetTags() {
        return productPlannerAssetTags;
    }

    public boolean isProductPlannerDescOverrideFlag() {
        return productPlannerDescOverrideFlag;
    }

    public List<String> getProductPlannerAssetGroups() {
        return productPlannerAssetGroups;
    }

    public boolean isHighlightFlag() {
        return highlightFlag;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getImageCard() {
        return imageCard;
    }

    public Long getVersion() {
        return version;
    }

    public String getImageDetail() {
        return imageDetail;
    }

    public List<String> getFunctionalTags() {
        return functionalTags;
    }

    public boolean isPromotionFlag() {
        return promotionFlag;
    }

    public String getName() {
        return name;
    }

    public List<String> getOnboardDepartments() {
        return onboardDepartments;
    }

    public String getId() {
        return id;
    }

    public List<ProductPlannerServiceDescription> getProductPlannerServiceDescription() {
        return productPlannerServiceDescription;
    }

    /**
     * Write order: longDescription, tags, override flag, service descriptions, groups, categories,
     * highlight flag, shortDescription, imageCard, version, imageDetail, functionalTags, promotion
     * flag, name, onboardDepartments, id; the Parcel constructor must follow it exactly.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.longDescription);
        // writeStringList writes a null list as a count of -1, and createStringArrayList returns
        // null for that count, so null string lists come back as null.
        parcel.writeStringList(this.productPlannerAssetTags);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        parcel.writeByte(this.productPlannerDescOverrideFlag ? (byte) 1 : (byte) 0);
        // writeList sends each element through writeValue, which handles only types Parcel knows,
        // such as Parcelable or Serializable, and throws for anything else.
        parcel.writeList(productPlannerServiceDescription);
        parcel.writeStringList(this.productPlannerAssetGroups);
        parcel.writeStringList(this.productPlannerAssetCategories);
        parcel.writeByte(this.highlightFlag ? (byte) 1 : (byte) 0);
        parcel.writeString(this.shortDescription);
        parcel.writeString(this.imageCard);
        parcel.writeValue(this.version);
        parcel.writeString(this.imageDetail);
        parcel.writeStringList(this.functionalTags);
        parcel.writeByte(this.promotionFlag ? (byte) 1 : (byte) 0);
        parcel.writeString(this.name);
        parcel.writeStringList(this.onboardDepartments);
        parcel.writeString(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public EntitiesItem() {
    }

    public static final Parcelable.Creator<EntitiesItem> CREATOR = new Parcelable.Creator<EntitiesItem>() {
        @Override
        public EntitiesItem createFromParcel(Parcel parcel) {
            return new EntitiesItem(parcel);
        }

        @Override
        public EntitiesItem[] newArray(int i) {
            return new EntitiesItem[i];
        }
    };

    /**
     * Package-private; AemAssetTypeItem's readList reaches it through CREATOR, which it finds
     * through EntitiesItem's class loader.
     */
    EntitiesItem(Parcel parcel) {
        this.longDescription = parcel.readString();
        this.productPlannerAssetTags = parcel.createStringArrayList();
        this.productPlannerDescOverrideFlag = parcel.readByte() != 0;
        // Unlike the string lists, this list is never null after unparcelling: a null list written
        // by writeList comes back empty, because readList only appends to the list created here.
        this.productPlannerServiceDescription = new ArrayList<>();
        parcel.readList(this.productPlannerServiceDescription, ProductPlannerServiceDescription.class.getClassLoader());
        this.productPlannerAssetGroups = parcel.createStringArrayList();
        this.productPlannerAssetCategories = parcel.createStringArrayList();
        this.highlightFlag = parcel.readByte() != 0;
        this.shortDescription = parcel.readString();
        this.imageCard = parcel.readString();
        // readValue returns Object; the cast holds because a Long or null written by writeValue is
        // read back as a Long or null.
        this.version = (Long) parcel.readValue(Long.class.getClassLoader());
        this.imageDetail = parcel.readString();
        this.functionalTags = parcel.createStringArrayList();
        this.promotionFlag = parcel.readByte() != 0;
        this.name = parcel.readString();
        this.onboardDepartments = parcel.createStringArrayList();
        this.id = parcel.readString();
    }
}
