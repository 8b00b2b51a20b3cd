/*
 * Shows each gallery item as a large image in a RecyclerView and forwards taps to an
 * ItemClickListener as the item's adapter position. updateData replaces the list and refreshes all
 * rows. Every row uses the same big-image layout and loads item.path, whether or not the item is a
 * video.
 */
package com.renmerex.mycosta.excursion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.renmerex.mycosta.R
import com.renmerex.mycosta.network.excursions.GalleryItemData
import com.renmerex.mycosta.utils.ImageCache

class GalleryBigImageAdapter(var listener: ItemClickListener) : RecyclerView.Adapter<GalleryBigImageAdapter.VH>() {

    private var mData: ArrayList<GalleryItemData> = arrayListOf()

    interface ItemClickListener{
        fun onClick(position: Int)
    }

    fun updateData(list: ArrayList<GalleryItemData>){

        // The caller's list is held by reference rather than copied, so later changes to it are
        // shown after the next notify.
        mData = list
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryBigImageAdapter.VH {

        val rootView =
                LayoutInflater.from(parent.context).inflate(R.layout.view_gallery_big_image, parent, false)

        val holder =
                GalleryBigImageAdapter.VH(rootView)

        return holder
    }

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: GalleryBigImageAdapter.VH, position: Int) {
        holder.onBind(mData[position], position, listener)
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBind(item: GalleryItemData, position: Int, listener: ItemClickListener) {

            ImageCache.getInstance().loadImage(itemView.findViewById<ImageView>(R.id.bigImage), item.path)

            // The click reports the position captured when this holder was last bound, not a value
            // looked up at tap time.
            itemView.findViewById<LinearLayout>(R.id.rootBigImage).setOnClickListener  {

                listener.onClick(position)

            }

        }

    }
}
