/*
 * Pairs a service id with an integer discount for a guest's sale conditions. Moshi decodes it, and
 * it is Parcelable so the list can be parcelled. A missing discount key decodes as 0.
 */
package com.renmerex.mycosta.network.guest;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class SaleConditionsItem implements Parcelable {

    /**
     * An int, unlike the String discount in SaleConditionItem, so a non-numeric JSON value makes
     * Moshi fail instead of keeping it as text.
     */
    @Json(name = "discount")
    private int discount;

    @Json(name = "serviceId")
    private String serviceId;

    public int getDiscount(){
        return discount;
    }

    public String getServiceId(){
        return serviceId;
    }

    @Override
    public String toString(){
        return
                "SaleConditionsItem{" +
                        "discount = '" + discount + '\'' +
                        ",serviceId = '" + serviceId + '\'' +
                        "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes discount then serviceId; the Parcel constructor reads in that same order.
        dest.writeInt(this.discount);
        dest.writeString(this.serviceId);
    }

    public SaleConditionsItem() {
    }

    private SaleConditionsItem(Parcel in) {
        this.discount = in.readInt();
        this.serviceId = in.readString();
    }

    /**
     * Android uses this static field to rebuild items from a Parcel; newArray only allocates an
     * empty array.
     */
    public static final Creator<SaleConditionsItem> CREATOR = new Creator<SaleConditionsItem>() {
        @Override
        public SaleConditionsItem createFromParcel(Parcel source) {
            return new SaleConditionsItem(source);
        }

        @Override
        public SaleConditionsItem[] newArray(int size) {
            return new SaleConditionsItem[size];
        }
    };
}
