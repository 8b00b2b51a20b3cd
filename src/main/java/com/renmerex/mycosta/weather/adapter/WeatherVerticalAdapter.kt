/*
 * RecyclerView adapter that shows each WeatherItemModelView as a compact row with name, date,
 * small image and min/max temperatures. The constructor's unit flag picks Celsius or Fahrenheit
 * for all rows, and setTempType can change it later. Rows read from the same list they were given,
 * which the adapter never copies or changes.
 */
package com.renmerex.mycosta.weather.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.weather.model.WeatherItemModelView
import kotlinx.android.synthetic.main.weather_line_vertical.view.*

class WeatherVerticalAdapter(
        private val mData: List<WeatherItemModelView>,
        private var mIsCelsius: Boolean
): RecyclerView.Adapter<WeatherVerticalAdapter.ItemViewHolder>() {

    // Changing the unit only flips the flag and rebinds all visible rows through
    // notifyDataSetChanged.
    fun setTempType(isCelsius: Boolean) {
        mIsCelsius = isCelsius
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.weather_line_vertical, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int = mData.size

    inner class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            val data = mData[position]

            if (mIsCelsius) {
                setCTemp(data)
            } else {
                setFTemp(data)
            }

            itemView.title.text = data.name
            // The date is formatted by the vertical-list helper, whose format is separate from the
            // one used by the horizontal adapter.
            itemView.date.text = CostaDateUtils.formatDateForWeatherVerticalAdapter(data.date.time)
            itemView.image.setImageResource(data.smallWeatherImg)
        }

        // A Celsius value of 99 marks a missing temperature
        private fun setCTemp(data: WeatherItemModelView) {
            itemView.minTemp.text = if (data.minTempC != 99) "${data.minTempC}\u00b0" else "-"
            itemView.maxTemp.text = if (data.maxTempC != 99) "${data.maxTempC}\u00b0" else "-"
        }

        /**
         * As in the Celsius case, "-" is chosen from minTempC and maxTempC, so a Celsius value of
         * 99 hides the matching Fahrenheit number as well.
         */
        private fun setFTemp(data: WeatherItemModelView) {
            itemView.minTemp.text = if (data.minTempC != 99) "${data.minTempF}\u00b0" else "-"
            itemView.maxTemp.text = if (data.maxTempC != 99) "${data.maxTempF}\u00b0" else "-"
        }
    }
}
