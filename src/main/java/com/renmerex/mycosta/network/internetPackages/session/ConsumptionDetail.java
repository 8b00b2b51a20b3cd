/*
 * Holds a unit, an amount and a percentage for one kind of consumption, parcelled as unit, value,
 * percentage in that fixed order. A missing unit reads as an empty string.
 */
package com.renmerex.mycosta.network.internetPackages.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class ConsumptionDetail implements Parcelable {

    @Json (name = "unit")
    private String unit;

    @Json (name = "value")
    private double value;

    @Json (name = "percentage")
    private double percentage;

    public ConsumptionDetail(Parcel in) {
        unit = in.readString();
        value = in.readDouble();
        percentage = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unit);
        dest.writeDouble(value);
        dest.writeDouble(percentage);
    }

    public static final Creator<ConsumptionDetail> CREATOR = new Creator<ConsumptionDetail>() {
        @Override
        public ConsumptionDetail createFromParcel(Parcel in) {
            return new ConsumptionDetail(in);
        }

        @Override
        public ConsumptionDetail[] newArray(int size) {
            return new ConsumptionDetail[size];
        }
    };

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    /**
     * Returns a boxed Double made from the primitive field, so it is never null and is 0.0 when
     * the JSON left it out.
     */
    public Double getValue() {
        return value;
    }

    public double getPercentage() {
        return percentage;
    }

    /**
     * Leaves unit null and both numbers at 0.0; getUnit still returns an empty string.
     */
    public ConsumptionDetail() {

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
