/*
 * Holds one guest voyage segment (embark and disembark dates, ports and itinerary codes), which
 * Moshi decodes from JSON through the @Json names and which moves between Android components as a
 * Parcelable. Parcel data goes out through writeToParcel and comes back through the private Parcel
 * constructor that CREATOR calls. Those two methods must handle the eight fields in the same order
 * and with the same types. Getters return the stored values unchanged, so the string ones can be
 * null.
 */
package com.renmerex.mycosta.network.guest;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Segment implements Parcelable {
    /**
     * The Android framework calls this to rebuild a Segment from a parcel or to size an array of
     * them, and it is the only caller of the private Parcel constructor.
     */
    public static final Creator<Segment> CREATOR = new Creator<Segment>() {
        @Override
        public Segment createFromParcel(Parcel source) {
            return new Segment(source);
        }

        @Override
        public Segment[] newArray(int size) {
            return new Segment[size];
        }
    };
    /**
     * The date fields are plain longs, so a key missing from the JSON leaves them at 0, while
     * missing string fields stay null.
     */
    @Json(name = "embarkingCruiseDate")
    private long embarkingCruiseDate;
    @Json(name = "embarkingPort")
    private String embarkingPort;
    @Json(name = "disembarkingCruiseDate")
    private long disembarkingCruiseDate;
    @Json(name = "disembarkingDate")
    private long disembarkingDate;
    @Json(name = "embarkingItineraryCode")
    private String embarkingItineraryCode;
    @Json(name = "disembarkingPort")
    private String disembarkingPort;
    @Json(name = "embarkingDate")
    private long embarkingDate;
    @Json(name = "disembarkingItineraryCode")
    private String disembarkingItineraryCode;

    public long getEmbarkingCruiseDate() {
        return embarkingCruiseDate;
    }

    public String getEmbarkingPort() {
        return embarkingPort;
    }

    public long getDisembarkingCruiseDate() {
        return disembarkingCruiseDate;
    }

    public long getDisembarkingDate() {
        return disembarkingDate;
    }

    public String getEmbarkingItineraryCode() {
        return embarkingItineraryCode;
    }

    public String getDisembarkingPort() {
        return disembarkingPort;
    }

    public long getEmbarkingDate() {
        return embarkingDate;
    }

    public String getDisembarkingItineraryCode() {
        return disembarkingItineraryCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes long, string, long, long, string, string, long, string, and the Parcel constructor
     * reads them back in exactly this order; moving or adding a field in only one of the two
     * places shifts every later read and scrambles the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.embarkingCruiseDate);
        dest.writeString(this.embarkingPort);
        dest.writeLong(this.disembarkingCruiseDate);
        dest.writeLong(this.disembarkingDate);
        dest.writeString(this.embarkingItineraryCode);
        dest.writeString(this.disembarkingPort);
        dest.writeLong(this.embarkingDate);
        dest.writeString(this.disembarkingItineraryCode);
    }

    /**
     * No-arg constructor leaves every long at 0 and every string null, since there are no setters.
     */
    public Segment() {
    }

    private Segment(Parcel in) {
        this.embarkingCruiseDate = in.readLong();
        this.embarkingPort = in.readString();
        this.disembarkingCruiseDate = in.readLong();
        this.disembarkingDate = in.readLong();
        this.embarkingItineraryCode = in.readString();
        this.disembarkingPort = in.readString();
        this.embarkingDate = in.readLong();
        this.disembarkingItineraryCode = in.readString();
    }
}
