/*
 * RecyclerView adapter for a row of page-indicator dots. Each row holds a normal and a selected
 * icon, shows one and hides the other according to the item's isSelected, and scales both by its
 * dimensionScale. The adapter keeps its own list of items, which callers replace through
 * updateData.
 */
package com.renmerex.mycosta.widget.adapter.staticpager

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.invisible
import com.renmerex.mycosta.extensions.visible

import kotlinx.android.synthetic.main.view_item_static_page_indicator.view.*

class StaticPageIndicatorAdapter(
        private val normalIconResId: Int,
        private val selectedIconResId: Int
) : RecyclerView.Adapter<StaticPageIndicatorAdapter.ViewHolder>() {

    // Holds the same item objects as the caller's list, not copies, so a change to an item's
    // fields shows on its next bind.
    private val dataList: ArrayList<StaticPageIndicatorItem> = ArrayList()

    fun updateData(dataList: List<StaticPageIndicatorItem>) {
        this.dataList.clear()
        // updateData does not notify the RecyclerView, so the new items appear only after the
        // caller calls a notify method.
        this.dataList.addAll(dataList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_item_static_page_indicator, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), normalIconResId, selectedIconResId)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    private fun getItem(position: Int): StaticPageIndicatorItem {
        return dataList[position]
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: StaticPageIndicatorItem, normalIconResId: Int, selectedIconResId: Int) {
            // Both icons are set on every bind, so each holder uses the icon ids given to this
            // adapter.
            itemView.staticPageIndicatorNormalImageView.setImageResource(normalIconResId)
            itemView.staticPageIndicatorSelectedImageView.setImageResource(selectedIconResId)

            if(item.isSelected) {
                itemView.staticPageIndicatorNormalImageView.invisible()
                itemView.staticPageIndicatorSelectedImageView.visible()
            } else {
                itemView.staticPageIndicatorNormalImageView.visible()
                itemView.staticPageIndicatorSelectedImageView.invisible()
            }

            // Scaling is done around the view's pivot, by default its centre, and leaves the
            // layout size unchanged, so a scale of 0.5 halves the drawn dot without moving its
            // neighbours.
            itemView.staticPageIndicatorNormalImageView.resize( item.dimensionScale)
            itemView.staticPageIndicatorSelectedImageView.resize( item.dimensionScale)
        }

        private fun View.resize(scale: Float) {
            scaleX = scale
            scaleY = scale
        }
    }
}
