/*
 * Carries a single header title as a Parcelable; writeToParcel stores that one string, and CREATOR
 * reads it back through the Parcel constructor.
 */
package com.renmerex.mycosta.usefulInfo.bundle

import android.os.Parcel
import android.os.Parcelable

class UsefulInfoBundle() : Parcelable {

    var headerTitle = ""

    /**
     * Must read exactly what writeToParcel writes, in the same order.
     */
    constructor(parcel: Parcel) : this() {
        headerTitle = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headerTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UsefulInfoBundle> {
        override fun createFromParcel(parcel: Parcel): UsefulInfoBundle {
            return UsefulInfoBundle(parcel)
        }

        override fun newArray(size: Int): Array<UsefulInfoBundle?> {
            return arrayOfNulls(size)
        }
    }
}
