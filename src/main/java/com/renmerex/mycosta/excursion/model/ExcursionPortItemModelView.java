/*
 * Describes one port stop in a list of ports: a day count, a port id, a date, a day label, a port
 * name, an image address and an excursion total, all set through setters on a no-argument bean. It
 * implements Parcelable so it can be passed between Android components. writeToParcel and the
 * private Parcel constructor must keep the same field order, and because that constructor is
 * private, other code rebuilds instances from a Parcel only through CREATOR.
 */
package com.renmerex.mycosta.excursion.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ExcursionPortItemModelView implements Parcelable {

    private int dayCount;
    private String portId;
    private Date date;
    private String day;
    private String portName;
    private String imgUrl;
    private int excursionTotal;

    /**
     * Until the setters run, the int fields read 0 and the reference fields read null.
     */
    public ExcursionPortItemModelView() {}

    public String getPortId() {
        return portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getExcursionTotal() {
        return excursionTotal;
    }

    public void setExcursionTotal(int excursionTotal) {
        this.excursionTotal = excursionTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // dayCount, portId, date, day, portName, imgUrl and excursionTotal are parcelled.
        dest.writeInt(this.dayCount);
        dest.writeString(this.portId);
        // Date has no dedicated Parcel writer, so it goes through Java serialization. A null date
        // is written and read back as null.
        dest.writeSerializable(this.date);
        dest.writeString(this.day);
        dest.writeString(this.portName);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.excursionTotal);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: dayCount first and excursionTotal
     * last as ints, with the strings and the serialized date in between. Reading them out of order
     * would mix up values or fail.
     */
    private ExcursionPortItemModelView(Parcel in) {
        this.dayCount = in.readInt();
        this.portId = in.readString();
        this.date = (Date) in.readSerializable();
        this.day = in.readString();
        this.portName = in.readString();
        this.imgUrl = in.readString();
        this.excursionTotal = in.readInt();
    }

    /**
     * Android looks up this static field by name to recreate the object and to build typed arrays
     * of it.
     */
    public static final Parcelable.Creator<ExcursionPortItemModelView> CREATOR = new Parcelable.Creator<ExcursionPortItemModelView>() {
        @Override
        public ExcursionPortItemModelView createFromParcel(Parcel source) {
            return new ExcursionPortItemModelView(source);
        }

        @Override
        public ExcursionPortItemModelView[] newArray(int size) {
            return new ExcursionPortItemModelView[size];
        }
    };
}
