/*
 * Describes one deck plan entry in a list: a target app schema, a display name and optional
 * extras. It is tagged with TYPE through its base class and is parcelable so it can travel between
 * components. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.renmerex.mycosta.deckPlans.model

import android.os.Parcel
import android.os.Parcelable

import com.renmerex.mycosta.network.menu.featureFlag.FallbackResponse
import com.renmerex.mycosta.usefulInfo.model.ADeckPlansModelView

class DeckPlansItemModelView(
        val appSchema: String,
        val name: String,

        val id: String? = "",
        val availabilityShips: Boolean? = false,
        val visibilityShips: Boolean? = false,

        val version: String? = "",

        var images: List<String>? = listOf(),

        var fallback: FallbackResponse? = FallbackResponse()
) : ADeckPlansModelView(TYPE), Parcelable {
    companion object CREATOR : Parcelable.Creator<DeckPlansItemModelView> {
        override fun createFromParcel(parcel: Parcel): DeckPlansItemModelView {
            return DeckPlansItemModelView(parcel)
        }

        override fun newArray(size: Int): Array<DeckPlansItemModelView?> {
            return arrayOfNulls(size)
        }

        /**
         * Passed to the ADeckPlansModelView constructor as this item's type.
         */
        const val TYPE = "type_item"
    }

    /**
     * Reads the fields in the order writeToParcel writes them. The Booleans go through writeValue
     * and readValue, which keep a type tag so that null survives; as? yields null for anything
     * that is not a Boolean. createStringArrayList pairs with writeStringList and returns null for
     * a list written as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readParcelable(FallbackResponse::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appSchema)
        parcel.writeString(name)
        parcel.writeString(id)
        parcel.writeValue(availabilityShips)
        parcel.writeValue(visibilityShips)
        parcel.writeString(version)
        parcel.writeStringList(images)
        parcel.writeParcelable(fallback, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
