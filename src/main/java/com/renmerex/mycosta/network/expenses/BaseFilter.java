/*
 * Parcelable filter entry that is built either from a raw id and title or from a typology item,
 * and is later toggled with setChecked. Equality and hashCode use only id, so in sets and list
 * lookups two entries with the same id but different titles or checked states count as one. The
 * Parcel constructor and writeToParcel must read and write the fields in the same order. The
 * fields are protected, so subclasses can reuse the constructors and set them directly.
 */
package com.renmerex.mycosta.network.expenses;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmerex.mycosta.network.language.ItemTypologies;

import java.util.Objects;

/**
 * One checkable entry of a filter list (excursions, expenses, logbook): an id, what is shown
 * (title, description, image) and whether it is checked. Two filters are equal when their ids are.
 */
public class BaseFilter implements Parcelable {

    protected String id;
    protected String title;
    protected String description;
    protected String image;
    /**
     * The only state a caller changes besides title. It is carried through the parcel as a single
     * byte.
     */
    protected boolean checked;

    public BaseFilter() {
    }

    public BaseFilter(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * A filter for a taxonomy item: shown with the item's title, description and image.
     */
    public BaseFilter(String id, ItemTypologies item) {
        this.id = id;
        this.title = item.getTitle();
        this.description = item.getDescription();
        this.image = item.getImgUrl();
    }

    protected BaseFilter(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        // A byte of 0 reads back as false and any other byte as true, which matches the 1 or 0
        // written in writeToParcel.
        this.checked = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseFilter)) return false;
        // Objects.equals treats two null ids as equal, so all filters without an id match each
        // other.
        return Objects.equals(id, ((BaseFilter) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: only id is hashed, and a null id hashes to 0.
        return Objects.hashCode(id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BaseFilter> CREATOR = new Parcelable.Creator<BaseFilter>() {
        @Override
        public BaseFilter createFromParcel(Parcel source) {
            return new BaseFilter(source);
        }

        @Override
        public BaseFilter[] newArray(int size) {
            return new BaseFilter[size];
        }
    };
}
