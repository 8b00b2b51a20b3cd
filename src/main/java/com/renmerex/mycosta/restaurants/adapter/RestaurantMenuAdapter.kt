/*
 * Shows a restaurant menu in a RecyclerView from a fixed list of menu items, with one row layout
 * for every item. The adapter inflates each row, and the holder's onBindHolder finds its item by
 * position in the adapter's list. It then fills the row either as a course heading or as a dish
 * with name, description and price. The list is only read, never changed, so getItemCount always
 * matches it.
 */
package com.renmerex.mycosta.restaurants.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.restaurants.model.RestaurantMenuModelView
import com.renmerex.mycosta.widget.CostaTextView

/**
 * Rows follow the order of the list passed in, which is kept as given.
 */
class RestaurantMenuAdapter(private val mData: List<RestaurantMenuModelView>)
    : RecyclerView.Adapter<RestaurantMenuAdapter.ItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.restaurant_menu_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Every row uses the same layout, so one view type, 0, is all recycling needs.
     */
    override fun getItemViewType(position: Int): Int = 0

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * An item with a non-empty course becomes a heading row, and TextUtils.isEmpty also treats
         * a null course as empty. Any other item shows its dish fields in the container.
         */
        fun onBindHolder(position: Int) {
            val item = mData[position]

            // Holders are recycled, so both sections are made visible again before one is hidden
            if (!TextUtils.isEmpty(item.course)) {
                val course = itemView.findViewById<TextView>(R.id.course)
                course.visibility = View.VISIBLE
                course.text = item.course
                itemView.findViewById<LinearLayout>(R.id.container).gone()
            } else {
                itemView.findViewById<TextView>(R.id.course).gone()
                itemView.findViewById<LinearLayout>(R.id.container).visibility = View.VISIBLE
                // Dish fields are set only on this branch. A heading row keeps whatever a recycled
                // holder last put in them, hidden inside the gone container.
                itemView.findViewById<CostaTextView>(R.id.price).text = item.price
                itemView.findViewById<CostaTextView>(R.id.description).text = item.description
                itemView.findViewById<CostaTextView>(R.id.name).text = item.name
            }
        }

    }
}
