/*
 * Holds a service class code with its start and end dates, decoded from JSON by Moshi and carried
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * that CREATOR invokes must keep the same long, string, long order, or the two dates and the code
 * get read into the wrong fields.
 */
package com.renmerex.mycosta.network.guest;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class ServiceClassesItem implements Parcelable {
    public static final Creator<ServiceClassesItem> CREATOR = new Creator<ServiceClassesItem>() {
        @Override
        public ServiceClassesItem createFromParcel(Parcel source) {
            return new ServiceClassesItem(source);
        }

        @Override
        public ServiceClassesItem[] newArray(int size) {
            return new ServiceClassesItem[size];
        }
    };
    @Json(name = "endDate")
    private long endDate;
    @Json(name = "serviceClassCode")
    private String serviceClassCode;
    @Json(name = "startDate")
    private long startDate;

    public long getEndDate() {
        return endDate;
    }

    public String getServiceClassCode() {
        return serviceClassCode;
    }

    public long getStartDate() {
        return startDate;
    }

    /**
     * Puts each value in single quotes, so endDate 5, a null code and startDate 2 print as
     * ServiceClassesItem{endDate = '5',serviceClassCode = 'null',startDate = '2'}.
     */
    @Override
    public String toString() {
        return
                "ServiceClassesItem{" +
                        "endDate = '" + endDate + '\'' +
                        ",serviceClassCode = '" + serviceClassCode + '\'' +
                        ",startDate = '" + startDate + '\'' +
                        "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.endDate);
        dest.writeString(this.serviceClassCode);
        dest.writeLong(this.startDate);
    }

    /**
     * Leaves both dates at 0 and the code null; with no setters, values arrive only through field
     * population or a parcel.
     */
    public ServiceClassesItem() {
    }

    private ServiceClassesItem(Parcel in) {
        this.endDate = in.readLong();
        this.serviceClassCode = in.readString();
        this.startDate = in.readLong();
    }
}
