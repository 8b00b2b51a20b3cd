/*
 * Lists the attributes of an excursion detail, one row each with an icon and a text label. The
 * list and the context are fixed when the adapter is built, so showing a different list needs a
 * new adapter.
 */
package com.renmerex.mycosta.excursion.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.model.ExcursionDetailAttributeModelView
import com.renmerex.mycosta.utils.ImageCache

import kotlinx.android.synthetic.main.excursion_detail_attribute_item_view.view.*

class ExcursionDetailAttributeAdapter constructor(private val context: Context, private val mData: List<ExcursionDetailAttributeModelView>) : RecyclerView.Adapter<ExcursionDetailAttributeAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.excursion_detail_attribute_item_view, parent, false)
        return ItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    // Every row shares one layout, so any holder can show any position.
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class ItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            val item = mData[position]
            // The icon is loaded through the shared ImageCache instance using the constructor's
            // context, not the row's own context.
            ImageCache.getInstance().loadAsymmetricImage(context, itemView.icon, item.iconId)
            itemView.label.text = item.description
        }
    }
}
