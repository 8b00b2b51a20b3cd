/*
 * An image with a full URL and a thumbnail URL, read from JSON and passed in a Parcel.
 */
package com.renmerex.mycosta.network.restaurant;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class PositionImage implements Parcelable {

    /**
     * JSON key "url" fills imageUrl and "thumbnail" fills thumbnailUrl.
     */
    @Json(name = "url")
    private String imageUrl;
    @Json(name = "thumbnail")
    private String thumbnailUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match PositionImage(Parcel): image URL, then thumbnail.
        dest.writeString(this.imageUrl);
        dest.writeString(this.thumbnailUrl);
    }

    public PositionImage() {
    }

    /**
     * Reads the two strings in write order; a null written comes back null.
     */
    PositionImage(Parcel in) {
        this.imageUrl = in.readString();
        this.thumbnailUrl = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<PositionImage> CREATOR = new Parcelable.Creator<PositionImage>() {
        @Override
        public PositionImage createFromParcel(Parcel source) {
            return new PositionImage(source);
        }

        @Override
        public PositionImage[] newArray(int size) {
            return new PositionImage[size];
        }
    };
}
