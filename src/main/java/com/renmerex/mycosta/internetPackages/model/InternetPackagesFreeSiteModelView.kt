/*
 * A list item holding the free site entries, tagged freeSites_item. It parcels the list as a typed
 * list, and the entries are rebuilt through their own CREATOR.
 */
package com.renmerex.mycosta.internetPackages.model

import android.os.Parcel
import android.os.Parcelable

class InternetPackagesFreeSiteModelView(val freeSiteList: List<InternetPackagesFreeSiteItemModelView>) :
    AInternetPackagesModelView(TYPE), Parcelable {
    /**
     * The list is rebuilt with the item CREATOR. The !! throws when the parcel holds a null list
     * at this position.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(InternetPackagesFreeSiteItemModelView)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(freeSiteList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InternetPackagesFreeSiteModelView> {
        override fun createFromParcel(parcel: Parcel): InternetPackagesFreeSiteModelView {
            return InternetPackagesFreeSiteModelView(parcel)
        }

        override fun newArray(size: Int): Array<InternetPackagesFreeSiteModelView?> {
            return arrayOfNulls(size)
        }

        /**
         * The type tag passed to the base class so this item can be told apart from category
         * items.
         */
        const val TYPE = "freeSites_item"
    }
}
