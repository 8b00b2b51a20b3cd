/*
 * Holds one venue as Moshi decodes it from JSON through its @Json field names, and carries it
 * between Android components as a Parcelable. The Parcel constructor reads back exactly the
 * sequence that writeToParcel writes, so the two must change together. Nested menus, gallery
 * items, time slots and images go through their own CREATOR or parcelable writers. isInMDRRange
 * combines the shared board time from CheckRepository with the on and off times held in
 * mdrRangeTime to decide whether the board time falls inside that range.
 */
package com.renmerex.mycosta.network.restaurant;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmerex.mycosta.repository.CheckRepository;
import com.renmerex.mycosta.utils.CostaDateUtils;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Restaurant implements Parcelable
{

	@Json( name = "typeOfRestaurant" )
	private List< String > typeOfRestaurant;
	@Json( name = "typeOfFood" )
	private List< String > typeOfFood;
	@Json( name = "typeOfService" )
	private List< String > typeOfService;
	@Json( name = "language" ) private String language;
	@Json( name = "version" ) private String version;
	@Json( name = "imageDetail" ) private String imageDetail;
	@Json( name = "galleryImage" ) private List< Gallery > galleryImage;
	@Json( name = "galleryVideo" ) private List< Gallery > galleryVideo;
	@Json( name = "longDescription" ) private String longdescription;
	@Json( name = "sapiCode" ) private String sapiCode;
	@Json( name = "shortDescription" ) private String shortdescription;
	@Json( name = "positionDescription" ) private String positiondescription;
	@Json( name = "name" ) private String name;
	@Json( name = "menuList" ) private List< RestaurantMenu > menulist;
	@Json( name = "qrMenuList" ) private List< RestaurantQrMenu > qrMenuList;
	@Json( name = "positionImage" ) private PositionImage positionImage;
	@Json( name = "positionDetailImage" ) private PositionImage positionImageDetail;
	@Json( name = "bookable" ) private boolean bookable;
	@Json( name = "id" ) private String id;
	@Json( name = "assigned" ) private boolean assigned;
	@Json( name = "assignedinfo" ) private AssignedInfo assignedinfo;
	@Json( name = "mdrRangeTime" ) private MDRRangeTimeResponse mdrRangeTime;
	/**
	 * May be null; the parcel writes a presence byte before it so that null survives a round trip.
	 */
	private Long currentStartTime;
	/**
	 * Not written to the parcel, so a copy rebuilt through CREATOR has a null status.
	 */
	private Status status;
	/**
	 * Travels last in the parcel as a plain int.
	 */
	private int type;

	@Json( name = "timeSlots" ) private List< TimeSlot > timeSlots = new ArrayList<>();
	@Json( name = "occupancy" ) private Occupancy         occupancy;
	/**
	 * Not written to the parcel; a parceled copy gets the empty map from this initializer.
	 */
	private                             Map< String, String > openingHours = new HashMap<>();


	/**
	 * May return null when no start time was set or parceled.
	 */
	public Long getCurrentStartTime()
	{
		return currentStartTime;
	}

	public void setCurrentStartTime( Long currentStartTime )
	{
		this.currentStartTime = currentStartTime;
	}

	public Restaurant()
	{

	}

	/**
	 * Reads fields in the same order that writeToParcel writes them. Reordering only one side
	 * shifts every later value, so the rest are misread.
	 */
	protected Restaurant( Parcel in )
	{
		language = in.readString();
		version = in.readString();
		imageDetail = in.readString();
		longdescription = in.readString();
		sapiCode = in.readString();
		shortdescription = in.readString();
		positiondescription = in.readString();
		name = in.readString();
		galleryImage = in.createTypedArrayList( Gallery.CREATOR );
		galleryVideo = in.createTypedArrayList( Gallery.CREATOR );
		menulist = in.createTypedArrayList( RestaurantMenu.CREATOR );
		qrMenuList = in.createTypedArrayList( RestaurantQrMenu.CREATOR );
		typeOfRestaurant = in.createStringArrayList();
		typeOfService = in.createStringArrayList();
		typeOfFood = in.createStringArrayList();
		positionImage = in.readParcelable( PositionImage.class.getClassLoader() );
		positionImageDetail = in.readParcelable( PositionImage.class.getClassLoader() );
		bookable = in.readByte() != 0;
		timeSlots = in.createTypedArrayList( TimeSlot.CREATOR );
		occupancy = in.readParcelable( Occupancy.class.getClassLoader() );
		id = in.readString();
		assigned = in.readByte() != 0;
		assignedinfo = in.readParcelable( AssignedInfo.class.getClassLoader() );
		mdrRangeTime = in.readParcelable( MDRRangeTimeResponse.class.getClassLoader() );
		// A zero flag byte means the start time was null; any other byte means a long follows.
		if( in.readByte() == 0 )
			currentStartTime = null;
		else
			currentStartTime = in.readLong();
		type = in.readInt();
	}

	/**
	 * Used by Android, and by lists of restaurants in other parcels, to rebuild instances from a
	 * Parcel.
	 */
	public static final Creator< Restaurant > CREATOR = new Creator< Restaurant >()
	{
		@Override public Restaurant createFromParcel( Parcel in )
		{
			return new Restaurant( in );
		}

		@Override public Restaurant[] newArray( int size )
		{
			return new Restaurant[size];
		}
	};

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( language );
		dest.writeString( version );
		dest.writeString( imageDetail );
		dest.writeString( longdescription );
		dest.writeString( sapiCode );
		dest.writeString( shortdescription );
		dest.writeString( positiondescription );
		dest.writeString( name );
		dest.writeTypedList( galleryImage );
		dest.writeTypedList( galleryVideo );
		dest.writeTypedList( menulist );
		dest.writeTypedList( qrMenuList );
		dest.writeStringList( typeOfRestaurant );
		dest.writeStringList( typeOfService );
		dest.writeStringList( typeOfFood );
		dest.writeParcelable( positionImage, flags );
		dest.writeParcelable( positionImageDetail, flags );
		dest.writeByte( ( byte ) ( bookable ? 1 : 0 ) );
		dest.writeTypedList( timeSlots );
		dest.writeParcelable( occupancy, flags );
		dest.writeString( id );
		dest.writeByte( ( byte ) ( assigned ? 1 : 0 ) );
		dest.writeParcelable( assignedinfo, flags );
		dest.writeParcelable( mdrRangeTime, flags );
		// Writes byte 0 for null, or byte 1 followed by the long, matching the check in the Parcel
		// constructor.
		if( currentStartTime == null )
			dest.writeByte( ( byte ) 0x00 );
		else {dest.writeByte( ( byte ) 0x01 );
		dest.writeLong( currentStartTime );}
		dest.writeInt( type );
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public PositionImage getPositionImageDetail()
	{
		return positionImageDetail;
	}

	public Map< String, String > getOpeningHours()
	{
		return openingHours;
	}

	public void setOpeningHours( Map< String, String > openingHours )
	{
		this.openingHours = openingHours;
	}

	/**
	 * Returns the field itself and not a copy, so changes to the list change this restaurant.
	 */
	public List< TimeSlot > timeSlots()
	{
		return timeSlots;
	}

	public List< Gallery > getImageGallery()
	{
		return galleryImage;
	}

	public List< Gallery > getVideoGallery()
	{
		return galleryVideo;
	}

	public boolean isBookable()
	{
		return bookable;
	}

	public String getLanguage()
	{
		return language;
	}

	public String getVersion()
	{
		return version;
	}

	public String getImageDetail()
	{
		return imageDetail;
	}

	public String getLongdescription()
	{
		return longdescription;
	}

	public String getSapiCode()
	{
		return sapiCode;
	}

	public String getShortdescription()
	{
		return shortdescription;
	}

	public String getPositiondescription()
	{
		return positiondescription;
	}

	public String getName()
	{
		return name;
	}

	public List< RestaurantMenu > getMenulist()
	{
		return menulist;
	}

	public List< String > foodType()
	{
		return typeOfFood;
	}

	public List< String > restaurantType()
	{
		return typeOfRestaurant;
	}

	public List< String > serviceType()
	{
		return typeOfService;
	}

	public List< RestaurantQrMenu > getQrMenuList()
	{
		return qrMenuList;
	}

	public void setQrMenuList( List< RestaurantQrMenu > qrMenuList )
	{
		this.qrMenuList = qrMenuList;
	}

	public String getId()
	{
		return id;
	}

	public void setId( String id )
	{
		this.id = id;
	}

	public PositionImage getPositionImage()
	{
		return positionImage;
	}

	public Status getStatus()
	{
		return status;
	}

	public Occupancy getOccupancy()
	{
		return occupancy;
	}

	public int getType()
	{
		return type;
	}

	public void setType( int type )
	{
		this.type = type;
	}

	public boolean isAssigned()
	{
		return assigned;
	}

	/**
	 * Never returns null. A missing value yields a new empty AssignedInfo on each call, so changes
	 * made to that object are not kept on this restaurant.
	 */
	public AssignedInfo getAssignedinfo()
	{
		return assignedinfo != null ? assignedinfo : new AssignedInfo();
	}

	public MDRRangeTimeResponse getMdrRangeTime() { return mdrRangeTime; }

	public void setMdrRangeTime(MDRRangeTimeResponse mdrRangeTime) { this.mdrRangeTime = mdrRangeTime; }

	/**
	 * True whenever a range object is present; isInMDRRange can still return false if the range's
	 * times fail to parse.
	 */
	public boolean existedMdrRange()
	{
		return mdrRangeTime != null;
	}

	/**
	 * Returns whether the current board time lies strictly between the range's on and off times,
	 * with both ends excluded.
	 */
	public boolean isInMDRRange()	{
		int boardHour, boardMinute, offHour, offMinute, onHour, onMinute;
		// The board time is formatted to hour text, and its hour is read from characters 0-1 and
		// its minute from 3-4. The on and off times are split on colons. Any failure here, such as
		// a null range, a null board time or text that is not a number, makes the result false.
		try {
			boardHour = Integer.parseInt(CostaDateUtils.formatDateOnlyHour(CheckRepository.getInstance().getBoardTime()).substring(0, 2));
			boardMinute = Integer.parseInt(CostaDateUtils.formatDateOnlyHour(CheckRepository.getInstance().getBoardTime()).substring(3, 5));
			offHour = Integer.parseInt(mdrRangeTime.getOffTimeMDR().split(":")[0]);
			offMinute = Integer.parseInt(mdrRangeTime.getOffTimeMDR().split(":")[1]);
			onHour = Integer.parseInt(mdrRangeTime.getOnTimeMDR().split(":")[0]);
			onMinute = Integer.parseInt(mdrRangeTime.getOnTimeMDR().split(":")[1]);
		} catch (Exception e) {
			return false;
		}

		// An off hour earlier than the on hour means the range ends after midnight
		if (offHour < onHour) {
			offHour += 24;
			// Board hours are moved to the next day only when the range wraps. Both comparisons
			// are strict, so with on 22:00 and off 02:00 a board time of exactly 22:00 or 02:00
			// counts as outside.
			if (boardHour < onHour) boardHour += 24;
		}
		// Example: on 22:00, off 02:00 becomes off 26:00; a board time of 23:30 is inside, and
		// 01:00 is shifted to 25:00, so it is inside too.
		return ( onHour < boardHour || ( onHour == boardHour && onMinute < boardMinute ) )
				&& ( offHour > boardHour || ( offHour == boardHour && offMinute > boardMinute ) ) ;
	}

	public enum Status
	{
		OPEN,
		CLOSED,
		IN_CLOSURE,
		UNKNOWN
	}
}
