/*
 * Holds one port stop of the excursion listing, with its tours, and moves it between Android
 * components as a Parcelable. Moshi fills most fields from JSON, and dayCount, name, image and
 * description can also be set afterwards through setters. writeToParcel and the private Parcel
 * constructor must write and read the fields in exactly the same order. duplicate reuses that pair
 * to build a deep copy by writing the object into a fresh Parcel and reading it back. dayCount is
 * not part of the parcel, so copies and restored instances carry 0 for it.
 */
package com.renmerex.mycosta.network.excursions;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ExcursionPorts implements Parcelable {

    @Nullable
    private String description;
    @Json(name = "date")
    private Long date;
    private String portName;
    private String imgUrl;
    @Json(name = "portId")
    private String portId;
    @Json(name = "totalExcursions")
    private int totalExcursions;
    @Json(name = "tours")
    private List<Tour> tours;
    /**
     * Not written to the parcel, so a duplicate or an instance rebuilt from a Parcel starts at 0
     * here.
     */
    private int dayCount;

    public ExcursionPorts() {
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public String getDescription() {
        // Empty and null both become a single space, so null gives " ", "" gives " " and "Rome"
        // gives "Rome"; callers never receive null from this getter.
        return TextUtils.isEmpty(description) ? " " : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getName() {
        return portName;
    }

    public void setName(String name) {
        this.portName = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPortId() {
        return portId;
    }

    public int getTotalExcursions() {
        return totalExcursions;
    }

    public List<Tour> getTours() {
        return tours;
    }

    /**
     * writeValue stores the class name plus the fields from writeToParcel. Rewinding to position 0
     * lets readValue find CREATOR and rebuild a separate instance. recycle returns the Parcel to
     * the pool only after reading has finished. The tours are rebuilt as well, so the copy shares
     * no list or Tour object with the original.
     */
    public ExcursionPorts duplicate() {
        final Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        final ExcursionPorts value = (ExcursionPorts) parcel.readValue(ExcursionPorts.class.getClassLoader());
        parcel.recycle();
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.portId);
        dest.writeInt(this.totalExcursions);
        // writeList writes each Tour as a tagged value, which the constructor reads back using
        // Tour's class loader.
        dest.writeList(this.tours);
        dest.writeString(this.portName);
        dest.writeString(this.imgUrl);
        dest.writeString(this.description);
        // presence marker so a missing date is read back as null
        dest.writeByte(this.date != null ? (byte) 1 : (byte) 0);
        if (this.date != null) {
            dest.writeLong(this.date);
        }
    }

    private ExcursionPorts(Parcel in) {
        this.portId = in.readString();
        this.totalExcursions = in.readInt();
        // readList only appends to an existing list, so one is created first; a null tours list on
        // write therefore comes back as an empty list.
        this.tours = new ArrayList<Tour>();
        in.readList(this.tours, Tour.class.getClassLoader());
        this.portName = in.readString();
        this.imgUrl = in.readString();
        this.description = in.readString();
        this.date = in.readByte() != 0 ? in.readLong() : null;
    }

    public static final Creator<ExcursionPorts> CREATOR = new Creator<ExcursionPorts>() {
        @Override
        public ExcursionPorts createFromParcel(Parcel source) {
            return new ExcursionPorts(source);
        }

        @Override
        public ExcursionPorts[] newArray(int size) {
            return new ExcursionPorts[size];
        }
    };

    public void setTours(List<Tour> tours) {
        this.tours = tours;
    }
}
