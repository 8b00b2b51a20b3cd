/*
 * Carries the state for a package detail screen: the package, its available and used consumption,
 * the session status, an access token and free sites. It is a Parcelable whose constructor and
 * writeToParcel share one field order. Unlike the category detail item, its strings are read back
 * as nullable values, so a null written stays null. Nested objects are parceled through their own
 * Parcelable support.
 */
package com.renmerex.mycosta.internetPackages.model

import android.os.Parcel
import android.os.Parcelable
import com.renmerex.mycosta.network.internetPackages.PackageType
import com.renmerex.mycosta.network.internetPackages.session.ActiveSessionDetail
import com.renmerex.mycosta.network.internetPackages.session.Consumption
import com.renmerex.mycosta.network.internetPackages.session.ConsumptionDetail

class InternetPackagesDetailModelView(
    var imageUrl: String?,
    var packageTitle: String?,
    var packageName: String?,
    var types: List<PackageType>?,
    var available: Consumption?,
    var used: ConsumptionDetail?,
    var isSessionActive: Boolean,
    var token: String?,
    var isPackageListEmpty: Boolean,
    var activeSessionDetail: ActiveSessionDetail?,
    var freeSiteModelView: InternetPackagesFreeSiteModelView?,
    var packageId: String?,
    val id: String?
) : Parcelable {

    /**
     * Mirrors writeToParcel step by step. The nested objects are loaded with each type's own class
     * loader. The isSessionActive and isPackageListEmpty bytes become true when nonzero. The last
     * two reads take packageId and then id, in that order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(PackageType.CREATOR),
        parcel.readParcelable(Consumption::class.java.classLoader),
        parcel.readParcelable(ConsumptionDetail::class.java.classLoader),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(ActiveSessionDetail::class.java.classLoader),
        parcel.readParcelable(InternetPackagesFreeSiteModelView::class.java.classLoader),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Layout: three strings, the types list, two consumption objects, a session flag byte, the
     * token, a list-empty flag byte, then the session detail, the free sites, packageId and id.
     * Any change needs the same change in the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(packageTitle)
        parcel.writeString(packageName)
        parcel.writeTypedList(types)
        parcel.writeParcelable(available, flags)
        parcel.writeParcelable(used, flags)
        parcel.writeByte(if (isSessionActive) 1 else 0)
        parcel.writeString(token)
        parcel.writeByte(if (isPackageListEmpty) 1 else 0)
        parcel.writeParcelable(activeSessionDetail, flags)
        parcel.writeParcelable(freeSiteModelView, flags)
        parcel.writeString(packageId)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework rebuilds instances through this CREATOR, which calls the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<InternetPackagesDetailModelView> {
        override fun createFromParcel(parcel: Parcel): InternetPackagesDetailModelView {
            return InternetPackagesDetailModelView(parcel)
        }

        override fun newArray(size: Int): Array<InternetPackagesDetailModelView?> {
            return arrayOfNulls(size)
        }
    }
}
