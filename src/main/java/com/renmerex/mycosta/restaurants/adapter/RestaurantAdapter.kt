/*
 * Feeds a RecyclerView with a list of Restaurant items: the first row shows a section title and
 * every other row shows a restaurant card. updateData swaps in the list along with the header
 * text, the restaurant-or-bar flag and the section type, then asks the RecyclerView to rebind
 * everything. On each bind, those shared values pass into ItemViewHolder.onBind, which resets the
 * recycled row. It then works out open status, next time slot, crowd level and dinner assignment
 * to decide which rows to show. Tapping a card records an analytics event and opens the detail
 * page with the restaurant serialized as JSON.
 */
package com.renmerex.mycosta.restaurants.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.renmerex.mycosta.DeepLinkManager
import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.adapter.ExcursionPortAdapter
import com.renmerex.mycosta.extensions.crowdStatus
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.dayFormatter
import com.renmerex.mycosta.extensions.findCurrentTimeSlot
import com.renmerex.mycosta.extensions.findCurrentTimeSlotLong
import com.renmerex.mycosta.extensions.getTimesForRestaurant
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.invisible
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.loadImageWithPlaceholderAndFallback
import com.renmerex.mycosta.extensions.status
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.restaurant.Restaurant
import com.renmerex.mycosta.repository.RestaurantsRepository
import com.renmerex.mycosta.restaurants.bundle.SpaBundle
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.CostaTextView
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * The activity is kept so click handlers can launch the detail page from it, and it is passed to
 * every holder on bind.
 */
class RestaurantAdapter(var currentActivity: Activity) : RecyclerView.Adapter<RestaurantAdapter.ItemViewHolder>() {

    /**
     * Picks the fallback artwork and is copied into the click bundle: true for restaurants, false
     * for bars and lounges.
     */
    private var isRestaurants: Boolean = false
    /**
     * Only set by updateData and read only while binding rows. Because the list starts empty, no
     * row is bound before the first updateData call.
     */
    private lateinit var mSectionType: String
    private var restaurants: ArrayList<Restaurant> = arrayListOf()
    /**
     * Text written into the row at position 0.
     */
    private var mHeader: String = ""

    /**
     * The list reference is stored, not copied, so later changes to the caller's list appear at
     * the next bind. notifyDataSetChanged rebinds all rows at once, with no per-item animation.
     */
    fun updateData(list: ArrayList<Restaurant>, isRestaurantsVal: Boolean, header: String, sectionType: String) {
        this.restaurants = list
        this.isRestaurants = isRestaurantsVal
        this.mHeader = header
        this.mSectionType = sectionType
        notifyDataSetChanged()
    }


    /**
     * The layout choice comes from the item's own type field. Only an item whose type equals
     * ExcursionPortAdapter.TYPE_HEADER gets the header type; every other item gets the child type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = restaurants[position]
        return when (ExcursionPortAdapter.TYPE_HEADER) {
            item.type -> {
                ExcursionPortAdapter.TYPE_HEADER
            }
            else -> {
                ExcursionPortAdapter.TYPE_CHILD
            }
        }
    }

    /**
     * Only this class's TYPE_HEADER (1) and TYPE_CHILD (0) are accepted, and any other view type
     * throws, so getItemViewType must hand back one of those values.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        var holder: ItemViewHolder?

        when (viewType) {
            RestaurantAdapter.TYPE_HEADER -> {
                val headerView = LayoutInflater.from(parent.context).inflate(R.layout.excursion_port_header, parent, false)
                holder = ItemViewHolder(headerView!!)
            }
            RestaurantAdapter.TYPE_CHILD -> {
                val childView = LayoutInflater.from(parent.context).inflate(R.layout.restaurant_item, parent, false)
                holder = ItemViewHolder(childView!!)
            }
            else -> {
                throw RuntimeException("viewType not allowed")
            }
        }
        return holder
    }

    /**
     * Binding works by position, so the holder chooses between header and card by position, not by
     * the view type picked above.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val item = restaurants[position]
        holder.onBind(item, position, isRestaurants, currentActivity, mHeader, mSectionType)
    }

    override fun getItemCount(): Int {
        return restaurants.size
    }


    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * Compared with the level returned by crowdStatus in setChild; any other level hides the
         * crowd views.
         */
        private var CROWD_LOW = 0//green
        private var CROWD_MEDIUM = 1//orange
        private var CROWD_HIGH = 2//red

        /**
         * Position 0 always shows the header text and ignores the item's data; every other
         * position is drawn as a restaurant card.
         */
        fun onBind(item: Restaurant, position: Int, isRestaurants: Boolean, currentActivity: Activity, header: String, sectionType: String) {

            if (position == 0) {
                setHeader(header)
            } else {
                setChild(item, isRestaurants, currentActivity, position, sectionType)
            }
        }

        /**
         * Expects the header layout and looks up the title view by id on each bind.
         */
        private fun setHeader(header: String) {
            val excursionPortTitle = itemView.findViewById<CostaTextView>(com.renmerex.mycosta.R.id.excursionPortTitle)
            excursionPortTitle.setText(header)
        }

        private fun setChild(data: Restaurant, isRestaurants: Boolean, currentActivity: Activity, position: Int, sectionType: String) {
            // Holders are reused, so every view is first made visible and every text cleared. The
            // later steps only hide or fill views, so without this reset a row could keep another
            // restaurant's hidden views or text.
            val date = itemView.findViewById<CostaTextView>(R.id.date)
            date.visible()
            val restaurantDate = itemView.findViewById<LinearLayout>(R.id.restaurantDate)
            restaurantDate.visible()
            val restaurantSeparator = itemView.findViewById<View>(R.id.restaurantSeparator)
            restaurantSeparator.visible()
            // when true, the separator, status row and date row are hidden
            var separator = false
            val restaurantStatusContainer = itemView.findViewById<LinearLayout>(R.id.restaurantStatusContainer)
            restaurantStatusContainer.visible()
            val restaurantStatus = itemView.findViewById<CostaTextView>(R.id.restaurantStatus)
            restaurantStatus.visible()
            val restaurantStatusDetail = itemView.findViewById<CostaTextView>(R.id.restaurantStatusDetail)
            restaurantStatusDetail.visible()
            val restaurantStatusDetailImage = itemView.findViewById<ImageView>(R.id.restaurantStatusDetailImage)
            restaurantStatusDetailImage.visible()
            val restaurantStatusSlash = itemView.findViewById<CostaTextView>(R.id.restaurantStatusSlash)
            restaurantStatusSlash.visible()
            val assigned = itemView.findViewById<CostaTextView>(R.id.assigned)
            assigned.visible()

            // Clearing the image stops a recycled row from showing the previous restaurant's
            // picture until the new one loads.
            itemView.findViewById<ImageView>(R.id.bkgImage).setImageDrawable(null)
            val name = itemView.findViewById<CostaTextView>(R.id.name)
            name.setText("")
            val foodType = itemView.findViewById<CostaTextView>(R.id.foodType)
            foodType.setText("")
            val restaurantType = itemView.findViewById<CostaTextView>(R.id.restaurantType)
            restaurantType.setText("")
            val language = itemView.context!!.currentLanguage()

            name.text = data.name

            // Closed and open each get a label. Any other status makes the label invisible
            // (keeping its space) and marks the status and date rows for hiding.
            when (data.status()) {
                Restaurant.Status.CLOSED -> {
                    restaurantStatus.text = language.restaurantClosed
                }
                Restaurant.Status.OPEN -> {
                    restaurantStatus.text = language.restaurantOpen
                }
                else -> {
                    restaurantStatus.invisible()
                    separator = true
                }
            }

            // timeSlot is the text to display and timeSlotLong its epoch milliseconds, turned into
            // a Date for the today and tomorrow checks.
            var timeSlot = data.findCurrentTimeSlot()
            var timeSlotLong = data.findCurrentTimeSlotLong()
            val currentStatus = data.status()

            // Branch order matters, and status is compared by its string form against the OPEN
            // name. An empty slot hides the date. A not-open restaurant with a slot tomorrow shows
            // the tomorrow prefix plus the slot, and a not-open one on another day shows only the
            // day formatted in upper case. Anything else shows the slot and clears the hide flag;
            // for example, a closed restaurant whose slot is today shows just the slot text.
            if (timeSlot.isEmpty()) {
                date.gone()
            } else if (currentStatus.toString() != Restaurant.Status.OPEN.toString() && CostaDateUtils.isTomorrow(Date(timeSlotLong))) {
                date.text = currentLanguage().restaurantTomorrowAt + " " + timeSlot
            } else if (currentStatus.toString() != Restaurant.Status.OPEN.toString() && !CostaDateUtils.isToday(Date(timeSlotLong))) {
                val sdf = dayFormatter.format(Date(timeSlotLong))
                date.text = sdf.toUpperCase(Locale.getDefault())
            } else {
                date.text = timeSlot
                separator = false
            }

            // A crowd level of 0, 1 or 2 shows its label and a green, orange or red dot. Any other
            // value hides the detail, dot and slash. When occupancy is null, those views are
            // hidden as well.
            if (data.occupancy != null) {
                // crowdStatus combines occupancy with the open status into a level. Levels 0 to 2
                // also clear the hide flag, so a restaurant with an unknown status still keeps its
                // status row when crowd data exists.
                val crowdStatus = crowdStatus(data.occupancy!!, data.status())

                if (crowdStatus == CROWD_LOW) {
                    // An empty translation becomes an empty string, so the label is blank while
                    // the dot and slash still show.
                    restaurantStatusDetail.text = if (!TextUtils.isEmpty(currentLanguage().restaurantNotCrowded)) currentLanguage().restaurantNotCrowded else ""
                    itemView.findViewById<ImageView>(R.id.restaurantStatusDetailImage).setImageResource(R.drawable.button_green_rounded)
                    showElementForCrowd()
                    separator = false
                } else if (crowdStatus == CROWD_MEDIUM) {
                    restaurantStatusDetail.text = if (!TextUtils.isEmpty(currentLanguage().restaurantMediumCrowded)) currentLanguage().restaurantMediumCrowded else ""
                    itemView.findViewById<ImageView>(R.id.restaurantStatusDetailImage).setImageResource(R.drawable.button_orange_rounded)
                    showElementForCrowd()
                    separator = false
                } else if (crowdStatus == CROWD_HIGH) {
                    restaurantStatusDetail.text = if (!TextUtils.isEmpty(currentLanguage().restaurantCrowded)) currentLanguage().restaurantCrowded else ""
                    itemView.findViewById<ImageView>(R.id.restaurantStatusDetailImage).setImageResource(R.drawable.button_red_rounded)
                    showElementForCrowd()
                    separator = false
                } else {
                    restaurantStatusDetail.gone()
                    restaurantStatusDetailImage.gone()
                    restaurantStatusSlash.gone()
                }
            } else {
                restaurantStatusDetail.gone()
                restaurantStatusDetailImage.gone()
                restaurantStatusSlash.gone()
            }

            // True only when the status was neither open nor closed and neither the date branch
            // nor a crowd level reset the flag.
            if (separator) {
                restaurantSeparator.gone()
                restaurantStatusContainer.gone()
                restaurantDate.gone()
            }

            // An assigned dinner inside the MDR range overrides the hiding above. The separator
            // and date rows come back, and the date carries the dinner time in place of the
            // status. The translation may hold a $time placeholder: "Dinner at $time" with "20:30"
            // gives "Dinner at 20:30", and without the placeholder the time is appended after a
            // space.
            if (data.isAssigned && data.assignedinfo.dinnerTiming != null && data.isInMDRRange) {
                restaurantSeparator.visible()
                date.visible()
                restaurantDate.visible()
                restaurantStatus.gone()
                val restaurantMdrTime = currentLanguage().restaurantMdrTime
                if (restaurantMdrTime.contains("\$time")) {
                    date.text = restaurantMdrTime.replace("\$time", data.assignedinfo.dinnerTiming)
                } else {
                    date.text = restaurantMdrTime + " " + data.assignedinfo.dinnerTiming
                }
            } else {
                // An unassigned restaurant within an existing MDR range shows no status, date row
                // or separator; the status container stays, so any crowd details remain visible.
                if (!data.isAssigned && data.existedMdrRange() && data.isInMDRRange) {
                    restaurantStatus.gone()
                    restaurantDate.gone()
                    restaurantSeparator.gone()
                }
            }
            // The assigned badge depends only on isAssigned, apart from the MDR range checks
            // above.
            if (data.isAssigned) {
                assigned.setText(currentLanguage().restaurantAssigned)
                assigned.visibility = View.VISIBLE
            } else {
                assigned.visibility = View.GONE
            }

            //cuisines
            try {

                // The first service type supplies the cuisine title. An empty list or a failed
                // lookup throws, which is logged to Crashlytics and leaves the text empty from the
                // reset above.
                foodType.text = RestaurantsRepository.getInstance().getTypeOfService(data.serviceType()[0]).title

            } catch (e: Exception) {
                Crashlytics.logException(e)
            }
            // The same drawable serves as the placeholder while loading and as the fallback for a
            // missing or failed image.
            val fallback = when (isRestaurants) {
                true -> R.drawable.restaurant_fallback
                false -> com.renmerex.mycosta.R.drawable.bar_lounges_fallback
            }


            val bkgImage: ImageView = itemView.findViewById(R.id.bkgImage)
            bkgImage.loadImageWithPlaceholderAndFallback(data.imageDetail, fallback, fallback)

            // The listener is replaced on every bind, so it always captures the restaurant
            // currently shown. The detail page receives the whole restaurant as a JSON body, plus
            // a bundle carrying the restaurant flag and the section type.
            itemView.setOnClickListener {
                itemView.context.track(AnalyticsEvent.trackRestaurantsListClickItem(data.name))
                val restaurantDeser = Gson().toJson(data)
                val bundle = SpaBundle()
                bundle.isRestaurant = isRestaurants
                bundle.idSchema = sectionType
                itemView.context.launchSchema(currentActivity, DeepLinkManager.createInternalAppschemaWithBody("mycosta://native?pageID=restaurantDetail", restaurantDeser), false, bundle)
            }

            data.getTimesForRestaurant()


        }

        /**
         * Called for crowd levels 0 to 2 to show the label, dot and slash that the level branch
         * just filled.
         */
        private fun showElementForCrowd() {
            itemView.findViewById<CostaTextView>(R.id.restaurantStatusDetail).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.restaurantStatusDetailImage).visibility = View.VISIBLE
            itemView.findViewById<CostaTextView>(R.id.restaurantStatusSlash).visibility = View.VISIBLE
        }

    }


    /**
     * The only view types onCreateViewHolder accepts.
     */
    companion object {
        var TYPE_HEADER = 1
        var TYPE_CHILD = 0
    }

}
