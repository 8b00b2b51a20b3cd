/*
 * An image entry with full and thumbnail URLs, read from JSON and passed between Android
 * components as a Parcelable.
 */
package com.renmerex.mycosta.network.restaurant;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Gallery implements Parcelable {

    /**
     * JSON key "url" fills webRenditionPath, which getUrl returns; "thumbnail" likewise fills
     * thumbnailRenditionPath.
     */
    @Json(name = "url")
    private String webRenditionPath;
    @Json(name = "thumbnail")
    private String thumbnailRenditionPath;

    public String getUrl() {
        return webRenditionPath;
    }

    public String getThumbnailUrl() {
        return thumbnailRenditionPath;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match Gallery(Parcel): full URL first, then thumbnail.
        dest.writeString(this.webRenditionPath);
        dest.writeString(this.thumbnailRenditionPath);
    }

    public Gallery() {
    }

    Gallery(Parcel in) {
        this.webRenditionPath = in.readString();
        this.thumbnailRenditionPath = in.readString();
    }

    /**
     * Rebuilds a Gallery through the Parcel constructor.
     */
    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel source) {
            return new Gallery(source);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };
}
