/*
 * Shows a list of weather entries, each row with two label/value text pairs and a weather icon.
 * updateData replaces the whole backing list and asks the RecyclerView to rebind every row.
 * onBindViewHolder hands each item and the shared listener to ViewHolder.bind, which fills the
 * views and sends taps on any label, value or the icon to onWeatherItemClick for that item.
 */
package com.renmerex.mycosta.itinerary.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.itinerary.model.ItineraryPageMeteoModel
import com.renmerex.mycosta.utils.WeatherUtils

import kotlinx.android.synthetic.main.view_itinerary_page_list_item_meteo.view.*

import java.util.Date

class ItineraryPageMeteoRecyclerAdapter(val listener: IItineraryPageMeteoRecyclerAdapterListener) : RecyclerView.Adapter<ItineraryPageMeteoRecyclerAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own list. updateData copies the caller's items in, so later edits to
     * the caller's list do not change the rows until updateData is called again.
     */
    private val dataList = mutableListOf<ItineraryPageMeteoModel>()

    fun updateData(dataList: List<ItineraryPageMeteoModel>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        // Nothing is diffed here, so every visible row is rebound after each update.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_itinerary_page_list_item_meteo, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, listener)
    }

    override fun getItemCount() = dataList.size

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getItemCount().
     */
    fun getItem(position: Int) = dataList[position]

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ItineraryPageMeteoModel, listener: IItineraryPageMeteoRecyclerAdapterListener) {
            // Each row pair holds the label in first and the value text in second.
            itemView.firstRowLabelView.text = item.firstRow.first
            itemView.secondRowLabelView.text = item.secondRow.first

            // "99" marks a missing value
            itemView.secondRowValueView.text = if (item.secondRow.second !=  "99") item.secondRow.second else "-"
            itemView.firstRowValueView.text = if (item.firstRow.second !=  "99") item.firstRow.second else "-"

            // The icon depends on the item's weather type and on the current time. A result of -1
            // means there is no image to show.
            val weatherWhiteBackgroundImgResource = WeatherUtils.getWeatherWhiteBackgroundImgResource(item.type, Date())
            if (weatherWhiteBackgroundImgResource != -1) {
                itemView.meteoTypeImageView.setImageResource(weatherWhiteBackgroundImgResource)
                itemView.meteoTypeImageView.setOnClickListener {
                    listener.onWeatherItemClick(item)
                }
            } else {
                // Holders are recycled, so the image and click listener are cleared here.
                // Otherwise a row with no icon would keep the previous item's icon and click
                // target.
                itemView.meteoTypeImageView.setImageDrawable(null)
                itemView.meteoTypeImageView.setOnClickListener(null)
            }

            itemView.firstRowLabelView.setOnClickListener {
                listener.onWeatherItemClick(item)
            }

            itemView.secondRowLabelView.setOnClickListener {
                listener.onWeatherItemClick(item)
            }

            itemView.firstRowValueView.setOnClickListener {
                listener.onWeatherItemClick(item)
            }

            itemView.secondRowValueView.setOnClickListener {
                listener.onWeatherItemClick(item)
            }
        }
    }

    /**
     * Receives the tapped item from any of the five clickable views in a row.
     */
    interface IItineraryPageMeteoRecyclerAdapterListener {

        fun onWeatherItemClick(item: ItineraryPageMeteoModel)
    }
}
