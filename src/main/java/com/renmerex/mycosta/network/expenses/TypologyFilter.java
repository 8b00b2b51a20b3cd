/*
 * A category filter built on BaseFilter whose identity is its id alone; it parcels exactly the
 * base fields.
 */
package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class TypologyFilter extends BaseFilter {

    public TypologyFilter(String id, String title){
        super(id, title);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    private TypologyFilter(Parcel in){
        super(in);
    }

    /**
     * Compares only ids, so two filters with the same id count as equal even if their titles or
     * checked state differ. An instance of a subclass can also match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TypologyFilter){
            return Objects.equals(((TypologyFilter)obj).getId(), getId());
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the id's numeric value as the hash, so id "12" hashes to 12, and a null id gives
        // -1. An id that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException.
        if (getId() == null){
            return -1;
        } else {
            return Integer.valueOf(getId());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TypologyFilter> CREATOR =
            new Parcelable.Creator<TypologyFilter>() {
                public TypologyFilter createFromParcel(Parcel source) {
                    return new TypologyFilter(source);
                }

                public TypologyFilter[] newArray(int size) {
                    return new TypologyFilter[size];
                }
            };
}
