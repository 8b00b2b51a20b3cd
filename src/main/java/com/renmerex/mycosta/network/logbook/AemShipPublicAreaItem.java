/*
 * A read-only description of one named item, holding an id, a language and seven text fields,
 * parsed from JSON by Moshi and passed between Android components as a Parcelable. All ten fields
 * are strings. The parcel code writes and reads them in declaration order, so a new field must be
 * added at the same position in writeToParcel and in the private Parcel constructor.
 */
package com.renmerex.mycosta.network.logbook;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class AemShipPublicAreaItem implements Parcelable {

	/**
	 * Every field is a nullable string: keys absent from the payload stay null, and writeString
	 * and readString carry those nulls through a parcel unchanged.
	 */
	@Json(name = "longDescription")
	private String longDescription;

	@Json(name = "whatIsIncluded")
	private String whatIsIncluded;

	@Json(name = "positionDescription")
	private String positionDescription;

	@Json(name = "whatWeOffer")
	private String whatWeOffer;

	@Json(name = "whatYouNeedToKnow")
	private String whatYouNeedToKnow;

	@Json(name = "name")
	private String name;

	@Json(name = "idealFor")
	private String idealFor;

	@Json(name = "language")
	private String language;

	@Json(name = "id")
	private String id;

	@Json(name = "shortDescription")
	private String shortDescription;

	public String getLongDescription() {
		return longDescription;
	}

	public String getWhatIsIncluded() {
		return whatIsIncluded;
	}

	public String getPositionDescription() {
		return positionDescription;
	}

	public String getWhatWeOffer() {
		return whatWeOffer;
	}

	public String getWhatYouNeedToKnow() {
		return whatYouNeedToKnow;
	}

	public String getName() {
		return name;
	}

	public String getIdealFor() {
		return idealFor;
	}

	public String getLanguage() {
		return language;
	}

	public String getId() {
		return id;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	/**
	 * Public no-argument constructor for JSON parsing; the Parcel constructor below is private, so
	 * a parcel reaches it only through CREATOR.
	 */
	public AemShipPublicAreaItem() {
	}

	/**
	 * A parcel stores no field names, only values in sequence, so if two writes here were swapped
	 * without the same change to the reads, the two fields would silently exchange values instead
	 * of raising an error.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.longDescription);
		parcel.writeString(this.whatIsIncluded);
		parcel.writeString(this.positionDescription);
		parcel.writeString(this.whatWeOffer);
		parcel.writeString(this.whatYouNeedToKnow);
		parcel.writeString(this.name);
		parcel.writeString(this.idealFor);
		parcel.writeString(this.language);
		parcel.writeString(this.id);
		parcel.writeString(this.shortDescription);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AemShipPublicAreaItem> CREATOR = new Parcelable.Creator<AemShipPublicAreaItem>() {
		@Override
		public AemShipPublicAreaItem createFromParcel(Parcel parcel) {
			return new AemShipPublicAreaItem(parcel);
		}

		@Override
		public AemShipPublicAreaItem[] newArray(int i) {
			return new AemShipPublicAreaItem[i];
		}
	};

	/**
	 * Reads the ten strings in the same order writeToParcel wrote them, longDescription first and
	 * shortDescription last.
	 */
	private AemShipPublicAreaItem(Parcel parcel) {
		this.longDescription = parcel.readString();
		this.whatIsIncluded = parcel.readString();
		this.positionDescription = parcel.readString();
		this.whatWeOffer = parcel.readString();
		this.whatYouNeedToKnow = parcel.readString();
		this.name = parcel.readString();
		this.idealFor = parcel.readString();
		this.language = parcel.readString();
		this.id = parcel.readString();
		this.shortDescription = parcel.readString();
	}
}
