/*
 * Holds one description text with its language code, read from JSON and passed between Android
 * components as a Parcelable. Parceling writes description and then languageCode, and the
 * package-private Parcel constructor reads them back in that same order.
 */
package com.renmerex.mycosta.network.logbook;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class ProductPlannerServiceDescription implements Parcelable, Cloneable {

    /**
     * Shallow copy through Object.clone; both fields are immutable Strings, so a copy shares no
     * mutable state with its source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * PPAAsset's Parcel constructor uses it to rebuild each entry of its
     * productPlannerServiceDescription list.
     */
    public static final Creator<ProductPlannerServiceDescription> CREATOR = new Creator<ProductPlannerServiceDescription>() {
        @Override
        public ProductPlannerServiceDescription createFromParcel(Parcel in) {
            return new ProductPlannerServiceDescription(in);
        }

        @Override
        public ProductPlannerServiceDescription[] newArray(int size) {
            return new ProductPlannerServiceDescription[size];
        }
    };

    @Json(name = "description")
	private String description;

	@Json(name = "languageCode")
	private String languageCode;

	public String getDescription(){
		return description;
	}

	public String getLanguageCode(){
		return languageCode;
	}

	@Override
	public String toString(){
		return 
			"ProductPlannerServiceDescription{" +
			"description = '" + description + '\'' + 
			",languageCode = '" + languageCode + '\'' + 
			"}";
		}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the reads in the Parcel constructor, or the two strings swap
     * places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(languageCode);
    }

    /**
     * Leaves both fields null until they are filled in.
     */
    public ProductPlannerServiceDescription() {
    }

    ProductPlannerServiceDescription(Parcel in) {
        description = in.readString();
        languageCode = in.readString();
    }
}
