/*
 * Holds one line of a totals block (order, description, amount and currency, all kept as strings)
 * and parcels them in that order.
 */
package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;

public class TotalRow implements Parcelable {

    private String LineOrder;
    private String Description;
    private String Amount;
    private String Currency;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.LineOrder);
        dest.writeString(this.Description);
        dest.writeString(this.Amount);
        dest.writeString(this.Currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TotalRow() {
    }

    /**
     * Reads the four strings in the order writeToParcel wrote them. Because every field is a
     * string, a mismatched order would silently swap values instead of failing.
     */
    private TotalRow(Parcel in) {
        this.LineOrder = in.readString();
        this.Description = in.readString();
        this.Amount = in.readString();
        this.Currency = in.readString();
    }

    public static final Parcelable.Creator<TotalRow> CREATOR = new Parcelable.Creator<TotalRow>() {
        @Override
        public TotalRow createFromParcel(Parcel source) {
            return new TotalRow(source);
        }

        @Override
        public TotalRow[] newArray(int size) {
            return new TotalRow[size];
        }
    };
}
