/*
 * Carries a header title and a voucher flag between Android components as a Parcelable. The parcel
 * constructor must read the fields in the same order that writeToParcel writes them.
 */
package com.renmerex.mycosta.internetPackages.bundle

import android.os.Parcel
import android.os.Parcelable

class InternetPackageBundle() : Parcelable {
    var headerTitle: String = ""
    var showVoucher: Boolean = true

    /**
     * Reads the title, then the flag, in writeToParcel's order. Any byte other than 0 reads as
     * true.
     */
    constructor(parcel: Parcel) : this() {
        headerTitle = parcel.readString()
        showVoucher = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headerTitle)
        parcel.writeByte(if (showVoucher) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs a static field named CREATOR, which this named companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<InternetPackageBundle> {
        override fun createFromParcel(parcel: Parcel): InternetPackageBundle {
            return InternetPackageBundle(parcel)
        }

        override fun newArray(size: Int): Array<InternetPackageBundle?> {
            return arrayOfNulls(size)
        }
    }
}
