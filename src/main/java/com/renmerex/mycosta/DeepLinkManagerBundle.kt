/*
 * Parcelable holder of strings and a FallbackResponse passed between screens, written and restored
 * by hand field by field. The Parcel constructor reads values in exactly the order writeToParcel
 * writes them, with fallback placed between appendForDetailSPA and isRestaurant. Adding or moving
 * a field means changing both methods in step, or every later field is read from the wrong
 * position.
 */
package com.renmerex.mycosta

import android.os.Parcel
import android.os.Parcelable
import com.renmerex.mycosta.network.menu.featureFlag.FallbackResponse

class DeepLinkManagerBundle() : Parcelable {

    var menuMoreItemListDescription: String = ""
    var exploreDecksWebViewTitle: String = ""
    var appendForDetailSPA: String = ""
    /**
     * Kept as text rather than Boolean, defaulting to "false".
     */
    var isRestaurant: String = "false"
    var restaurantId: String = ""
    var idSchema: String = ""
    var fallback: FallbackResponse = FallbackResponse()

    constructor(parcel: Parcel) : this() {
        menuMoreItemListDescription = parcel.readString()
        exploreDecksWebViewTitle = parcel.readString()
        appendForDetailSPA = parcel.readString()
        fallback = parcel.readParcelable(FallbackResponse::class.java.classLoader)
        isRestaurant = parcel.readString()
        restaurantId = parcel.readString()
        idSchema = parcel.readString()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(menuMoreItemListDescription)
        parcel.writeString(exploreDecksWebViewTitle)
        parcel.writeString(appendForDetailSPA)
        parcel.writeParcelable(fallback, flags)
        parcel.writeString(isRestaurant)
        parcel.writeString(restaurantId)
        parcel.writeString(idSchema)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the static CREATOR field when rebuilding instances from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<DeepLinkManagerBundle> {
        override fun createFromParcel(parcel: Parcel): DeepLinkManagerBundle {
            return DeepLinkManagerBundle(parcel)
        }

        override fun newArray(size: Int): Array<DeepLinkManagerBundle?> {
            return arrayOfNulls(size)
        }
    }
}
