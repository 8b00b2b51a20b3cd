/*
 * Carries one day's settlement entry (payer and owner ids and names, deposit description and type,
 * operator code, a Long date and a Double amount) and makes it Parcelable so lists of it can
 * travel inside ExpenseData. The Parcel constructor reads the eight strings and then the two boxed
 * values in the same order writeToParcel writes them. The order matters because nothing in the
 * parcel labels the fields. Every field has a getter and a setter, and only the currency getter
 * changes its value on the way out.
 */
package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Currency;

import timber.log.Timber;

public class DailySettlements implements Parcelable {

    private String ownerId;
    private String currencyDescription;
    private String payerId;
    private String ownerName;
    private String payerName;
    private String depositDescription;
    private String depositType;
    private String operatorCode;
    private Long date;
    private Double amount;

    /**
     * This constructor is protected, so only CREATOR and subclasses build instances from a Parcel.
     * Reading starts at the parcel's current position, which must be where writeToParcel began
     * writing.
     */
    protected DailySettlements(Parcel in) {
        ownerId = in.readString();
        currencyDescription = in.readString();
        payerId = in.readString();
        ownerName = in.readString();
        payerName = in.readString();
        depositDescription = in.readString();
        depositType = in.readString();
        operatorCode = in.readString();
        // readValue restores date and amount exactly as written, including null.
        date = (Long) in.readValue(Long.class.getClassLoader());
        amount = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ownerId);
        dest.writeString(currencyDescription);
        dest.writeString(payerId);
        dest.writeString(ownerName);
        dest.writeString(payerName);
        dest.writeString(depositDescription);
        dest.writeString(depositType);
        dest.writeString(operatorCode);
        // writeValue keeps date and amount boxed, so a null value is parcelled as null.
        dest.writeValue(date);
        dest.writeValue(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ExpenseData's createTypedArrayList calls this CREATOR to rebuild each element of its
     * dailySettlements list.
     */
    public static final Creator<DailySettlements> CREATOR = new Creator<DailySettlements>() {
        @Override
        public DailySettlements createFromParcel(Parcel in) {
            return new DailySettlements(in);
        }

        @Override
        public DailySettlements[] newArray(int size) {
            return new DailySettlements[size];
        }
    };

    /**
     * Returns null when no amount was set; the boxed type is what lets writeValue keep that case
     * apart from zero.
     */
    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * The class fixes no unit for the date; the Long is stored and parcelled unchanged.
     */
    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    /**
     * Follows the same rule as the other expense models. A null or empty code gives "", and a
     * valid code gives its symbol for the default locale. An unrecognised string is logged through
     * Timber and returned unchanged, so callers never see an exception.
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

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getDepositDescription() {
        return depositDescription;
    }

    public void setDepositDescription(String depositDescription) {
        this.depositDescription = depositDescription;
    }

    public String getDepositType() {
        return depositType;
    }

    public void setDepositType(String depositType) {
        this.depositType = depositType;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }
}
