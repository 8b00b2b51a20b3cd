/*
 * Holds prices and price-list item ids for adult, child and infant tickets, plus a date and a
 * nested attributes block, and moves between components as a Parcel or through Java serialization.
 * Prices and the date are boxed so they can be absent, and writeValue and readValue keep that null
 * through parcelling. The nested ExcursionDetailsAttributes is written with writeParcelable and
 * read back with readParcelable, so it travels inside the same parcel.
 */
package com.renmerex.mycosta.network.excursions;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ExcursionDetails implements Parcelable, Serializable {

    private Double adultPrice;

    private Double childrenPrice;

    private Double infantPrice;

    private String priceListItemAdultId;

    private String priceListItemChildrenId;

    private String priceListItemInfantId;

    /**
     * Boxed Long whose units this class does not define; it is stored and parcelled as is.
     */
    private Long date;

    /**
     * The JSON key lacks the trailing X of the field name.
     */
    @Json(name = "excursionDetailsAttributes")
    private ExcursionDetailsAttributes excursionDetailsAttributesX;


    public Double getAdultPrice() {
        return adultPrice;
    }

    public void setAdultPrice(Double adultPrice) {
        this.adultPrice = adultPrice;
    }

    public Double getChildrenPrice() {
        return childrenPrice;
    }

    /**
     * Takes a primitive, so unlike setAdultPrice this setter cannot store null.
     */
    public void setChildrenPrice(double childrenPrice) {
        this.childrenPrice = childrenPrice;
    }

    /**
     * Returns 0 if infantPrice was never set or was parcelled as null.
     */
    public double getInfantPrice() {
        return infantPrice != null ? infantPrice : 0;
    }

    /**
     * Also takes a primitive; infantPrice is null only by default or after unparcelling a null.
     */
    public void setInfantPrice(double infantPrice) {
        this.infantPrice = infantPrice;
    }

    public String getPriceListItemAdultId() {
        return priceListItemAdultId;
    }

    public void setPriceListItemAdultId(String priceListItemAdultId) {
        this.priceListItemAdultId = priceListItemAdultId;
    }

    public String getPriceListItemChildrenId() {
        return priceListItemChildrenId;
    }

    public void setPriceListItemChildrenId(String priceListItemChildrenId) {
        this.priceListItemChildrenId = priceListItemChildrenId;
    }

    public String getPriceListItemInfantId() {
        return priceListItemInfantId;
    }

    public void setPriceListItemInfantId(String priceListItemInfantId) {
        this.priceListItemInfantId = priceListItemInfantId;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public ExcursionDetailsAttributes getExcursionDetailsAttributesX() {
        return excursionDetailsAttributesX;
    }

    public void setExcursionDetailsAttributesX(ExcursionDetailsAttributes excursionDetailsAttributesX) {
        this.excursionDetailsAttributesX = excursionDetailsAttributesX;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so nulls and the boxed Double and Long come
        // back as such; this order must match the Parcel constructor.
        dest.writeValue(this.adultPrice);
        dest.writeValue(this.childrenPrice);
        dest.writeValue(this.infantPrice);
        dest.writeString(this.priceListItemAdultId);
        dest.writeString(this.priceListItemChildrenId);
        dest.writeString(this.priceListItemInfantId);
        dest.writeValue(this.date);
        // The nested attributes are flattened through their own writeToParcel, and flags are
        // passed through.
        dest.writeParcelable(this.excursionDetailsAttributesX, flags);
    }

    /**
     * Empty instance for callers that fill fields through the setters.
     */
    public ExcursionDetails() {
    }

    protected ExcursionDetails(Parcel in) {
        // Reads back in write order; each cast matches the boxed type that writeValue recorded, or
        // yields null.
        this.adultPrice = (Double) in.readValue(Integer.class.getClassLoader());
        this.childrenPrice = (Double) in.readValue(Integer.class.getClassLoader());
        this.infantPrice = (Double) in.readValue(Integer.class.getClassLoader());
        this.priceListItemAdultId = in.readString();
        this.priceListItemChildrenId = in.readString();
        this.priceListItemInfantId = in.readString();
        this.date = (Long) in.readValue(Long.class.getClassLoader());
        // Returns null when a null attributes object was written.
        this.excursionDetailsAttributesX = in.readParcelable(ExcursionDetailsAttributes.class.getClassLoader());
    }

    /**
     * Parcelable hook that routes createFromParcel to the protected constructor.
     */
    public static final Parcelable.Creator<ExcursionDetails> CREATOR = new Parcelable.Creator<ExcursionDetails>() {
        @Override
        public ExcursionDetails createFromParcel(Parcel source) {
            return new ExcursionDetails(source);
        }

        @Override
        public ExcursionDetails[] newArray(int size) {
            return new ExcursionDetails[size];
        }
    };
}
