/*
 * RecyclerView adapter that shows each WeatherItemModelView as a large page with name, date, main
 * image, min/max temperatures and up to four day-period forecasts. The unit flag given to the
 * constructor picks Celsius or Fahrenheit for every row and can be switched later through
 * setTempType. Each bind pulls its labels from the context's current language, so visible text
 * follows the active language on every rebind.
 */
package com.renmerex.mycosta.weather.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.weather.model.WeatherItemModelView
import kotlinx.android.synthetic.main.weather_page_horizontal.view.*

class WeatherHorizontalAdapter(
        private val mData: List<WeatherItemModelView>,
        private var mIsCelsius: Boolean
): RecyclerView.Adapter<WeatherHorizontalAdapter.ItemViewHolder>() {

    // notifyDataSetChanged rebinds every visible page, so the new unit shows without replacing the
    // data list.
    fun setTempType(isCelsius: Boolean) {
        mIsCelsius = isCelsius
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.weather_page_horizontal, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int = mData.size

    inner class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            val data = mData[position]

            // Labels are reset on every bind rather than once at creation, so a language change
            // shows up on the next rebind.
            itemView.minTempLabel.text = itemView.context.currentLanguage().degreeMin
            itemView.maxTempLabel.text = itemView.context.currentLanguage().degreeMax

            if (mIsCelsius) {
                setCTemp(data)
            } else {
                setFTemp(data)
            }

            itemView.title.text = data.name
            itemView.date.text = CostaDateUtils.formatDateForWeatherHorizontalAdapter(data.date.time)
            itemView.mainImg.setImageResource(data.bigWeatherImg)

            // An empty forecast list hides the four-period timeline and shows the not-available
            // message instead.
            if (data.forecastList.isEmpty()) {
                itemView.timelineNotAvaibleContainer.visible()
                itemView.timelineNotAvaibleLabel.text = itemView.context.currentLanguage().dataNotAvailable
            } else {
                itemView.timelineNotAvaibleContainer.gone()

                // Holders are recycled, so every period slot is cleared first; otherwise a period
                // missing from this item would keep the image and label of an earlier item.
                listOf(itemView.morningImg, itemView.afternoonImg, itemView.eveningImg, itemView.nightImg).forEach { it.setImageDrawable(null) }
                listOf(itemView.morningLabel, itemView.afternoonLabel, itemView.eveningLabel, itemView.nightLabel).forEach { it.text = "" }

                // Periods 1 to 4 fill morning, afternoon, evening and night; any other value is
                // skipped, and if a period appears twice the later entry overwrites the earlier
                // one.
                data.forecastList.forEach {
                    when(it.weatherDayPeriod) {
                        1 -> {
                            itemView.morningImg.setImageResource(it.weatherImg)
                            itemView.morningLabel.text = itemView.context.currentLanguage().morning
                        }
                        2 -> {
                            itemView.afternoonImg.setImageResource(it.weatherImg)
                            itemView.afternoonLabel.text = itemView.context.currentLanguage().afternoon
                        }
                        3 -> {
                            itemView.eveningImg.setImageResource(it.weatherImg)
                            itemView.eveningLabel.text = itemView.context.currentLanguage().evening
                        }
                        4 -> {
                            itemView.nightImg.setImageResource(it.weatherImg)
                            itemView.nightLabel.text = itemView.context.currentLanguage().night
                        }
                    }
                }
            }
        }

        // A Celsius value of 99 marks a missing temperature
        private fun setCTemp(data: WeatherItemModelView) {
            itemView.minTemp.text = if (data.minTempC != 99) "${data.minTempC}\u00b0" else "-"
            itemView.maxTemp.text = if (data.maxTempC != 99) "${data.maxTempC}\u00b0" else "-"
        }

        /**
         * The Fahrenheit text is shown or replaced by "-" based on the Celsius fields, so when
         * minTempC is 99 the min shows "-" even if minTempF holds a number.
         */
        private fun setFTemp(data: WeatherItemModelView) {
            itemView.minTemp.text = if (data.minTempC != 99) "${data.minTempF}\u00b0" else "-"
            itemView.maxTemp.text = if (data.maxTempC != 99) "${data.maxTempF}\u00b0" else "-"
        }
    }
}
