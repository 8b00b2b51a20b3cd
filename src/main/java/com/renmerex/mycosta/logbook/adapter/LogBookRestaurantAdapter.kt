/*
 * Shows a fixed list of restaurants as diary rows, each with an image, name, position description
 * and current hours, and opens the restaurant's detail page when a row is tapped. The row layout
 * id is the only view type, so onCreateViewHolder inflates whatever id it receives.
 * onBindViewHolder passes each restaurant to the holder's bind, which fills the views and sets a
 * click listener for that restaurant. On a tap the listener sends analytics, turns the restaurant
 * into JSON and launches it, with a SpaBundle, as an internal deep link.
 */
package com.renmerex.mycosta.logbook.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.DeepLinkManager
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.findCurrentTimeSlot
import com.renmerex.mycosta.extensions.invisible
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.restaurant.Restaurant
import com.renmerex.mycosta.restaurants.bundle.SpaBundle
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaTextView
import com.google.gson.Gson

class LogBookRestaurantAdapter(private val mData: List<Restaurant>) : RecyclerView.Adapter<LogBookRestaurantAdapter.RestaurantDiaryViewHolder>() {

    /**
     * The layout resource id is also used as the view type value, so it can go straight to the
     * inflater.
     */
    private val TYPE_ITEM_RESTAURANT = R.layout.diary_restaurant_item

    /**
     * Every position gets the same type, so viewType in onCreateViewHolder is always the row
     * layout id.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_ITEM_RESTAURANT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantDiaryViewHolder {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return RestaurantDiaryViewHolder(v)
    }

    override fun onBindViewHolder(holder: RestaurantDiaryViewHolder, position: Int) {
        holder.bind(mData[position])
    }

    override fun getItemCount(): Int = mData.size


    inner class RestaurantDiaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * with(itemView) makes findViewById and setOnClickListener act on this row's view.
         */
        fun bind(restaurant: Restaurant) = with(itemView) {

            ImageCache.getInstance().loadAsymmetricImageForDiary(itemView.context, findViewById(R.id.bkgImage), restaurant.imageDetail,
                    R.drawable.placeholder_event_list)
            findViewById<CostaTextView>(R.id.title).text = restaurant.name
            findViewById<CostaTextView>(R.id.subtitle).text = restaurant.positiondescription
            // An empty time slot hides the hours view instead of leaving stale text, and a
            // non-empty one shows it again, so a recycled row displays hours for later restaurants.
            if (restaurant.findCurrentTimeSlot().isNotEmpty()) {
                findViewById<CostaTextView>(R.id.hours).text = restaurant.findCurrentTimeSlot()
                findViewById<CostaTextView>(R.id.hours).visibility = View.VISIBLE
            } else {
                findViewById<CostaTextView>(R.id.hours).invisible()
            }

            // A new listener is set on every bind, so a recycled row opens the restaurant it now
            // shows, not the one it held before.
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    itemView.context.track(AnalyticsEvent.trackDiaryOpenRestaurantsClick(restaurant.name))
                    val gson = Gson();
                    // The whole restaurant is serialized so the detail page gets its data in the
                    // deep-link body.
                    var restaurantString = gson.toJson(restaurant);
                    var spaBundle=SpaBundle()
                    spaBundle.isRestaurant = true
                    spaBundle.isEmpty = false
                    spaBundle.idSchema = "restaurantListPath"
                    // The row's context is cast to Activity, which throws ClassCastException if
                    // the list is hosted in a context that is not an Activity.
                    itemView.context.launchSchema((itemView.context as Activity),
                            DeepLinkManager.createInternalAppschemaWithBody(
                                    "mycosta://native?pageID=restaurantDetail", restaurantString),false,spaBundle)
                    // The restaurant id goes in the final argument, after the run of nulls.
                    AdobeUtils.getInstance().trackState("myAgenda", "agendaActDescription", "event1", null, null, null, null,
                            null, null, null, null, null, null, null, null,
                            null, restaurant.id)

                }

            })
        }
    }

}
