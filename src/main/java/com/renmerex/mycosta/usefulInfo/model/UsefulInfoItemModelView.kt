/*
 * Clickable row model with a title, image URL, id and a nested list of info entries. TYPE
 * "type_item" makes UsefullInfoAdapter show it with ItemViewHolder. Being Parcelable, it can be
 * passed along whole once the row is tapped.
 */
package com.renmerex.mycosta.usefulInfo.model

import android.os.Parcel
import android.os.Parcelable

class UsefulInfoItemModelView(val title: String, val imageUrl: String, val id: String, val itemList: List<UsefulInfoItemInfoListItemModelView>) : AUsefulInfoModelView(
        TYPE), Parcelable {

    /**
     * Reads the three strings, then rebuilds the list through the entry type's CREATOR, mirroring
     * the order in writeToParcel.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.createTypedArrayList(UsefulInfoItemInfoListItemModelView)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        parcel.writeString(id)
        parcel.writeTypedList(itemList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UsefulInfoItemModelView> {
        /**
         * Declared inside CREATOR, so UsefulInfoItemModelView.TYPE resolves here, as the adapter
         * expects.
         */
        const val TYPE = "type_item"

        override fun createFromParcel(parcel: Parcel): UsefulInfoItemModelView {
            return UsefulInfoItemModelView(parcel)
        }

        override fun newArray(size: Int): Array<UsefulInfoItemModelView?> {
            return arrayOfNulls(size)
        }
    }
}
