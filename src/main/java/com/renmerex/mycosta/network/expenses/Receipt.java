/*
 * Parcelable receipt with identifiers, an owner, a local timestamp, a total amount, a currency
 * code and its Expense lines. The Long and Double fields go through writeValue so that nulls
 * survive. The expense list is written as a typed list and rebuilt with Expense.CREATOR, so each
 * line keeps its own field order inside the receipt's. The currency getter converts the stored
 * code to a symbol on every call, while the parcel carries the raw code.
 */
package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Currency;
import java.util.List;

import timber.log.Timber;

/**
 * Parcelable receipt of the folio with its line items; the fields are written and read back in one
 * fixed order, so both lists must change together.
 */
public class Receipt implements Parcelable {

    private String id;
    private String categoryId;
    private String ownerId;
    private String ownerName;
    /**
     * Nullable, and parcelled with writeValue, so a missing timestamp comes back as null rather
     * than 0.
     */
    private Long localTimestamp;
    private Double amount;
    private String currencyDescription;
    private List<Expense> expenses;

    public Receipt() {
    }

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public Long getLocalTimestamp() {
        return localTimestamp;
    }

    public Double getAmount() {
        return amount;
    }

    /**
     * Returns the currency symbol for the stored code, or "" when no code is set.
     */
    public String getCurrencyDescription() {
        try {
            if (TextUtils.isEmpty(currencyDescription)) {
                return "";
            } else {
                return Currency.getInstance(currencyDescription).getSymbol();
            }
        } catch (Exception e) {
            // An invalid code makes getInstance throw. The exception is logged and the raw value
            // is returned instead of being propagated.
            Timber.e(e);
            return currencyDescription;
        }
    }

    public List<Expense> getExpenses() {
        return expenses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.categoryId);
        dest.writeString(this.ownerId);
        dest.writeString(this.ownerName);
        dest.writeValue(this.localTimestamp);
        dest.writeValue(this.amount);
        dest.writeString(this.currencyDescription);
        // A null list is written as a marker that createTypedArrayList reads back as null, and an
        // empty list comes back empty.
        dest.writeTypedList(this.expenses);
    }

    protected Receipt(Parcel in) {
        this.id = in.readString();
        this.categoryId = in.readString();
        this.ownerId = in.readString();
        this.ownerName = in.readString();
        this.localTimestamp = (Long) in.readValue(Long.class.getClassLoader());
        this.amount = (Double) in.readValue(Double.class.getClassLoader());
        this.currencyDescription = in.readString();
        this.expenses = in.createTypedArrayList(Expense.CREATOR);
    }

    public static final Parcelable.Creator<Receipt> CREATOR = new Parcelable.Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel source) {
            return new Receipt(source);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };
}
