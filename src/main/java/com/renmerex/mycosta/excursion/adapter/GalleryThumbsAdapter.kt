/*
 * Shows gallery thumbnails in a RecyclerView and reports taps by list position. updateData swaps
 * in the caller's list and redraws every row. onBindViewHolder passes each item, its position, the
 * listener and the context kept from onCreateViewHolder to VH.onBind. VH.onBind loads the
 * thumbnail with a placeholder, shows or hides the video badge and wires the tap.
 */
package com.renmerex.mycosta.excursion.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.excursions.GalleryItemData
import com.renmerex.mycosta.utils.ImageCache
import kotlinx.android.synthetic.main.view_gallery_thumbs.view.*

class GalleryThumbsAdapter(var listener : ItemThumbClickListener) : RecyclerView.Adapter<GalleryThumbsAdapter.VH>() {


    private var mData = ArrayList<GalleryItemData>()
    // Taken from the parent in onCreateViewHolder, which runs before any bind, so the lateinit is
    // set by the time onBindViewHolder reads it.
    private lateinit var mContext : Context

    interface ItemThumbClickListener {
        fun onClick(position: Int)
    }

    fun updateData(list : ArrayList<GalleryItemData>)
    {
        // The list is held by reference, so changes the caller makes to it later appear only after
        // another notify.
        mData = list
        notifyDataSetChanged()
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun onBind(item : GalleryItemData, position: Int, listener : ItemThumbClickListener, mContext : Context) {

            ImageCache.getInstance().loadImageWithPlaceholder(
                itemView.squareItemImageView,
                item.thumbPath,
                mContext.getDrawable(R.drawable.pop_up_join_costa_club_placeholder)
            )

            // Both branches are needed because a recycled row keeps the badge visibility of the
            // item it showed last.
            if(item.isVideo)
            {
                itemView.containerVideoIcon.visible()
            }else
            {
                itemView.containerVideoIcon.gone()
            }

            itemView.thumbRoot.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Sends the position from bind time; updateData rebinds all rows, which
                    // refreshes it.
                    listener.onClick(position)
                }
            })
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_gallery_thumbs,parent,false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = mData.get(position)
        holder.onBind(item,position,listener,mContext)
    }

}
