/*
 * Holds the texts and image shown when data is missing, filled from JSON by the Moshi names on
 * each property and made Parcelable so it can travel between Android components.
 */
package com.renmerex.mycosta.network.menu.featureFlag

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

class FallbackResponse() : Parcelable {
    @Json(name = "image") var image: String? = null
    @Json(name = "noDataDescription") var noDataDescription: String? = null
    @Json(name = "onlyOnBoardDescription") var onlyOnBoardDescription: String? = null
    @Json(name = "noDataTitle") var noDataTitle: String? = null

    /**
     * Reads the four strings in exactly the order writeToParcel writes them, so changing the order
     * on one side only would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        image = parcel.readString()
        noDataDescription = parcel.readString()
        onlyOnBoardDescription = parcel.readString()
        noDataTitle = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(noDataDescription)
        parcel.writeString(onlyOnBoardDescription)
        parcel.writeString(noDataTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FallbackResponse> {
        override fun createFromParcel(parcel: Parcel): FallbackResponse {
            return FallbackResponse(parcel)
        }

        override fun newArray(size: Int): Array<FallbackResponse?> {
            return arrayOfNulls(size)
        }
    }
}
