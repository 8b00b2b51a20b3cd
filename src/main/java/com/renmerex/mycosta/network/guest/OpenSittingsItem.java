/*
 * Holds one open-sitting entry: start and end values as longs plus a String value. Moshi decodes
 * it, and it is Parcelable so entries from Guest's openSittings list can be parcelled. toString
 * prints all three fields, and the Parcel methods write and read them in one fixed order.
 */
package com.renmerex.mycosta.network.guest;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class OpenSittingsItem implements Parcelable {

	@Json(name = "endDate")
	private long endDate;

	@Json(name = "startDate")
	private long startDate;

	@Json(name = "openSittingValue")
	private String openSittingValue;

	public long getEndDate() {
		return endDate;
	}

	public long getStartDate() {
		return startDate;
	}

	public String getOpenSittingValue() {
		return openSittingValue;
	}

	@Override
	public String toString() {
		return
				"OpenSittingsItem{" +
						"endDate = '" + endDate + '\'' +
						",startDate = '" + startDate + '\'' +
						",openSittingValue = '" + openSittingValue + '\'' +
						"}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order endDate, startDate, openSittingValue must match the Parcel constructor, or the
		// two longs would swap and the String read would be misaligned.
		dest.writeLong(this.endDate);
		dest.writeLong(this.startDate);
		dest.writeString(this.openSittingValue);
	}

	private OpenSittingsItem(Parcel in) {
		this.endDate = in.readLong();
		this.startDate = in.readLong();
		this.openSittingValue = in.readString();
	}

	public static final Creator<OpenSittingsItem> CREATOR = new Creator<OpenSittingsItem>() {
		@Override
		public OpenSittingsItem createFromParcel(Parcel source) {
			return new OpenSittingsItem(source);
		}

		@Override
		public OpenSittingsItem[] newArray(int size) {
			return new OpenSittingsItem[size];
		}
	};

	/**
	 * Public no-arg constructor so an empty item can be created; both longs then stay 0 and the
	 * value null.
	 */
	public OpenSittingsItem() {

	}
}
