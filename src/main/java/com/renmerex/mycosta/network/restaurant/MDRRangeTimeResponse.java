/*
 * Carries the on and off times for the MDR as strings on top of BaseResponse, and can travel in a
 * Parcel.
 */
package com.renmerex.mycosta.network.restaurant;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class MDRRangeTimeResponse extends BaseResponse implements Parcelable {
    @Json(name = "onTimeMDR")
    private String onTimeMDR ;

    @Json(name = "offTimeMDR")
    private String offTimeMDR ;

    public String getOffTimeMDR() {
        return offTimeMDR;
    }

    public String getOnTimeMDR() {
        return onTimeMDR;
    }

    /**
     * Reads in the order writeToParcel writes: onTimeMDR, then offTimeMDR.
     */
    protected MDRRangeTimeResponse(Parcel in) {
        onTimeMDR = in.readString();
        offTimeMDR = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these two strings enter the parcel; whatever BaseResponse holds is not written, so
        // it is absent after unparceling.
        dest.writeString(onTimeMDR);
        dest.writeString(offTimeMDR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator Android uses to rebuild instances from a Parcel.
     */
    public static final Creator<MDRRangeTimeResponse> CREATOR = new Creator<MDRRangeTimeResponse>() {
        @Override
        public MDRRangeTimeResponse createFromParcel(Parcel in) {
            return new MDRRangeTimeResponse(in);
        }

        @Override
        public MDRRangeTimeResponse[] newArray(int size) {
            return new MDRRangeTimeResponse[size];
        }
    };
}
