/*
 * Parcelable receipt line with a text description, a quantity and three nullable Double amounts.
 * There are no setters. The amounts go through writeValue rather than writeDouble, so a null
 * amount survives a parcel round trip instead of needing a default value.
 */
package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable line item of a receipt; the fields are written and read back in one fixed order.
 */
public class Expense implements Parcelable {

    private String itemDescription;
    /**
     * The quantity is kept as a string and never parsed here.
     */
    private String quantity;
    private Double netAmount;
    private Double serviceSurchargeAmount;
    private Double discountAmount;

    public Expense() {
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getQuantity() {
        return quantity;
    }

    public Double getNetAmount() {
        return netAmount;
    }

    public Double getServiceSurchargeAmount() {
        return serviceSurchargeAmount;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemDescription);
        dest.writeString(this.quantity);
        // writeValue tags each value with its type, which lets a null be written and read back as
        // null.
        dest.writeValue(this.netAmount);
        dest.writeValue(this.serviceSurchargeAmount);
        dest.writeValue(this.discountAmount);
    }

    protected Expense(Parcel in) {
        this.itemDescription = in.readString();
        this.quantity = in.readString();
        // readValue returns null for a null written above, and casting null to Double is allowed.
        // The three reads must stay in the same order as the writes.
        this.netAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.serviceSurchargeAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.discountAmount = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<Expense> CREATOR = new Parcelable.Creator<Expense>() {
        @Override
        public Expense createFromParcel(Parcel source) {
            return new Expense(source);
        }

        @Override
        public Expense[] newArray(int size) {
            return new Expense[size];
        }
    };
}
