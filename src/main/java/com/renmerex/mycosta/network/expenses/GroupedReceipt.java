/*
 * Holds a timestamp, an amount and a currency code for a receipt group and makes them Parcelable.
 * writeToParcel and the private Parcel constructor exchange the three fields in the order long,
 * double, String.
 */
package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupedReceipt implements Parcelable {

    /**
     * These are primitive fields, so an instance from the no-arg constructor holds 0 and 0.0
     * rather than null, and parcelling them needs no null handling.
     */
    private long timestamp;
    private double amount;
    private String currencyDescription;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Returns the stored code as is; unlike the other expense models, it is not converted to a
     * symbol.
     */
    public String getCurrencyDescription() {
        return currencyDescription;
    }

    public void setCurrencyDescription(String currencyDescription) {
        this.currencyDescription = currencyDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeDouble(this.amount);
        dest.writeString(this.currencyDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GroupedReceipt() {
    }

    private GroupedReceipt(Parcel in) {
        this.timestamp = in.readLong();
        this.amount = in.readDouble();
        this.currencyDescription = in.readString();
    }

    public static final Parcelable.Creator<GroupedReceipt> CREATOR = new Parcelable.Creator<GroupedReceipt>() {
        @Override
        public GroupedReceipt createFromParcel(Parcel source) {
            return new GroupedReceipt(source);
        }

        @Override
        public GroupedReceipt[] newArray(int size) {
            return new GroupedReceipt[size];
        }
    };
}
