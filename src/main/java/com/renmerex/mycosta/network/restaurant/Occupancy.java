/*
 * Occupancy figures from a restaurant response: min and max party size and current occupancy as
 * nullable Integers, and max occupancy, seating capacity, occupancy rate and last update time as
 * strings. It is parsed from JSON and parceled, keeping nulls through both.
 */
package com.renmerex.mycosta.network.restaurant;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Occupancy implements Parcelable {

    @Json(name = "minPeople")
    private Integer minPeople ;
    @Json(name = "maxPeople")
    private Integer maxPeople ;
    @Json(name = "maxOccupancy")
    private String maxOccupancy ;
    /**
     * JSON key "seatingCapacity" fills seatCapacity.
     */
    @Json(name = "seatingCapacity")
    private String seatCapacity ;
    @Json(name = "currentOccupancy")
    private Integer currentOccupancy ;
    @Json(name = "currentOccupancyRate")
    private String currentOccupancyRate ;
    @Json(name = "lastUpdateTime")
    private String lastUpdateTime ;

    public Integer getMinPeople() {
        return minPeople;
    }

    public Integer getMaxPeople() {
        return maxPeople;
    }

    public String getMaxOccupancy() {
        return maxOccupancy;
    }

    public String getSeatCapacity() {
        return seatCapacity;
    }

    public Integer getCurrentOccupancy() {
        return currentOccupancy;
    }

    public String getCurrentOccupancyRate() {
        return currentOccupancyRate;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }



    /**
     * Public no-argument constructor that leaves every field null.
     */
    public Occupancy() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Integers so a null survives, which writeInt could not carry;
        // the order must match Occupancy(Parcel) field for field.
        dest.writeValue(this.minPeople);
        dest.writeValue(this.maxPeople);
        dest.writeString(this.maxOccupancy);
        dest.writeString(this.seatCapacity);
        dest.writeValue(this.currentOccupancy);
        dest.writeString(this.currentOccupancyRate);
        dest.writeString(this.lastUpdateTime);
    }

    protected Occupancy(Parcel in) {
        // Each readValue result is cast back to Integer and may be null; reading out of order
        // would mix the counts with the strings.
        this.minPeople = (Integer) in.readValue(Integer.class.getClassLoader());
        this.maxPeople = (Integer) in.readValue(Integer.class.getClassLoader());
        this.maxOccupancy = in.readString();
        this.seatCapacity = in.readString();
        this.currentOccupancy = (Integer) in.readValue(Integer.class.getClassLoader());
        this.currentOccupancyRate = in.readString();
        this.lastUpdateTime = in.readString();
    }

    /**
     * Builds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Occupancy> CREATOR = new Parcelable.Creator<Occupancy>() {
        @Override
        public Occupancy createFromParcel(Parcel source) {
            return new Occupancy(source);
        }

        @Override
        public Occupancy[] newArray(int size) {
            return new Occupancy[size];
        }
    };
}
