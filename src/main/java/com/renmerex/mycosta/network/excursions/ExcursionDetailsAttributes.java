/*
 * Holds price-list text, a language id, and separate saleable and sold counts for adults, children
 * and infants, and moves between components as a Parcel or through Java serialization. The nine
 * values are written as three strings then six ints, and the package-private Parcel constructor
 * reads them back in exactly that order. The counts are primitives, so they stay 0 unless parsing
 * or parcelling sets them, and the class has no setters.
 */
package com.renmerex.mycosta.network.excursions;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ExcursionDetailsAttributes implements Parcelable, Serializable {

    private String priceListItemDescription;

    private String priceListItemOtherDescription;

    private String languageId;

    /**
     * Saleable and sold counts are stored separately; this class computes nothing from them.
     */
    private int saleableAdultQuantity;

    private int saleableChildrenQuantity;

    private int saleableInfantQuantity;

    private int soldAdultQuantity;

    private int soldChildrenQuantity;

    private int soldInfantQuantity;

    public String getPriceListItemDescription() {
        return priceListItemDescription;
    }

    public String getPriceListItemOtherDescription() {
        return priceListItemOtherDescription;
    }

    public String getLanguageId() {
        return languageId;
    }

    public int getSaleableAdultQuantity() {
        return saleableAdultQuantity;
    }

    public int getSaleableChildrenQuantity() {
        return saleableChildrenQuantity;
    }

    public int getSaleableInfantQuantity() {
        return saleableInfantQuantity;
    }

    public int getSoldAdultQuantity() {
        return soldAdultQuantity;
    }

    public int getSoldChildrenQuantity() {
        return soldChildrenQuantity;
    }

    public int getSoldInfantQuantity() {
        return soldInfantQuantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString and readString carry null through.
        dest.writeString(this.priceListItemDescription);
        dest.writeString(this.priceListItemOtherDescription);
        dest.writeString(this.languageId);
        // Ints follow the strings: saleable adult, child and infant, then sold adult, child and
        // infant. Swapping two writes silently swaps the values read back.
        dest.writeInt(this.saleableAdultQuantity);
        dest.writeInt(this.saleableChildrenQuantity);
        dest.writeInt(this.saleableInfantQuantity);
        dest.writeInt(this.soldAdultQuantity);
        dest.writeInt(this.soldChildrenQuantity);
        dest.writeInt(this.soldInfantQuantity);
    }

    /**
     * The no-arg constructor yields null strings and zero counts.
     */
    public ExcursionDetailsAttributes() {
    }

    /**
     * Package-private, so only the CREATOR and same-package code can build an instance from a
     * Parcel.
     */
    ExcursionDetailsAttributes(Parcel in) {
        this.priceListItemDescription = in.readString();
        this.priceListItemOtherDescription = in.readString();
        this.languageId = in.readString();
        this.saleableAdultQuantity = in.readInt();
        this.saleableChildrenQuantity = in.readInt();
        this.saleableInfantQuantity = in.readInt();
        this.soldAdultQuantity = in.readInt();
        this.soldChildrenQuantity = in.readInt();
        this.soldInfantQuantity = in.readInt();
    }

    public static final Parcelable.Creator<ExcursionDetailsAttributes> CREATOR = new Parcelable.Creator<ExcursionDetailsAttributes>() {
        @Override
        public ExcursionDetailsAttributes createFromParcel(Parcel source) {
            return new ExcursionDetailsAttributes(source);
        }

        @Override
        public ExcursionDetailsAttributes[] newArray(int size) {
            return new ExcursionDetailsAttributes[size];
        }
    };
}
