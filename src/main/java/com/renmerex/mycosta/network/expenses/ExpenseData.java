/*
 * Gathers one expenses response on top of BaseResponse: category filters, cash deposits, credit
 * cards, receipts, onboard credits, daily settlements, totals and a PDF link. Each list is written
 * with writeTypedList and rebuilt with createTypedArrayList using its element type's CREATOR, so
 * writeToParcel and the private Parcel constructor must keep the same eight-field order.
 * duplicate() reuses that pair to make an independent copy, writing the object into a Parcel and
 * reading it back.
 */
package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmerex.mycosta.network.BaseResponse;

import java.util.List;

public class ExpenseData extends BaseResponse implements Parcelable {

    private List<TypologyFilter> categories;
    private List<CashDeposit> cashDeposits;
    private List<CreditCard> creditCards;
    private List<Receipt> receipts;
    private List<OnBoardCredits> onboardCredits;
    private List<DailySettlements> dailySettlements;
    private String pdfLink;
    private List<Total> totals;

    public List<CashDeposit> getCashDeposits() {
        return cashDeposits;
    }

    public void setCashDeposits(List<CashDeposit> cashDeposits) {
        this.cashDeposits = cashDeposits;
    }

    public List<CreditCard> getCreditCards() {
        return creditCards;
    }

    public void setCreditCards(List<CreditCard> creditCards) {
        this.creditCards = creditCards;
    }

    public List<Receipt> getReceipts() {
        return receipts;
    }

    public void setReceipts(List<Receipt> receipts) {
        this.receipts = receipts;
    }

    public List<TypologyFilter> getCategories() {
        return categories;
    }

    public void setCategories(List<TypologyFilter> categories) {
        this.categories = categories;
    }

    public List<OnBoardCredits> getOnboardCredits() {
        return onboardCredits;
    }

    public void setOnboardCredits(List<OnBoardCredits> onboardCredits) {
        this.onboardCredits = onboardCredits;
    }

    public List<DailySettlements> getDailySettlements() {
        return dailySettlements;
    }

    public void setDailySettlements(List<DailySettlements> dailySettlements) {
        this.dailySettlements = dailySettlements;
    }

    public String getPdfLink() {
        return pdfLink;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }

    public List<Total> getTotals() {
        return totals;
    }

    public void setTotals(List<Total> totals) {
        this.totals = totals;
    }

    /**
     * Makes a deep copy by round trip: the object and every nested list are serialised and
     * rebuilt, so editing the copy's lists or elements leaves this instance untouched. Only what
     * writeToParcel writes is copied.
     */
    public ExpenseData duplicate() {
        Parcel in = Parcel.obtain();
        // writeValue records the class name before the contents, which is what lets readValue
        // below find ExpenseData.CREATOR.
        in.writeValue(this);
        // Rewinds to the start; without this, readValue would begin reading after the data just
        // written.
        in.setDataPosition(0);
        ExpenseData updatedData = (ExpenseData) in.readValue(ExpenseData.class.getClassLoader());
        // Returns the Parcel to the pool, so it must not be used after this line.
        in.recycle();
        return updatedData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so null and empty lists stay distinct after parcelling.
        dest.writeTypedList(this.categories);
        dest.writeTypedList(this.cashDeposits);
        dest.writeTypedList(this.creditCards);
        dest.writeTypedList(this.receipts);
        dest.writeTypedList(this.onboardCredits);
        dest.writeTypedList(this.dailySettlements);
        dest.writeString(this.pdfLink);
        dest.writeTypedList(this.totals);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ExpenseData() {
    }

    /**
     * The read order must match writeToParcel exactly; in both, pdfLink sits between
     * dailySettlements and totals.
     */
    private ExpenseData(Parcel in) {
        this.categories = in.createTypedArrayList(TypologyFilter.CREATOR);
        this.cashDeposits = in.createTypedArrayList(CashDeposit.CREATOR);
        this.creditCards = in.createTypedArrayList(CreditCard.CREATOR);
        this.receipts = in.createTypedArrayList(Receipt.CREATOR);
        this.onboardCredits = in.createTypedArrayList(OnBoardCredits.CREATOR);
        this.dailySettlements = in.createTypedArrayList(DailySettlements.CREATOR);
        this.pdfLink = in.readString();
        this.totals = in.createTypedArrayList(Total.CREATOR);
    }

    public static final Parcelable.Creator<ExpenseData> CREATOR = new Parcelable.Creator<ExpenseData>() {
        @Override
        public ExpenseData createFromParcel(Parcel source) {
            return new ExpenseData(source);
        }

        @Override
        public ExpenseData[] newArray(int size) {
            return new ExpenseData[size];
        }
    };
}
