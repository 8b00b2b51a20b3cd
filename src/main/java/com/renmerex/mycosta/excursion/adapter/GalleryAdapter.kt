/*
 * Shows a list of image URLs as a RecyclerView gallery, loading each URL into its row's
 * gallery_image view; with two or more images the gallery scrolls without end.
 */
package com.renmerex.mycosta.excursion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.loadImage

class GalleryAdapter(private val mData: List<String>): RecyclerView.Adapter<GalleryAdapter.ItemViewHolder>() {

    // More than one image wraps around endlessly; positions are mapped back with a modulo
    override fun getItemCount(): Int {
        // An empty list gives 0 rows, so the modulo in onBindHolder never runs with a zero
        // divisor.
        return if (mData.size > 1) Int.MAX_VALUE else mData.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gallery_item, parent, false)
        return ItemViewHolder(view)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindHolder(position: Int) {
            // Maps the virtual position back to a real index: position 7 with 3 images gives 7 % 3
            // = 1, the second image.
            val finalPosition = position % mData.size
            val item = mData[finalPosition]
            itemView.findViewById<ImageView>(R.id.gallery_image).loadImage(item)
        }
    }
}
