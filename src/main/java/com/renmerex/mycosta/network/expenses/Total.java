/*
 * Groups one block of totals: a title, a list of TotalRow lines, and a balance given as a label,
 * an amount string and a currency code. The rows are parcelled as a typed list before the four
 * strings, and the private Parcel constructor reads them back in that order through
 * TotalRow.CREATOR. The balance amount stays a String, so it is parcelled and returned exactly as
 * received, with no numeric parsing.
 */
package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Currency;
import java.util.List;

import timber.log.Timber;

public class Total implements Parcelable {

    private List<TotalRow> totalRows;
    private String balanceLabel;
    private String balanceAmount;
    private String title;
    private String balanceCurrency;

    public String getBalanceLabel() {
        return balanceLabel;
    }

    public void setBalanceLabel(String balanceLabel) {
        this.balanceLabel = balanceLabel;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Converts the stored code to its symbol for the default locale. A null or empty code gives
     * "", and a string Currency rejects is logged and returned unchanged instead of throwing.
     */
    public String getBalanceCurrency() {
        try {
            if (TextUtils.isEmpty(balanceCurrency)) {
                return "";
            } else {
                return Currency.getInstance(balanceCurrency).getSymbol();
            }
        } catch (Exception e) {
            Timber.e(e);
            return balanceCurrency;
        }
    }

    public void setBalanceCurrency(String balanceCurrency) {
        this.balanceCurrency = balanceCurrency;
    }

    public List<TotalRow> getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(List<TotalRow> totalRows) {
        this.totalRows = totalRows;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList marks a null list with -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.totalRows);
        dest.writeString(this.balanceLabel);
        dest.writeString(this.balanceAmount);
        dest.writeString(this.title);
        dest.writeString(this.balanceCurrency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Total() {
    }

    /**
     * Must read in the order the fields were written: rows first, then label, amount, title and
     * currency.
     */
    private Total(Parcel in) {
        this.totalRows = in.createTypedArrayList(TotalRow.CREATOR);
        this.balanceLabel = in.readString();
        this.balanceAmount = in.readString();
        this.title = in.readString();
        this.balanceCurrency = in.readString();
    }

    public static final Parcelable.Creator<Total> CREATOR = new Parcelable.Creator<Total>() {
        @Override
        public Total createFromParcel(Parcel source) {
            return new Total(source);
        }

        @Override
        public Total[] newArray(int size) {
            return new Total[size];
        }
    };
}
