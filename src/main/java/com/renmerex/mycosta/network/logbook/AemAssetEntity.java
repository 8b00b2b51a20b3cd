/*
 * An asset record with a name, id, type, URL and thumbnail URL, parsed from JSON by Moshi and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the five strings in the order name, urlThumbnail, id, type, url, which differs from the
 * declaration order. Any new field must go at the same position in both methods.
 */
package com.renmerex.mycosta.network.logbook;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class AemAssetEntity implements Parcelable {

    @Json(name = "name")
    private String name;
    @Json(name = "id")
    private String id;
    @Json(name = "type")
    private String type;
    @Json(name = "url")
    private String url;
    @Json(name = "urlThumbnail")
    private String urlThumbnail;

    public String getName() {
        return name;
    }

    public String getUrlThumbnail() {
        return urlThumbnail;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The flags argument i is not read; writeString accepts null, so null fields come back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(urlThumbnail);
        parcel.writeString(id);
        parcel.writeString(type);
        parcel.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AemAssetEntity() {
    }

    /**
     * Android rebuilds instances only through a public static final field with exactly this name.
     */
    public static final Parcelable.Creator<AemAssetEntity> CREATOR = new Parcelable.Creator<AemAssetEntity>() {
        @Override
        public AemAssetEntity createFromParcel(Parcel parcel) {
            return new AemAssetEntity(parcel);
        }

        @Override
        public AemAssetEntity[] newArray(int i) {
            return new AemAssetEntity[i];
        }
    };

    /**
     * Package-private, so outside the package parcels reach it only through CREATOR; each
     * readString consumes the next value in the order writeToParcel used.
     */
    AemAssetEntity(Parcel parcel) {
        this.name = parcel.readString();
        this.urlThumbnail = parcel.readString();
        this.id = parcel.readString();
        this.type = parcel.readString();
        this.url = parcel.readString();
    }
}
