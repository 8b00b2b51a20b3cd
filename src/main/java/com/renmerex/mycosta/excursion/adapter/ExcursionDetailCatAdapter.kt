/*
 * Shows a row of icons for the categories of an excursion detail, each loaded from its iconId.
 * Tapping a row opens LegendActivity with that same iconId and the adapter's portId. The list is
 * fixed at construction, so new data needs a new adapter.
 */
package com.renmerex.mycosta.excursion.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.model.ExcursionDetailCatModelView
import com.renmerex.mycosta.excursion.ui.LegendActivity
import com.renmerex.mycosta.extensions.loadImage

import kotlinx.android.synthetic.main.excursion_detail_category_item.view.*

class ExcursionDetailCatAdapter constructor(private val mData: List<ExcursionDetailCatModelView>, val portId: String) : RecyclerView.Adapter<ExcursionDetailCatAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.excursion_detail_category_item, parent, false)
        return ItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    // Every row uses the same layout, so any holder can be reused at any position.
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class ItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            val item = mData[position]
            // The iconId is passed to loadImage in the same way ExcursionCategoryAdapter passes
            // categoryIconUrl.
            itemView.icon.loadImage(item.iconId)
            // The listener is replaced on every bind, so a recycled row opens the legend for its
            // current item.
            itemView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    // The cast requires the list to sit in an Activity context; otherwise it
                    // throws ClassCastException.
                    LegendActivity.startActivity(itemView.context as Activity, item.iconId,portId)
                }

            })
        }
    }


}
