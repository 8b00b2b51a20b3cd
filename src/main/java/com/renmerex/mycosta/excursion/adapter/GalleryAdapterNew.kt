/*
 * Binds excursion gallery items into a RecyclerView preview that shows at most four entries, and
 * uses a single-image layout when exactly one item is present. updateData trims the incoming list
 * through getNormalizeArray, keeps the untrimmed list in mDataOriginal and refreshes the view. The
 * inner VH then reads adapter state (isSingleImage, mAnalyticsInfo, mDataOriginal) while binding.
 * Tapping any tile reports to the listener whether it is a video and opens GalleryActivityNew on
 * the full list.
 */
package com.renmerex.mycosta.excursion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.ui.GalleryActivityNew
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.excursions.GalleryItemData
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaGridGalleryView
import com.renmerex.mycosta.widget.RoundedCornerLayout

class GalleryAdapterNew(var listener: OnSendInfoToAnalytics, val restaurantName: String = "", val section: String = "") :
        RecyclerView.Adapter<GalleryAdapterNew.VH>() {

    /**
     * The trimmed list that is actually displayed; getItemCount and bind positions refer to this
     * list, not to mDataOriginal.
     */
    private var mData: List<GalleryItemData> = mutableListOf()
    /**
     * Set by getNormalizeArray once more than four items arrive; it makes the last displayed tile
     * show the overflow overlay.
     */
    private var isOverflow: Boolean = false
    /**
     * Set while holders are created for a one-item list; VH then skips the overflow overlay
     * handling.
     */
    private var isSingleImage: Boolean = false
    var mDataOriginal = arrayListOf<GalleryItemData>()
    var mAnalyticsInfo: CostaGridGalleryView.AnalyticsInfo? = null

    interface OnSendInfoToAnalytics{
        fun onClick(isVideo: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAdapterNew.VH {
        val holder: VH

        // The layout depends on mData at the moment each holder is created: exactly one item gives
        // the single layout, and any other size gives the grid tile.
        if (mData.isNotEmpty() && mData.size == 1){

            isSingleImage = true

            val rootView =
                    LayoutInflater.from(parent.context).inflate(R.layout.view_gallery_single, parent, false)

            holder =
                    VH(rootView)

        } else{

            val rootView =
                    LayoutInflater.from(parent.context).inflate(R.layout.view_gallery_item, parent, false)

            holder =
                    VH(rootView)

        }

        return holder
    }

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: GalleryAdapterNew.VH, position: Int) {
        // Example: six items are trimmed to four, so itemCount is 4 and only position 3 gets the
        // overflow overlay.
        holder.onBind(mData[position],  isOverflow && (position == itemCount - 1), listener)
    }

    // Shows at most four items; the last shown one then gets the overflow overlay.
    private fun getNormalizeArray(list: List<GalleryItemData>): List<GalleryItemData> {

        if (list.isNotEmpty() && list.size > 4) {

            isOverflow = true

            return list.subList(0, 4)

        } else {

            return list

        }

    }

    fun updateData(list: ArrayList<GalleryItemData>, analitycsInfo: CostaGridGalleryView.AnalyticsInfo?) {

        // A null argument keeps the analytics info stored by an earlier call.
        analitycsInfo?.apply {  mAnalyticsInfo = this  }

        mData = getNormalizeArray(list)
        // The untrimmed list is kept so the full-screen gallery gets every item, including those
        // beyond the first four.
        mDataOriginal = list

        notifyDataSetChanged()

    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBind(itemData: GalleryItemData, shouldShowLastItemOverflow: Boolean, listener : OnSendInfoToAnalytics) {

            val placeHolder = itemView.findViewById<ImageView>(R.id.itemGalleryImage)

            // Videos show their thumbnail, while plain images load from their own path.
            val url = if (itemData.isVideo) {

                itemData.thumbPath

            } else {

                itemData.path

            }


            ImageCache.getInstance().loadImageWithPlaceholderGallery(placeHolder, url)

            if(!isSingleImage) {

                if (shouldShowLastItemOverflow) {

                    itemView.findViewById<LinearLayout>(R.id.imageOverlayOverflow).visible()


                } else {

                    itemView.findViewById<LinearLayout>(R.id.imageOverlayOverflow).gone()

                }

            }

            // The overflow tile never shows the video icon, even when its item is a video.
            if (itemData.isVideo && !shouldShowLastItemOverflow) {

                itemView.findViewById<LinearLayout>(R.id.containerVideoIcon).visible()

            } else {

                itemView.findViewById<LinearLayout>(R.id.containerVideoIcon).gone()

            }

            itemView.findViewById<RoundedCornerLayout>(R.id.galleryItemRoot).setOnClickListener{

                listener.onClick(itemData.isVideo)

                // Missing analytics info yields empty id strings rather than null.
                val portId = mAnalyticsInfo?.let { it.portId.toString() } ?: ""
                val tourId = mAnalyticsInfo?.let { it.tourId.toString() } ?: ""
                GalleryActivityNew.startActivity(itemView.context,
                        mDataOriginal,
                        itemData.path,
                         portId,
                         tourId,
                        GalleryActivityNew.Type.EXCURSION,
                        restaurantName,
                        section
                    )
            }
        }

    }
}
