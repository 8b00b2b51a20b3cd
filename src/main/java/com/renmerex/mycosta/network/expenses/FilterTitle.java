package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Header-only filter built from a title with an empty id; it adds no fields, so its parcel format
 * is the BaseFilter one.
 */
public class FilterTitle extends BaseFilter {

    public FilterTitle(String title) {
        super("", title); // BaseFilter takes (id, title): the title was passed as the id, leaving headers blank
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    private FilterTitle(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Own CREATOR so that unparcelling yields a FilterTitle and not a plain BaseFilter.
     */
    public static final Parcelable.Creator<FilterTitle> CREATOR =
            new Parcelable.Creator<FilterTitle>() {
                public FilterTitle createFromParcel(Parcel source) {
                    return new FilterTitle(source);
                }

                public FilterTitle[] newArray(int size) {
                    return new FilterTitle[size];
                }
            };
}
