/*
 * Carries spa or restaurant screen settings between Android components as a Parcelable. The parcel
 * constructor reads the fields back in exactly the order that writeToParcel wrote them.
 */
package com.renmerex.mycosta.restaurants.bundle

import android.os.Parcel
import android.os.Parcelable

class SpaBundle() : Parcelable {
    var isPositionSectionVisible: Boolean = true
    var idSchema: String = ""
    var isRestaurant = false
    var isEmpty = false

    /**
     * Each Boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
     * back as true. The read order must match writeToParcel field for field, or values land in the
     * wrong properties.
     */
    constructor(parcel: Parcel) : this() {
        isPositionSectionVisible = parcel.readByte() != 0.toByte()
        isRestaurant = parcel.readByte() != 0.toByte()
        idSchema = parcel.readString()
        isEmpty = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isPositionSectionVisible) 1 else 0)
        parcel.writeByte(if (isRestaurant) 1 else 0)
        parcel.writeString(idSchema)
        parcel.writeByte(if (isEmpty) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR companion to rebuild single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<SpaBundle> {
        override fun createFromParcel(parcel: Parcel): SpaBundle {
            return SpaBundle(parcel)
        }

        override fun newArray(size: Int): Array<SpaBundle?> {
            return arrayOfNulls(size)
        }
    }

}
