/*
 * Holds a language-tagged list of AemAssetEntity records parsed from JSON and carried as a
 * Parcelable. The parcel stores the list first and then the language string, and the private
 * Parcel constructor reads them back in that same order.
 */
package com.renmerex.mycosta.network.logbook;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class AemAttachmentAssets implements Parcelable {

    @Json(name = "entities")
    private List<AemAssetEntity> entities;
    @Json(name = "language")
    private String language;

    public List<AemAssetEntity> getEntities() {
        return entities;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * AemAssetEntity does not override toString, so each list entry prints as its class name and
     * hash code rather than its field values.
     */
    @Override
    public String toString() {
        return "AemAttachmentAssets{" + "entities = '" + entities + '\'' + ",language = '" + language + '\'' + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each AemAssetEntity is written through writeValue as a Parcelable, which writes its
        // class name before calling its own writeToParcel.
        parcel.writeList(entities);
        parcel.writeString(this.language);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AemAttachmentAssets() {
    }

    public static final Parcelable.Creator<AemAttachmentAssets> CREATOR = new Parcelable.Creator<AemAttachmentAssets>() {
        @Override
        public AemAttachmentAssets createFromParcel(Parcel parcel) {
            return new AemAttachmentAssets(parcel);
        }

        @Override
        public AemAttachmentAssets[] newArray(int i) {
            return new AemAttachmentAssets[i];
        }
    };

    /**
     * readList appends to the fresh list and rebuilds each element through AemAssetEntity.CREATOR,
     * found via the given class loader; a null list written by writeToParcel comes back as an
     * empty list.
     */
    private AemAttachmentAssets(Parcel parcel) {
        this.entities = new ArrayList<>();
        parcel.readList(entities, AemAssetEntity.class.getClassLoader());
        this.language = parcel.readString();
    }
}
