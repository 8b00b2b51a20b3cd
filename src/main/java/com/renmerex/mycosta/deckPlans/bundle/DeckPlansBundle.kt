/*
 * Carries a header title and four string options to the deck plans screen as a Parcelable. Every
 * field is a String, including the restaurant flag, and the parcel holds them in one fixed order.
 */
package com.renmerex.mycosta.deckPlans.bundle

import android.os.Parcel
import android.os.Parcelable

class DeckPlansBundle() : Parcelable {
    var headerTitle: String = ""
    var appendForDetailSPA = ""
    var isRestaurant: String = "false"
    var restaurantId : String = ""
    var idSchema: String = ""

    companion object CREATOR : Parcelable.Creator<DeckPlansBundle> {
        override fun createFromParcel(parcel: Parcel): DeckPlansBundle {
            return DeckPlansBundle(parcel)
        }

        override fun newArray(size: Int): Array<DeckPlansBundle?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them. Moving or adding a field
     * on only one side shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        headerTitle = parcel.readString()
        appendForDetailSPA = parcel.readString()
        isRestaurant = parcel.readString()
        restaurantId = parcel.readString()
        idSchema = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headerTitle)
        parcel.writeString(appendForDetailSPA)
        parcel.writeString(isRestaurant)
        parcel.writeString(restaurantId)
        parcel.writeString(idSchema)
    }

    override fun describeContents(): Int {
        return 0
    }
}
