/*
 * Carries an image path, a title and a list of text items through a Parcel, writing the two
 * strings first and the typed list after them, with the companion object serving as CREATOR.
 */
package com.renmerex.mycosta.internetPackages.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A titled list of texts (terms or how it works); imageUrl is carried along but callers pass "".
 */
class InternetPackagesGenericInfoModelView(
    val imageUrl: String,
    val title: String,
    val itemList: List<InternetPackagesGenericTextInfoItemModelView>
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.createTypedArrayList(InternetPackagesGenericTextInfoItemModelView) ?: arrayListOf()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(title)
        // writeTypedList writes each item through that item's own writeToParcel, which the read
        // side matches with createTypedArrayList and the item's CREATOR; a null list read back
        // becomes an empty list.
        parcel.writeTypedList(itemList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InternetPackagesGenericInfoModelView> {
        override fun createFromParcel(parcel: Parcel): InternetPackagesGenericInfoModelView {
            return InternetPackagesGenericInfoModelView(parcel)
        }

        override fun newArray(size: Int): Array<InternetPackagesGenericInfoModelView?> {
            return arrayOfNulls(size)
        }
    }
}
