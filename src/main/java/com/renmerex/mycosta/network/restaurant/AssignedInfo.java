/*
 * Assignment details from a restaurant response (stage, room, table, meal and timing strings, plus
 * start and end dates as longs), parsed from JSON under the Moshi @Json names and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * same ten fields in the same order, or values land in the wrong fields.
 */
package com.renmerex.mycosta.network.restaurant;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class AssignedInfo implements Parcelable{

    @Json(name = "stage")
    private String stage;
    @Json(name = "endMeal")
    private String endMeal;
    @Json(name = "roomCode")
    private String roomCode;
    @Json(name = "roomDescription")
    private String roomDescription;
    @Json(name = "sttMeal")
    private String sttMeal;
    @Json(name = "tableCode")
    private String tableCode;
    /**
     * Plain long fields, boxed by writeValue when parceled and unboxed on read.
     */
    @Json(name = "endDate")
    private long endDate;
    @Json(name = "sttDate")
    private long sttDate;
    @Json(name = "dinnerTiming")
    private String dinnerTiming;
    @Json(name = "lunchTiming")
    private String lunchTiming;

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getSttDate() {
        return sttDate;
    }

    public void setSttDate(long sttDate) {
        this.sttDate = sttDate;
    }

    public String getStage() {
        // Falls back to the literal "stage" when no value is set; the parcel carries the raw
        // field, so a null stays null across a round trip.
        return stage != null ? stage : "stage";
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getEndMeal() {
        return endMeal;
    }

    public void setEndMeal(String endMeal) {
        this.endMeal = endMeal;
    }

    public String getRoomCode() {
        // Same fallback pattern, with "RoomCode" for a null room code.
        return roomCode != null ? roomCode : "RoomCode";
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public String getRoomDescription() {
        return roomDescription;
    }

    public void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    public String getSttMeal() {
        return sttMeal;
    }

    public void setSttMeal(String sttMeal) {
        this.sttMeal = sttMeal;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with AssignedInfo(Parcel): six strings, then the two dates,
        // then the two timings.
        dest.writeString(this.stage);
        dest.writeString(this.endMeal);
        dest.writeString(this.roomCode);
        dest.writeString(this.roomDescription);
        dest.writeString(this.sttMeal);
        dest.writeString(this.tableCode);
        dest.writeValue(this.endDate);
        dest.writeValue(this.sttDate);
        dest.writeString(this.dinnerTiming);
        dest.writeString(this.lunchTiming);
    }

    private AssignedInfo(Parcel in) {
        this.stage = in.readString();
        this.endMeal = in.readString();
        this.roomCode = in.readString();
        this.roomDescription = in.readString();
        this.sttMeal = in.readString();
        this.tableCode = in.readString();
        // readValue returns the boxed Long that writeValue stored; the cast and unboxing hold
        // because a primitive field was written, never null.
        this.endDate = (Long) in.readValue(Long.class.getClassLoader());
        this.sttDate = (Long) in.readValue(Long.class.getClassLoader());
        this.dinnerTiming = in.readString();
        this.lunchTiming = in.readString();
    }

    public String getDinnerTiming() {
        return dinnerTiming;
    }

    public String getLunchTiming() {
        return lunchTiming;
    }

    /**
     * Leaves every string null and both dates 0.
     */
    AssignedInfo() {
    }

    /**
     * Rebuilds instances through the private Parcel constructor; newArray only sizes an array.
     */
    public static final Parcelable.Creator<AssignedInfo> CREATOR = new Parcelable.Creator<AssignedInfo>() {
        @Override
        public AssignedInfo createFromParcel(Parcel source) {
            return new AssignedInfo(source);
        }

        @Override
        public AssignedInfo[] newArray(int size) {
            return new AssignedInfo[size];
        }
    };
}
