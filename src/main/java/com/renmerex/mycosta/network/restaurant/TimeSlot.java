/*
 * Describes one named time window with start and end values, a closed flag and a show-end-time
 * flag, decoded from JSON and parceled inside a Restaurant's timeSlots. Every field except the
 * name is boxed, so each can be null when absent, and the parcel code keeps that null.
 */
package com.renmerex.mycosta.network.restaurant;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class TimeSlot implements Parcelable
{
	@Json(name = "slotName")
	private String slotName;

	@Json(name = "startDateTime")
	private Long startDateTime;

	@Json(name = "endDateTime")
	private Long endDateTime;

	@Json(name = "closed")
	private Boolean closed;

	@Json(name = "showEndTime")
	private Boolean showEndTime;

	/**
	 * Returns the same object as the static CREATOR field.
	 */
	public static Creator< TimeSlot > getCREATOR()
	{
		return CREATOR;
	}

	/**
	 * Returns a Boolean that may be null; unboxing it directly in a condition would throw a
	 * NullPointerException.
	 */
	public Boolean isClosed()
	{
		return closed;
	}

	public Boolean isShowEndTime()
	{
		return showEndTime;
	}

	public TimeSlot( )
	{
	}

	public String getSlotName()
	{
		return slotName;
	}

	public Long getStartDateTime()
	{
		return startDateTime;
	}

	public Long getEndDateTime()
	{
		return endDateTime;
	}


	@Override public int describeContents()                    { return 0; }
	@Override public void writeToParcel( Parcel dest, int i )
	{
		dest.writeString( slotName );
		// writeValue records a type tag with each value, so null and non-null Long and Boolean
		// values both survive the round trip.
		dest.writeValue( startDateTime );
		dest.writeValue( endDateTime );
		dest.writeValue( closed );
		dest.writeValue( showEndTime );
	}

	static public final Creator< TimeSlot > CREATOR = new Creator< TimeSlot >()
	{
		@Override public TimeSlot createFromParcel( Parcel parcel )
		{
			return new TimeSlot( parcel );
		}

		@Override public TimeSlot[] newArray( int i )
		{
			return new TimeSlot[i];
		}
	};

	TimeSlot( Parcel in )
	{
		slotName = in.readString();
		// readValue gives back null for a value written as null, so these casts keep missing
		// fields null.
		startDateTime = ( Long ) in.readValue( Long.class.getClassLoader() );
		endDateTime = ( Long ) in.readValue( Long.class.getClassLoader() );
		closed = ( Boolean ) in.readValue( Boolean.class.getClassLoader() );
		showEndTime = ( Boolean ) in.readValue( Boolean.class.getClassLoader() );
	}
}
