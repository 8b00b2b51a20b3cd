/*
 * A free site entry made of a title and a link, parceled as two strings in that order.
 */
package com.renmerex.mycosta.internetPackages.model

import android.os.Parcel
import android.os.Parcelable

class InternetPackagesFreeSiteItemModelView(val title: String, val link: String) : Parcelable {
    /**
     * The !! makes this throw a NullPointerException when either string read from the parcel is
     * null, instead of building an item with missing text.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InternetPackagesFreeSiteItemModelView> {
        override fun createFromParcel(parcel: Parcel): InternetPackagesFreeSiteItemModelView {
            return InternetPackagesFreeSiteItemModelView(parcel)
        }

        override fun newArray(size: Int): Array<InternetPackagesFreeSiteItemModelView?> {
            return arrayOfNulls(size)
        }
    }
}
