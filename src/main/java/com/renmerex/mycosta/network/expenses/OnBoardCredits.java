/*
 * Parcelable credit record naming an owner and a host by id and name, with an amount, a
 * description and a currency code. The currency getter turns the stored ISO 4217 code into a
 * display symbol instead of returning the stored text. writeToParcel stores the raw code, so after
 * a parcel round trip the symbol is derived again on each call.
 */
package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Currency;

import timber.log.Timber;

/**
 * Parcelable onboard credit given by a host to an owner; the fields are written and read back in
 * one fixed order.
 */
public class OnBoardCredits implements Parcelable {

    private String ownerId;
    private String ownerName;
    private String hostId;
    private String hostName;
    /**
     * This field is nullable, so it is parcelled with writeValue to keep null distinct from zero.
     */
    private Double amount;
    private String description;
    private String currencyDescription;

    public OnBoardCredits() {
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getHostId() {
        return hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public Double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the currency symbol for the stored code, or "" when no code is set.
     */
    public String getCurrencyDescription() {
        try {
            if (TextUtils.isEmpty(currencyDescription)) {
                return "";
            } else {
                // getSymbol uses the default display locale, so the same code, such as "USD", can
                // give "$" in one locale and "US$" in another.
                return Currency.getInstance(currencyDescription).getSymbol();
            }
        } catch (Exception e) {
            // An unrecognised value such as "EURO" makes getInstance throw. The exception is
            // logged and the raw text is returned, so "EURO" is shown unchanged.
            Timber.e(e);
            return currencyDescription;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ownerId);
        dest.writeString(this.ownerName);
        dest.writeString(this.hostId);
        dest.writeString(this.hostName);
        dest.writeValue(this.amount);
        dest.writeString(this.description);
        // The raw code is parcelled here, not the symbol that the getter returns.
        dest.writeString(this.currencyDescription);
    }

    protected OnBoardCredits(Parcel in) {
        this.ownerId = in.readString();
        this.ownerName = in.readString();
        this.hostId = in.readString();
        this.hostName = in.readString();
        this.amount = (Double) in.readValue(Double.class.getClassLoader());
        this.description = in.readString();
        this.currencyDescription = in.readString();
    }

    public static final Parcelable.Creator<OnBoardCredits> CREATOR = new Parcelable.Creator<OnBoardCredits>() {
        @Override
        public OnBoardCredits createFromParcel(Parcel source) {
            return new OnBoardCredits(source);
        }

        @Override
        public OnBoardCredits[] newArray(int size) {
            return new OnBoardCredits[size];
        }
    };
}
