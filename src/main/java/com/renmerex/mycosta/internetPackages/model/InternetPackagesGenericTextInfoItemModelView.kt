/*
 * Carries three strings through a Parcel, written and read in the same order: image path, title,
 * description. Its companion CREATOR is what the list holder passes to createTypedArrayList to
 * rebuild each item.
 */
package com.renmerex.mycosta.internetPackages.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One titled text (terms or how-it-works entry); imageUrl is carried along but callers pass "".
 */
class InternetPackagesGenericTextInfoItemModelView(
    val imageUrl: String,
    val title: String,
    val description: String
) : Parcelable {
    /**
     * toString only turns the nullable read result into a non-null String; every field is written
     * non-null, so a round trip returns the same texts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InternetPackagesGenericTextInfoItemModelView> {
        override fun createFromParcel(parcel: Parcel): InternetPackagesGenericTextInfoItemModelView {
            return InternetPackagesGenericTextInfoItemModelView(parcel)
        }

        override fun newArray(size: Int): Array<InternetPackagesGenericTextInfoItemModelView?> {
            return arrayOfNulls(size)
        }
    }
}
