/*
 * Holds one content record, with texts, four tag lists and two image references, that can travel
 * between Android components as a Parcel or through Java serialization. writeToParcel and the
 * private Parcel constructor must handle the same thirteen values in the same order, and CREATOR
 * wires that constructor into the Parcelable contract. Only id has a setter, so the other fields
 * are filled only by means outside this class's methods, such as unparcelling.
 */
package com.renmerex.mycosta.network.excursions;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AemData implements Parcelable, Serializable {
    private String language;

    private String code;

    private String shortname;

    private String name;

    private String longDescription;

    private String shortDescription;

    private List<String> typology;

    private List<String> dedicatedTo;

    private List<String> difficulty;

    private List<String> foodInfo;

    private String imageDetail;

    private String imageCard;

    private String id;

    /**
     * The public no-arg constructor leaves every field null.
     */
    public AemData() {
    }

    public List<String> getFoodInfo() {
        return foodInfo;
    }

    public String getLanguage() {
        return language;
    }

    public String getCode() {
        return code;
    }

    public String getShortname() {
        return shortname;
    }

    public String getName() {
        return name;
    }

    /**
     * Getter names lowercase the inner word (getLongdescription for longDescription), so search by
     * those spellings.
     */
    public String getLongdescription() {
        return longDescription;
    }

    public String getShortdescription() {
        return shortDescription;
    }

    public List<String> getTypology() {
        return typology;
    }

    public List<String> getDedicatedTo() {
        return dedicatedTo;
    }

    public List<String> getDifficulty() {
        return difficulty;
    }

    public String getImagedetail() {
        return imageDetail;
    }

    public String getImagecard() {
        return imageCard;
    }

    public String getId() {
        return id;
    }

    /**
     * The only mutator; it lets callers attach an identifier after construction.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.language);
        dest.writeString(this.code);
        dest.writeString(this.shortname);
        dest.writeString(this.name);
        dest.writeString(this.longDescription);
        dest.writeString(this.shortDescription);
        // writeStringList records a null list as a -1 length, and createStringArrayList turns that
        // back into null, so null lists survive the round trip.
        dest.writeStringList(typology);
        dest.writeStringList(dedicatedTo);
        dest.writeStringList(difficulty);
        dest.writeStringList(foodInfo);
        dest.writeString(this.imageDetail);
        dest.writeString(this.imageCard);
        dest.writeString(this.id);
    }

    /**
     * Reads in exactly the write order: six strings, four string lists, then three strings.
     * Reordering either side shifts every later field.
     */
    private AemData(Parcel in) {
        this.language = in.readString();
        this.code = in.readString();
        this.shortname = in.readString();
        this.name = in.readString();
        this.longDescription = in.readString();
        this.shortDescription = in.readString();
        this.typology = in.createStringArrayList();
        this.dedicatedTo = in.createStringArrayList();
        this.difficulty = in.createStringArrayList();
        this.foodInfo = in.createStringArrayList();
        this.imageDetail = in.readString();
        this.imageCard = in.readString();
        this.id = in.readString();
    }

    /**
     * Required by Parcelable so Android can rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AemData> CREATOR = new Parcelable.Creator<AemData>() {
        @Override
        public AemData createFromParcel(Parcel source) {
            return new AemData(source);
        }

        @Override
        public AemData[] newArray(int size) {
            return new AemData[size];
        }
    };
}
