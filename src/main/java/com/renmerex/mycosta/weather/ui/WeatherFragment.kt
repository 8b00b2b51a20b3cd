/*
 * Shows the cruise days' forecast as a horizontal strip and a vertical list, with a
 * Celsius/Fahrenheit switch. onViewCreated reads the full-screen flag, wires the views and
 * subscribes to WeatherViewModel. Each SUCCESS goes through showWeather, which keeps the days the
 * itinerary accepts and builds both adapters in the stored unit. The unit lives in
 * PreferenceStorageManager and is read again whenever adapters are built. In the sheet, the state
 * callbacks show or hide the vertical list and use isExpanded to choose the analytics event.
 */
package com.renmerex.mycosta.weather.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.home.ui.AnchorStateCallback
import com.renmerex.mycosta.home.ui.interfaces.IWeatherManager
import com.renmerex.mycosta.repository.ItineraryRepository
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.weather.WeatherViewModel
import com.renmerex.mycosta.weather.adapter.WeatherHorizontalAdapter
import com.renmerex.mycosta.weather.adapter.WeatherVerticalAdapter
import com.renmerex.mycosta.weather.model.WeatherItemModelView

import kotlinx.android.synthetic.main.fragment_weather.*

/**
 * Forecast for the cruise days: day cards and the "next cruise days" list, with the Celsius /
 * Fahrenheit switch. Shown full screen by WeatherActivity (fromActivity = true) or in the home
 * bottom sheet, whose states arrive through [AnchorStateCallback].
 */
class WeatherFragment : Fragment(), AnchorStateCallback {

    /**
     * Told when the temperature unit changes.
     */
    interface OnWeatherChange {
        /**
         * Called after the new unit is stored and the adapters and label are updated; a host
         * activity that does not implement this is skipped.
         */
        fun onChangeCF()
    }

    private lateinit var weatherViewModel: WeatherViewModel
    private var horizontalAdapter: WeatherHorizontalAdapter? = null
    private var verticalAdapter: WeatherVerticalAdapter? = null
    // Read from the arguments in onViewCreated; false when the fragment was built without
    // newInstance.
    private var fromActivity: Boolean = false
    // True from onStateExpanded until the next anchor or hidden state.
    private var isExpanded: Boolean = false

    companion object {
        private const val ARG_FROM_ACTIVITY = "ARG_FROM_ACTIVITY"

        /**
         * The flag travels in the arguments, so it survives the fragment being recreated.
         */
        fun newInstance(fromActivity: Boolean): WeatherFragment {
            return WeatherFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_FROM_ACTIVITY, fromActivity)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_weather, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fromActivity = arguments?.getBoolean(ARG_FROM_ACTIVITY) ?: false

        weatherTitle.text = currentLanguage().titleWeather
        weatherNextDaysTitle.text = currentLanguage().nextCruisesDays
        weatherNotAvailableLabel.text = currentLanguage().dataNotAvailable

        weatherHorizontalList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        weatherVerticalList.layoutManager = LinearLayoutManager(context)

        weatherClose.setOnClickListener {
            // In the sheet the host activity must implement IWeatherManager, or the cast throws.
            if (fromActivity) {
                activity?.finish()
            } else {
                (activity as IWeatherManager).hideWeather()
            }
        }
        weatherUnitSwitch.setOnClickListener { changeTemperatureUnit() }
        weatherNextDaysTitle.setOnClickListener {
            // Opening the full list applies only in the sheet, since full screen already shows it.
            if (!fromActivity) {
                (activity as IWeatherManager).showCompleteWeather()
            }
        }
        // The label starts from the stored unit, the same value showWeather passes to the
        // adapters.
        updateUnitLabel(PreferenceStorageManager.getInstance().weahterIsCelsius)

        // Full screen shows both lists at once; the sheet shows the next days only when expanded.
        if (fromActivity) weatherVerticalList.visible() else weatherVerticalList.gone()

        weatherViewModel = ViewModelProviders.of(this).get(WeatherViewModel::class.java)
        // A null resource is ignored. FAILURE shows the not-available label and leaves any
        // adapters already set.
        weatherViewModel.weatherLiveData.observe(this, Observer<Resource<List<WeatherItemModelView>>> { resource ->
            when (resource?.status) {
                null -> {
                }
                Resource.Status.LOADING -> {
                    weatherLoader.visible()
                    weatherNotAvailableLabel.gone()
                }
                Resource.Status.SUCCESS -> {
                    weatherLoader.gone()
                    // A null list counts as empty, which shows the not-available label.
                    showWeather(resource.data ?: emptyList())
                }
                Resource.Status.FAILURE -> {
                    weatherLoader.gone()
                    weatherNotAvailableLabel.visible()
                }
            }
        })
        weatherViewModel.retrieveWeatherData()
    }

    private fun showWeather(list: List<WeatherItemModelView>) {
        // Only the days of the current cruise, from today on, are shown.
        val inRange = list.filter { ItineraryRepository.getInstance().isMeteoItemIsInRange(it.date) }
        // An empty filtered list still replaces both adapters, so old days are cleared while the
        // label shows.
        if (inRange.isEmpty()) {
            weatherNotAvailableLabel.visible()
        } else {
            weatherNotAvailableLabel.gone()
        }
        val isCelsius = PreferenceStorageManager.getInstance().weahterIsCelsius
        // New adapters each time, built in the unit stored now; changeTemperatureUnit later
        // updates these same instances.
        horizontalAdapter = WeatherHorizontalAdapter(inRange, isCelsius)
        verticalAdapter = WeatherVerticalAdapter(inRange, isCelsius)
        weatherHorizontalList.adapter = horizontalAdapter
        weatherVerticalList.adapter = verticalAdapter
    }

    private fun changeTemperatureUnit() {
        val oldIsCelsius = PreferenceStorageManager.getInstance().weahterIsCelsius
        val newIsCelsius = !oldIsCelsius
        // Stored first, so adapters built later by showWeather also use the new unit. Before any
        // data has arrived the adapters are null and only the label changes.
        PreferenceStorageManager.getInstance().setWeahterIsCelsius(newIsCelsius)
        horizontalAdapter?.setTempType(newIsCelsius)
        verticalAdapter?.setTempType(newIsCelsius)
        updateUnitLabel(newIsCelsius)
        // Reports the old unit and then the new one: switching from Celsius sends "c" then "f".
        track(AnalyticsEvent.trackWeatherUnitChange(if (oldIsCelsius) "c" else "f", if (newIsCelsius) "c" else "f"))
        (activity as? OnWeatherChange)?.onChangeCF()
    }

    private fun updateUnitLabel(isCelsius: Boolean) {
        weatherUnitSwitch.text = if (isCelsius) "\u00b0C" else "\u00b0F"
    }

    override fun onStateExpanded() {
        isExpanded = true
        // The ?. leaves the list alone when the view does not exist.
        weatherVerticalList?.visible()
        track(AnalyticsEvent.trackNextCruisesDaysOpen())
    }

    override fun onStateAnchor() {
        // Closing the next-days list (expanded, then anchor) tracks the close event. Reaching the
        // anchor from collapsed or hidden tracks the two weather-open events.
        if (isExpanded) {
            track(AnalyticsEvent.trackNextCruisesDaysClose())
        } else {
            track(AnalyticsEvent.trackItineraryWeather())
            track(AnalyticsEventNew.trackWeather())
        }
        isExpanded = false
        weatherVerticalList?.gone()
    }

    override fun onStateCollapsed() {
    }

    override fun onStateHidden() {
        track(AnalyticsEvent.trackWeatherClose())
        // Reset so that the next anchor counts as opening the weather again.
        isExpanded = false
    }
}
