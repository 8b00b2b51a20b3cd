/*
 * Holds a language-tagged list of EntitiesItem values parsed from JSON, and can be copied with
 * clone or carried as a Parcelable that stores the list first and then the language.
 */
package com.renmerex.mycosta.network.logbook;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class AemAssetTypeItem implements Parcelable, Cloneable {

	@Json(name = "entities")
	private List<EntitiesItem> entities;

	@Json(name = "language")
	private String language;

	public List<EntitiesItem> getEntities() {
		return entities;
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * super.clone() makes a shallow copy, so the clone shares the same entities list object and
	 * any add or remove on it shows up in both.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String toString() {
		return 
				"AemAssetTypeItem{" +
						"entities = '" + entities + '\'' +
						",language = '" + language + '\'' +
						"}";
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// writeList passes each element to writeValue, which accepts EntitiesItem because it is
		// Parcelable; a null list is written as a null marker.
		parcel.writeList(entities);
		parcel.writeString(this.language);
	}

	public AemAssetTypeItem() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AemAssetTypeItem> CREATOR = new Parcelable.Creator<AemAssetTypeItem>() {
		@Override
		public AemAssetTypeItem createFromParcel(Parcel parcel) {
			return new AemAssetTypeItem(parcel);
		}

		@Override
		public AemAssetTypeItem[] newArray(int i) {
			return new AemAssetTypeItem[i];
		}
	};

	/**
	 * The list is created first because readList appends into an existing list; a null list
	 * written earlier therefore comes back empty rather than null.
	 */
	private AemAssetTypeItem(Parcel parcel) {
		this.entities = new ArrayList<>();
		parcel.readList(entities, EntitiesItem.class.getClassLoader());
		this.language = parcel.readString();
	}
}
