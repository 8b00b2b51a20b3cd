/*
 * Pairs a market title with a PageInfo, decoded from JSON by Moshi, and can be written to and
 * rebuilt from an Android Parcel.
 */
package com.renmerex.mycosta.network.language;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class GainPointsInfo implements Parcelable {

    @Json(name = "marketTitle")
    private String marketTitle;

    @Json(name = "page")
    private PageInfo page;

    public String getMarketTitle() {
        return marketTitle;
    }

    public PageInfo getPage() {
        return page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes marketTitle then page; the Parcel constructor must read in this same order or the
        // values will not line up.
        dest.writeString(this.marketTitle);
        dest.writeParcelable(this.page, flags);
    }

    public GainPointsInfo() {
    }

    protected GainPointsInfo(Parcel in) {
        this.marketTitle = in.readString();
        // readParcelable needs PageInfo's class loader to rebuild the nested object; a null page
        // written earlier reads back as null.
        this.page = in.readParcelable(PageInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<GainPointsInfo> CREATOR = new Parcelable.Creator<GainPointsInfo>() {
        @Override
        public GainPointsInfo createFromParcel(Parcel source) {
            return new GainPointsInfo(source);
        }

        @Override
        public GainPointsInfo[] newArray(int size) {
            return new GainPointsInfo[size];
        }
    };
}
