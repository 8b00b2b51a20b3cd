/*
 * Holds one purchasable internet package and lets it be passed between Android components as a
 * Parcelable. writeToParcel flattens the fields in a fixed order and the Parcel constructor reads
 * them back in that same order, so the two must change together. The CREATOR companion is what
 * Android uses to rebuild instances, and it delegates to the Parcel constructor. The three flags
 * are stored as single bytes, and isFeePaid is mutable but is still written, so a changed value is
 * kept across parceling.
 */
package com.renmerex.mycosta.internetPackages.model

import android.os.Parcel
import android.os.Parcelable
import com.renmerex.mycosta.network.internetPackages.PackageType

class InternetPackageCategoryDetailItemModelView(
    val packageId: String,
    val imageDetailUrl: String,
    val categoryTitle: String,
    val description: String,
    val packageTitle: String,
    val currency: String,
    val unitPrice: String,
    val id: String,
    val terms: InternetPackagesGenericInfoModelView?,
    val types: List<PackageType>?,
    val bffPrepurchased: Boolean,
    val bffPrebooked: Boolean,
    var isFeePaid: Boolean = false
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them. Each string is turned into a
     * non-null String with toString(), and the terms use their own class loader. Each flag byte
     * reads as true when it is nonzero, so a written 1 becomes true and a 0 becomes false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readParcelable(InternetPackagesGenericInfoModelView::class.java.classLoader),
        parcel.createTypedArrayList(PackageType.CREATOR),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    /**
     * Order here defines the parcel layout: eight strings, then terms, then the types list, then
     * three flag bytes. Reordering any line without changing the constructor would shift every
     * later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageId)
        parcel.writeString(imageDetailUrl)
        parcel.writeString(categoryTitle)
        parcel.writeString(description)
        parcel.writeString(packageTitle)
        parcel.writeString(currency)
        parcel.writeString(unitPrice)
        parcel.writeString(id)
        parcel.writeParcelable(terms, flags)
        parcel.writeTypedList(types)
        parcel.writeByte(if (bffPrepurchased) 1 else 0)
        parcel.writeByte(if (bffPrebooked) 1 else 0)
        parcel.writeByte(if (isFeePaid) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR when it unparcels. newArray returns an
     * array of nulls of the requested size for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<InternetPackageCategoryDetailItemModelView> {
        override fun createFromParcel(parcel: Parcel): InternetPackageCategoryDetailItemModelView {
            return InternetPackageCategoryDetailItemModelView(parcel)
        }

        override fun newArray(size: Int): Array<InternetPackageCategoryDetailItemModelView?> {
            return arrayOfNulls(size)
        }
    }
}
