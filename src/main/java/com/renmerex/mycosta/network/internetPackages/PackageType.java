/*
 * Describes one numeric attribute of an internet package as an integer type code, a double value
 * and a units string. Instances come from the JSON keys Type, Value and Units or are built in code
 * through the setters. They cross components as a Parcelable, using the int, double, string order
 * that writeToParcel and the Parcel constructor share.
 */
package com.renmerex.mycosta.network.internetPackages;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class PackageType implements Parcelable {
    public static final Creator<PackageType> CREATOR = new Creator<PackageType>() {
        @Override
        public PackageType createFromParcel(Parcel source) {
            return new PackageType(source);
        }

        @Override
        public PackageType[] newArray(int size) {
            return new PackageType[size];
        }
    };
    @Json(name = "Type")
    private int type;
    @Json(name = "Value")
    private double value;
    @Json(name = "Units")
    private String units;

    public PackageType() {
    }

    private PackageType(Parcel in) {
        this.type = in.readInt();
        this.value = in.readDouble();
        this.units = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeDouble(this.value);
        dest.writeString(this.units);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    /**
     * Missing units read as "", so callers always get a non-null string here.
     */
    public String getUnits() {
        return units == null ? "" : units;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Takes an int that widens to the double field, so only whole values can be set here, whereas
     * JSON decoding can store fractions.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
