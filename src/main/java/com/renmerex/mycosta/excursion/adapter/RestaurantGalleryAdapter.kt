package com.renmerex.mycosta.excursion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.loadImageWithPlaceholderAndFallback
import com.renmerex.mycosta.network.restaurant.Gallery

/**
 * The list is fixed at construction. There is no way to update it later.
 */
class RestaurantGalleryAdapter(private val mData: List<Gallery>) : RecyclerView.Adapter<RestaurantGalleryAdapter.ItemViewHolder>() {

    override fun onBindViewHolder(holder: RestaurantGalleryAdapter.ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantGalleryAdapter.ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.restaurant_gallery_item, parent, false))
    }

    // Effectively endless, positions wrap around the gallery items
    override fun getItemCount(): Int {
        return if (mData.isEmpty()) 0 else Integer.MAX_VALUE
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindHolder(position: Int) {
            // Wraps the endless position into the list range. With 3 items, position 7 shows index
            // 1. An empty list is never bound, as the count is then 0.
            val index = position % mData.size
            val mediaData = mData[index]
            val imageView = itemView.findViewById<ImageView>(R.id.gallery_image)
            imageView.loadImageWithPlaceholderAndFallback(mediaData.thumbnailUrl, R.drawable.restaurant_fallback, R.drawable.restaurant_fallback)
        }
    }
}
