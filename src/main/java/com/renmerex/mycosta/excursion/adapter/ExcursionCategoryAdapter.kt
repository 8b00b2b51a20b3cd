/*
 * Shows a vertical list of excursion categories for one port, each row holding the category icon,
 * its name and a nested two-column grid of that category's excursions. updateData swaps in a whole
 * new list and redraws every row. onCreateViewHolder stores the parent's context, which later
 * binds use for dimension lookups, so a holder must be created before any bind reads it. Each bind
 * gives the grid a fresh ExcursionAdapter, sends an analytics event when the grid is dragged, and
 * makes the row open LegendActivity with the category's icon URL and the adapter's portId.
 */
package com.renmerex.mycosta.excursion.adapter

import android.app.Activity
import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.model.ExcursionItemCategoryModelView
import com.renmerex.mycosta.excursion.ui.LegendActivity
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.widget.decoration.SpacesItemDecoration

import kotlinx.android.synthetic.main.excursion_category_item.view.*

import java.util.ArrayList

class ExcursionCategoryAdapter(val portId: String) : RecyclerView.Adapter<ExcursionCategoryAdapter.ItemViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until updateData is called.
     */
    private var mData: List<ExcursionItemCategoryModelView> = ArrayList()
    /**
     * Because it is lateinit, reading it before onCreateViewHolder has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    fun updateData(list: List<ExcursionItemCategoryModelView>) {
        this.mData = list
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        mContext = parent.context
        val v = LayoutInflater.from(mContext).inflate(R.layout.excursion_category_item, parent, false)
        return ItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Every row uses the same layout, so any holder can be reused at any position.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class ItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            val item = mData[position]

            // A resource id of -1 or 0 counts as no local drawable; for example, categoryResId 0
            // makes the icon load from categoryIconUrl instead.
            if (item.categoryResId != -1 && item.categoryResId != 0) {
                itemView.categoryIcon.setImageResource(item.categoryResId)
            } else {
                itemView.categoryIcon.loadImage(item.categoryIconUrl)
            }
            itemView.excursionCategoryName.text = item.categoryName

            // The nested list gets the excursions of the category shown now on every bind
            itemView.excursion_list.adapter = ExcursionAdapter(item.excursionList)
            // The nested list is configured only the first time this holder is bound
            if (itemView.excursion_list.layoutManager == null) {
                // Because this runs only once per holder, a recycled holder keeps the swipe
                // listener of the first category it showed.
                itemView.excursion_list.layoutManager = GridLayoutManager(itemView.context, 2, GridLayoutManager.VERTICAL, false)
                // The spacing is horizontal only; the vertical spacing is 0.
                itemView.excursion_list.addItemDecoration(SpacesItemDecoration(mContext.resources.getDimensionPixelOffset(R.dimen.excursion_cell_grid_spacing_horizontal), 0))
                // Turns off nested scrolling for the grid, so it does not dispatch nested scroll
                // events to its scrolling parents.
                ViewCompat.setNestedScrollingEnabled(itemView.excursion_list, false)

                itemView.excursion_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Only the start of a drag counts, not settling or idle, so one swipe
                        // sends one event. The port id is taken from the first excursion in the
                        // category.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            itemView.context.track(AnalyticsEvent.trackExcursionsSwipe((item.excursionList[0]).portId, item.categoryId))
                        }
                    }
                })
            }

            // The listener is replaced on every bind, so a click always uses the item currently
            // bound to the row.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The cast requires the list to be hosted in an Activity context; otherwise it
                    // throws ClassCastException.
                    LegendActivity.startActivity(itemView.context as Activity, item.categoryIconUrl, portId)
                }
            })
        }
    }

}
