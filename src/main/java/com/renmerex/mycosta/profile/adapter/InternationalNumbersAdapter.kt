/*
 * Shows international phone numbers in a RecyclerView, with one row per entry of the backing list
 * and a single view type. Each holder reads its entry by position at bind time. It stripes rows by
 * position, fills the country, number, subtitle and message texts, and underlines the number. A
 * tap on the row records an analytics event for the country, then passes the raw number string to
 * the listener, which decides how to place the call.
 */
package com.renmerex.mycosta.profile.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.language.InternationalNumbers
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.widget.CostaTextView

/**
 * Adapter responsible for International Numbers List
 */
class InternationalNumbersAdapter(
        private val mData: ArrayList<InternationalNumbers>, private var mListener: OnItemInternationalNumberClickListener
) : RecyclerView.Adapter<InternationalNumbersAdapter.ItemViewHolder>() {

    /**
     * Every row uses the same layout, so one constant type lets RecyclerView reuse any row for any
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * The callback receives the number exactly as it is stored in the entry.
     */
    interface OnItemInternationalNumberClickListener {
        fun onCall(number: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Inflate the custom layout
        val contactView = LayoutInflater.from(parent.context)
                .inflate(R.layout.international_number_item, parent, false)
        // Return a new holder instance
        return ItemViewHolder(contactView)
    }

    // onBindViewHolder(...) is used to set the Item data
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Get the data model based on position
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int {
        // The list is read live, so later changes to mData appear only once the adapter is
        // notified.
        return mData.size
    }

    /**
     * Custom ViewHolder
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun onBindHolder(position: Int) {
            val item = mData[position]
            val context = itemView.context
            // Both branches set a colour, so a recycled row never keeps the other stripe. Example:
            // position 3 gives white and position 4 gives light grey.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(context.color(R.color.light_grey_background))
            } else {
                itemView.setBackgroundColor(context.color(R.color.white))
            }

            itemView.findViewById<CostaTextView>(R.id.countryET).text = item.country
            // OR-ing the flag keeps the existing paint flags. Reapplying it on a recycled row has
            // no further effect because the bit is already set.
            itemView.findViewById<CostaTextView>(R.id.number).paintFlags = itemView.findViewById<CostaTextView>(R.id.number).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            itemView.findViewById<CostaTextView>(R.id.number).text = item.number
            itemView.findViewById<CostaTextView>(R.id.subTitle).text = item.subtitle
            itemView.findViewById<CostaTextView>(R.id.message).text = item.message

            // Tapping the row tracks the call and hands the number to the listener
            itemView.setOnClickListener {
                // item is captured per bind and setOnClickListener replaces any earlier listener,
                // so a recycled row always reports its latest entry.
                context.track(AnalyticsEvent.trackInternationalNumbersMakeCall(item.country))
                mListener.onCall(item.number)
            }
        }
    }
}
