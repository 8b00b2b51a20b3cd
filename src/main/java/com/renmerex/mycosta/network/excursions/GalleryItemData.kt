/*
 * Describes one gallery entry (media path, thumbnail path, video flag, selection state and type)
 * and makes it Parcelable so it can be passed between Android components.
 */
package com.renmerex.mycosta.network.excursions

import android.os.Parcel
import android.os.Parcelable
import com.renmerex.mycosta.excursion.ui.GalleryActivityNew

data class GalleryItemData(
  var path: String,
  var thumbPath: String = "",
  var isVideo: Boolean,
  var isSelected: Boolean = false,
  var type: GalleryActivityNew.Type
) : Parcelable {

  /**
   * Reads the fields in exactly the order writeToParcel writes them; each boolean arrives as an
   * int, where 1 means true.
   */
  constructor(source: Parcel) : this(
      source.readString(),
      source.readString(),
      1 == source.readInt(),
      1 == source.readInt(),
      GalleryActivityNew.Type.values()[source.readInt()]
  )

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(path)
    writeString(thumbPath)
    writeInt((if (isVideo) 1 else 0))
    writeInt((if (isSelected) 1 else 0))
    // Type is stored by its enum ordinal, so reordering the GalleryActivityNew.Type values would
    // make an existing parcel restore a different type.
    writeInt(type.ordinal)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GalleryItemData> = object : Parcelable.Creator<GalleryItemData> {
      override fun createFromParcel(source: Parcel): GalleryItemData = GalleryItemData(source)
      override fun newArray(size: Int): Array<GalleryItemData?> = arrayOfNulls(size)
    }
  }
}
