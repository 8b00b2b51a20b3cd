/*
 * Parcelable card with circuit and code strings and no setters. The public no-argument constructor
 * leaves both fields null. The Parcel constructor reads them back in the order writeToParcel
 * writes them, circuit first and then code.
 */
package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable credit card registered on the folio: circuit name and masked code.
 */
public class CreditCard implements Parcelable {

    private String circuit;
    private String code;

    public CreditCard() {
    }

    public String getCircuit() {
        return circuit;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, or the two strings come back swapped.
        dest.writeString(this.circuit);
        dest.writeString(this.code);
    }

    protected CreditCard(Parcel in) {
        this.circuit = in.readString();
        this.code = in.readString();
    }

    public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel source) {
            return new CreditCard(source);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
