/*
 * Holds one cash deposit record (an amount, a currency code, a description, and the ids and names
 * of the payer and owner) and passes it between Android components as a Parcelable. A Parcel
 * carries no field names, so writeToParcel and the Parcel constructor must handle the seven fields
 * in the same order. CREATOR is what Android calls to rebuild an instance. The currency getter
 * turns the stored code into a display symbol instead of returning it raw.
 */
package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Currency;

import timber.log.Timber;

public class CashDeposit implements Parcelable {

    private Float amount;
    private String currencyDescription;
    private String depositDescription;
    private String payerId;
    private String ownerId;
    private String payerName;
    private String ownerName;

    public CashDeposit() {
    }

    public String getDepositDescription() {
        return depositDescription;
    }

    /**
     * The amount is a boxed Float, so it can be null, and a caller that unboxes it must check for
     * that first.
     */
    public Float getAmount() {
        return amount;
    }

    /**
     * Returns "" for a null or empty code; otherwise returns the symbol Currency gives for that
     * ISO 4217 code in the default locale. A string Currency rejects, such as "Euro", falls into
     * the catch block, where the error is logged and the raw string is returned, so a view always
     * gets some text.
     */
    public String getCurrencyDescription() {
        try {
            if (TextUtils.isEmpty(currencyDescription)) {
                return "";
            } else {
                return Currency.getInstance(currencyDescription).getSymbol();
            }
        } catch (Exception e) {
            Timber.e(e);
            return currencyDescription;
        }
    }

    public void setCurrencyDescription(String currencyDescription) {
        this.currencyDescription = currencyDescription;
    }

    public String getPayerId() {
        return payerId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the boxed Float with its type, so a null amount survives the round trip,
        // which writeFloat could not do.
        dest.writeValue(this.amount);
        dest.writeString(this.currencyDescription);
        dest.writeString(this.depositDescription);
        dest.writeString(this.payerId);
        dest.writeString(this.ownerId);
        dest.writeString(this.payerName);
        dest.writeString(this.ownerName);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so adding or moving a field
     * means changing both together.
     */
    protected CashDeposit(Parcel in) {
        this.amount = (Float) in.readValue(Float.class.getClassLoader());
        this.currencyDescription = in.readString();
        this.depositDescription = in.readString();
        this.payerId = in.readString();
        this.ownerId = in.readString();
        this.payerName = in.readString();
        this.ownerName = in.readString();
    }

    public static final Parcelable.Creator<CashDeposit> CREATOR = new Parcelable.Creator<CashDeposit>() {
        @Override
        public CashDeposit createFromParcel(Parcel source) {
            return new CashDeposit(source);
        }

        @Override
        public CashDeposit[] newArray(int size) {
            return new CashDeposit[size];
        }
    };
}
