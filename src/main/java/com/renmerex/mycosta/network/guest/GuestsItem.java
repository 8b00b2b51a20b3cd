/*
 * Holds the short per-guest summary from a guest list, decoded by Moshi and Parcelable so it can
 * be written to a Parcel and read back. writeToParcel and the private Parcel constructor must
 * handle the fields in the same order. CREATOR is the entry point Android uses to rebuild
 * instances. Three setters let callers change guestId, firstName and surname after decoding.
 */
package com.renmerex.mycosta.network.guest;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class GuestsItem implements Parcelable{

	@Json(name = "excursionAgeCode")
	private String excursionAgeCode;

	@Json(name = "guestId")
	private String guestId;

	@Json(name = "bookNow")
	private String bookNow;

	@Json(name = "ageCode")
	private String ageCode;

	@Json(name = "firstName")
	private String firstName;

	/**
	 * An int here, while Guest decodes bookingNumber as a String.
	 */
	@Json(name = "bookingNumber")
	private int bookingNumber;

	@Json(name = "isLoyalty")
	private boolean isLoyalty;

	/**
	 * A primitive int: a missing badgeId reads as 0, the same value Guest.getBadgeId returns for
	 * that case.
	 */
	@Json(name = "badgeId")
	private int badgeId;

	@Json(name = "ueFlag")
	private boolean ueFlag;

	@Json(name = "surname")
	private String surname;

	@Json(name = "birthDate")
	private long birthDate;

	@Json(name = "embarkedFlag")
	private boolean embarkedFlag;

	public String getGuestId() {
		return guestId;
	}

	public String getAgeCode() {
		return ageCode;
	}

	public String getExcursionAgeCode() {
		return excursionAgeCode;
	}

	public String getFirstName() {
		return firstName;
	}

	public int getBookingNumber() {
		return bookingNumber;
	}

	public int getBadgeId() {
		return badgeId;
	}

	public boolean getUeFlag(){
		return ueFlag;
	}

	public String getSurname(){
		return surname;
	}

	public long getBirthDate(){
		return birthDate;
	}

	public boolean getEmbarkedFlag(){
		return embarkedFlag;
	}

	public String getBookNow() {
		return bookNow;
	}

	public boolean isLoyalty() {
		return isLoyalty;
	}

	public void setGuestId(String guestId) {
		this.guestId = guestId;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	/**
	 * Kept beside the private Parcel constructor so instances can still be built empty, with
	 * Strings null and primitives 0 or false.
	 */
	public GuestsItem() {
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the parcel format: excursionAgeCode, guestId, ageCode, firstName,
		// bookingNumber, badgeId, ueFlag, surname, birthDate, isLoyalty, embarkedFlag, bookNow.
		// Adding, dropping or reordering a write without the same change in the Parcel constructor
		// shifts every later read.
		dest.writeString(this.excursionAgeCode);
		dest.writeString(this.guestId);
		dest.writeString(this.ageCode);
		dest.writeString(this.firstName);
		dest.writeInt(this.bookingNumber);
		dest.writeInt(this.badgeId);
		// Each boolean goes out as one byte, 1 or 0; the reader treats any non-zero byte as true.
		dest.writeByte(this.ueFlag ? (byte) 1 : (byte) 0);
		dest.writeString(this.surname);
		dest.writeLong(this.birthDate);
		dest.writeByte(this.isLoyalty ? (byte) 1 : (byte) 0);
		dest.writeByte(this.embarkedFlag ? (byte) 1 : (byte) 0);
		dest.writeString(this.bookNow);
	}

	/**
	 * Reads in exactly the write order above and is reached only through CREATOR.
	 */
	private GuestsItem(Parcel in) {
		this.excursionAgeCode = in.readString();
		this.guestId = in.readString();
		this.ageCode = in.readString();
		this.firstName = in.readString();
		this.bookingNumber = in.readInt();
		this.badgeId = in.readInt();
		this.ueFlag = in.readByte() != 0;
		this.surname = in.readString();
		this.birthDate = in.readLong();
		this.isLoyalty = in.readByte() != 0;
		this.embarkedFlag = in.readByte() != 0;
		this.bookNow = in.readString();
	}

	/**
	 * Android looks up this static field by name to rebuild GuestsItem objects; newArray only
	 * allocates an empty array of the requested size.
	 */
	public static final Creator<GuestsItem> CREATOR = new Creator<GuestsItem>() {
		public GuestsItem createFromParcel(Parcel source) {
			return new GuestsItem(source);
		}

		public GuestsItem[] newArray(int size) {
			return new GuestsItem[size];
		}
	};
}
