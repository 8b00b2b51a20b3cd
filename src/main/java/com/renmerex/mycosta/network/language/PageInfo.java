/*
 * Holds five display strings decoded from JSON and lets them travel in an Android Parcel;
 * writeToParcel and the Parcel constructor form a pair that must stay in step, with CREATOR
 * rebuilding instances and arrays.
 */
package com.renmerex.mycosta.network.language;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class PageInfo implements Parcelable {

    @Json(name = "assetImage")
    private String assetImage;

    @Json(name = "title")
    private String title;

    @Json(name = "description")
    private String description;

    @Json(name = "mainTitle")
    private String mainTitle;

    @Json(name = "text")
    private String text;

    public String getAssetImage() {
        return assetImage;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        // Zero declares no file descriptors among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is assetImage, title, description, mainTitle, text; adding a field means
        // adding it at the same position in both methods.
        dest.writeString(this.assetImage);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.mainTitle);
        dest.writeString(this.text);
    }

    public PageInfo() {
    }

    /**
     * Reads strings back in write order; because every field is a String, a mismatch would not
     * fail but would silently swap values.
     */
    protected PageInfo(Parcel in) {
        this.assetImage = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.mainTitle = in.readString();
        this.text = in.readString();
    }

    public static final Parcelable.Creator<PageInfo> CREATOR = new Parcelable.Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel source) {
            return new PageInfo(source);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };
}
