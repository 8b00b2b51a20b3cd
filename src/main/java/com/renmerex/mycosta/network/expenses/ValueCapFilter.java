package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Filter for a value range between lowCap and highCap, plus the value currently selected.
 */
public class ValueCapFilter extends BaseFilter {

    private int lowCap;
    private int highCap;
    private int currentSelection;

    /**
     * The current selection starts at the value of the high cap.
     * @param highCap , value of the highest cap of this filter
     */
    public ValueCapFilter(int highCap){
        this.highCap = highCap;
        this.currentSelection = highCap;
    }

    public int getLowCap() {
        return lowCap;
    }

    public void setLowCap(int lowCap) {
        this.lowCap = lowCap;
    }

    public int getHighCap() {
        return highCap;
    }

    public void setHighCap(int highCap) {
        this.highCap = highCap;
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    public void setCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // lowCap, highCap and currentSelection are parcelled after the base fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.lowCap);
        dest.writeInt(this.highCap);
        dest.writeInt(this.currentSelection);
    }

    /**
     * The no-argument constructor leaves both caps and the selection at 0.
     */
    public ValueCapFilter() {
    }

    /**
     * Reads the base fields first, then lowCap, highCap and currentSelection, matching writeToParcel.
     */
    protected ValueCapFilter(Parcel in) {
        super(in);
        this.lowCap = in.readInt();
        this.highCap = in.readInt();
        this.currentSelection = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ValueCapFilter> CREATOR = new Parcelable.Creator<ValueCapFilter>() {
        @Override
        public ValueCapFilter createFromParcel(Parcel source) {
            return new ValueCapFilter(source);
        }

        @Override
        public ValueCapFilter[] newArray(int size) {
            return new ValueCapFilter[size];
        }
    };
}
