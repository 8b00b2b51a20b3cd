/*
 * Pairs a volume and a time ConsumptionDetail for a session and writes them to and reads them from
 * Parcels in that same order. Either side may be null; getTypeOfConsumption picks whichever one is
 * present.
 */
package com.renmerex.mycosta.network.internetPackages.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Consumption implements Parcelable {
    @Json (name = "volume")
    ConsumptionDetail volume;

    @Json (name = "time")
    ConsumptionDetail time;

    protected Consumption(Parcel in) {
        // readParcelable returns null for a null written by writeParcelable, so a missing side
        // survives the round trip.
        volume = in.readParcelable(ConsumptionDetail.class.getClassLoader());
        time = in.readParcelable(ConsumptionDetail.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(volume, flags);
        dest.writeParcelable(time, flags);
    }

    public static final Parcelable.Creator<Consumption> CREATOR = new Parcelable.Creator<Consumption>() {
        @Override
        public Consumption createFromParcel(Parcel in) {
            return new Consumption(in);
        }

        @Override
        public Consumption[] newArray(int size) {
            return new Consumption[size];
        }
    };

    public ConsumptionDetail getVolume() {
        return volume;
    }

    public ConsumptionDetail getTime() {
        return time;
    }

    /**
     * Prefers volume. With both set, volume is returned; with only time set, time is returned;
     * with neither set, the result is null.
     */
    public ConsumptionDetail getTypeOfConsumption () {
        return volume != null? volume : time;
    }

    public Consumption() {

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
