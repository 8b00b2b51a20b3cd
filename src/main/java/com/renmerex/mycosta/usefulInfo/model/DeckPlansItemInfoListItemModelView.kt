/*
 * Parcelable entry of three strings (title, id and link) that can be passed inside a Parcel.
 */
package com.renmerex.mycosta.usefulInfo.model

import android.os.Parcel
import android.os.Parcelable

class DeckPlansItemInfoListItemModelView(val title: String, val id: String, val link: String) : Parcelable {

    /**
     * Reads title, id, link in the order writeToParcel writes them; reordering only one side would
     * swap the fields.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(id)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR by name to rebuild instances and typed arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DeckPlansItemInfoListItemModelView> {
        override fun createFromParcel(parcel: Parcel): DeckPlansItemInfoListItemModelView {
            return DeckPlansItemInfoListItemModelView(parcel)
        }

        override fun newArray(size: Int): Array<DeckPlansItemInfoListItemModelView?> {
            return arrayOfNulls(size)
        }
    }
}
