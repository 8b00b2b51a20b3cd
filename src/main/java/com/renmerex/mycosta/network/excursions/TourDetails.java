/*
 * Holds five optional time values for one tour: the tour date plus the meeting-point and pier
 * times. It is parcelled so a Tour can carry it in a typed list. Each value may be null, and the
 * parcel keeps that distinction. The constructor must read the values in the order writeToParcel
 * writes them.
 */
package com.renmerex.mycosta.network.excursions;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TourDetails implements Parcelable, Serializable {

    /**
     * Boxed Long fields, so an absent value stays null instead of becoming 0.
     */
    private Long meetingPointReturnTime;
    private Long meetingPointTime;
    private Long tourDate;
    private Long pierReturnTime;
    private Long pierStartTime;

    public Long getMeetingPointReturnTime() {
              return meetingPointReturnTime;
          }

    public Long getMeetingPointTime() {
              return meetingPointTime;
          }

    public Long getTourDate() {
              return tourDate;
          }

    public Long getPierReturnTime() {
              return pierReturnTime;
          }

    public Long getPierStartTime() {
              return pierStartTime;
          }

          public TourDetails() {
          }

          @Override
          public void writeToParcel(Parcel dest, int flags) {
              // writeValue tags each Long with its type, or writes a null marker, which lets null
              // survive the round trip at the cost of an extra type tag per field.
              dest.writeValue(this.meetingPointReturnTime);
              dest.writeValue(this.meetingPointTime);
              dest.writeValue(this.tourDate);
              dest.writeValue(this.pierReturnTime);
              dest.writeValue(this.pierStartTime);
          }

          public static final Creator<TourDetails> CREATOR = new Creator<TourDetails>() {
              @Override
              public TourDetails createFromParcel(Parcel source) {
                  return new TourDetails(source);
              }

              @Override
              public TourDetails[] newArray(int size) {
                  return new TourDetails[size];
              }
          };

          /**
           * Package-private and used by CREATOR; each cast to Long relies on the matching write
           * having stored a Long or null.
           */
          TourDetails(Parcel in) {
              this.meetingPointReturnTime = (Long) in.readValue(Long.class.getClassLoader());
              this.meetingPointTime = (Long) in.readValue(Long.class.getClassLoader());
              this.tourDate = (Long) in.readValue(Long.class.getClassLoader());
              this.pierReturnTime = (Long) in.readValue(Long.class.getClassLoader());
              this.pierStartTime = (Long) in.readValue(Long.class.getClassLoader());
          }

          @Override
          public int describeContents() {
              return 0;
          }
      }
