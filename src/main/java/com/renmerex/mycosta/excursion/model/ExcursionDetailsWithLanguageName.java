/*
 * Wraps a details object together with a language id and name, and carries the three through a
 * Parcel. writeToParcel writes the details as a nested Parcelable, then the id, then the name. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * any change to one side must be made to the other.
 */
package com.renmerex.mycosta.excursion.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmerex.mycosta.network.excursions.ExcursionDetails;

/**
 * The details (prices, price list items, availability) of one language a tour is offered in,
 * with that language's id and its display name.
 */
public class ExcursionDetailsWithLanguageName implements Parcelable {

    private final ExcursionDetails excursionDetails;
    private final String languageID;
    private final String languageName;

    public ExcursionDetailsWithLanguageName(ExcursionDetails excursionDetails, String languageID, String languageName) {
        this.excursionDetails = excursionDetails;
        this.languageID = languageID;
        this.languageName = languageName;
    }

    public ExcursionDetails getExcursionDetails() {
        return excursionDetails;
    }

    public String getLanguageID() {
        return languageID;
    }

    public String getLanguageName() {
        return languageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null details object is allowed here: writeParcelable writes a null marker, and
        // readParcelable turns it back into null.
        dest.writeParcelable(this.excursionDetails, flags);
        dest.writeString(this.languageID);
        dest.writeString(this.languageName);
    }

    protected ExcursionDetailsWithLanguageName(Parcel in) {
        // Uses the details class's own loader, so the nested Parcelable's CREATOR can be found
        // when unparcelling.
        this.excursionDetails = in.readParcelable(ExcursionDetails.class.getClassLoader());
        this.languageID = in.readString();
        this.languageName = in.readString();
    }

    public static final Parcelable.Creator<ExcursionDetailsWithLanguageName> CREATOR = new Parcelable.Creator<ExcursionDetailsWithLanguageName>() {
        @Override
        public ExcursionDetailsWithLanguageName createFromParcel(Parcel source) {
            return new ExcursionDetailsWithLanguageName(source);
        }

        @Override
        public ExcursionDetailsWithLanguageName[] newArray(int size) {
            return new ExcursionDetailsWithLanguageName[size];
        }
    };
}
