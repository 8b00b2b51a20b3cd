/*
 * Binds a list of agenda entries into a RecyclerView, where each entry's viewType() is both the
 * layout resource to inflate and the key that picks a holder class. onCreateViewHolder maps the
 * three layout constants to holders, and onBindViewHolder hands the position to the holder, which
 * reads the current mData. Event rows go through populateEventItemView, which fills the name,
 * location, time text, special-group block, current-time styling, click action and favourite star.
 * It then lets services, restaurants and favourites overwrite the location and time fields with
 * data from their own assets. Port rows only show an image, a name and a date.
 */
package com.renmerex.mycosta.agenda.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.model.AgendaEvent
import com.renmerex.mycosta.agenda.model.AgendaExcursion
import com.renmerex.mycosta.agenda.model.AgendaFavourite
import com.renmerex.mycosta.agenda.model.AgendaPort
import com.renmerex.mycosta.agenda.model.AgendaRestaurant
import com.renmerex.mycosta.agenda.model.AgendaServices
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.drawable
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.isShowEndTime
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.excursions.AemData
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaTextView

/**
 * Holds the list it is given as is; updateUi swaps in a whole new list rather than editing this
 * one.
 */
class AgendaAdapter(list: List<AgendaEvent>) : RecyclerView.Adapter<AgendaAdapter.ItemViewHolder>() {

    /**
     * Read by the inner holders at bind time, so a position always indexes the list most recently
     * set by updateUi.
     */
    private var mData: List<AgendaEvent> = list

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The returned value is passed straight to LayoutInflater.inflate, so it has to be a valid
     * layout resource, normally one of the companion constants.
     */
    override fun getItemViewType(position: Int): Int {
        return mData[position].viewType()
    }

    /**
     * notifyDataSetChanged rebinds every visible row with no diffing, so each call is a full
     * refresh.
     */
    fun updateUi(list: List<AgendaEvent>) {
        mData = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgendaAdapter.ItemViewHolder {
        // viewType is inflated directly as a layout id. An unknown type still inflates its own
        // layout but is bound by the else branch as an ordinary event.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        var holder:AgendaAdapter.ItemViewHolder
        when (viewType) {
            VIEW_TYPE_EVENT -> holder = EventItemViewHolder(view)
            VIEW_TYPE_OLD_EVENT -> holder = OldEventItemViewHolder(view)
            VIEW_TYPE_PORT -> holder = PortItemViewHolder(view)
            else -> holder = EventItemViewHolder(view)
        }
        return holder;
    }

    override fun onBindViewHolder(holder: AgendaAdapter.ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    /**
     * Inner so that subclasses can read mData. The base binding does nothing, so any holder that
     * shows data must override onBindHolder.
     */
    open inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun onBindHolder(position: Int){

        }
    }

    inner class EventItemViewHolder(itemView: View) : ItemViewHolder(itemView) {

        override fun onBindHolder(position: Int) {
            // The cast throws ClassCastException if the entry at this position is not a
            // BaseAgendaEventObject.
            val obj = mData[position] as BaseAgendaEventObject

            populateEventItemView(obj, itemView, false)
            // Special-group rows hide the plain date view during population, so the colour is only
            // set when that view is in use.
            if (!obj.isSpecialGroup) {
                val date: CostaTextView = itemView.findViewById(R.id.date)
                // Blue marks the entry whose time frame is now; every other row gets the brown
                // used for past items.
                date.setTextColor(itemView.context.color(if (obj.isTimeFrameNow()) R.color.costa_blu_text else R.color.greyish_brown))
            }
        }
    }

    inner class OldEventItemViewHolder(itemView: View) : ItemViewHolder(itemView) {

        override fun onBindHolder(position: Int) {
            val obj = mData[position] as BaseAgendaEventObject
            populateEventItemView(obj, itemView, true)
            // Old rows are always brown, even when isTimeFrameNow is true. The timeline bar and
            // font set during population still follow isTimeFrameNow.
            val date: CostaTextView = itemView.findViewById(R.id.date)
            date.setTextColor(itemView.context.color(R.color.greyish_brown))
        }
    }

    inner class PortItemViewHolder(itemView: View) : ItemViewHolder(itemView) {

        override fun onBindHolder(position: Int) {
            val obj = mData[position] as AgendaPort
            // The cast to AgendaPort throws if a port layout is paired with another entry type.
            // The placeholder drawable is passed along with the image URL.
            ImageCache.getInstance().loadImageWithPlaceholder(itemView.findViewById(R.id.topImage), obj.getImageUrl(), itemView.context.getDrawable(R.drawable.pop_up_join_costa_club_placeholder))
            val name: CostaTextView = itemView.findViewById(R.id.portName)
            name.text = obj.name
            val date: CostaTextView = itemView.findViewById(R.id.portDate)
            date.text = obj.date
        }
    }

    companion object {

        /**
         * These constants are layout ids, so an entry's viewType() picks its layout and its holder
         * at the same time.
         */
        const val VIEW_TYPE_EVENT = R.layout.agenda_item
        const val VIEW_TYPE_OLD_EVENT = R.layout.agenda_old_item
        const val VIEW_TYPE_PORT = R.layout.agenda_port_item

    }

    /**
     * Sets visibility on both branches for most views, because recycled rows keep whatever the
     * previous binding left behind. The steps run in order: shared fields first, then the time
     * text chosen by entry kind, then styling and click handling, then type-specific and favourite
     * data that overwrite earlier location and date values.
     */
    fun populateEventItemView(event: BaseAgendaEventObject, view: View, isOld: Boolean) {
        // Only excursions fill the code fields. The label text gets a trailing space after the
        // dictionary entry.
        if (event is AgendaExcursion) {
            val eventCode: CostaTextView = view.findViewById(R.id.eventCode)
            val agendaCodeObject: AemData = event.aemData
            eventCode.setText(agendaCodeObject.code);

            val eventCodeDescr: CostaTextView = view.findViewById(R.id.eventCodeDescr)
            eventCodeDescr.text = LanguageRepository.getInstance().currentLanguage().dictionary.excursionTourDetailCode+" ";
        }

        val name: CostaTextView = view.findViewById(R.id.name)
        name.text = event.name

        // TextUtils.isEmpty is true for both null and "", so the location view is hidden in either
        // case.
        if (!TextUtils.isEmpty(event.location)) {
            view.findViewById<View>(R.id.location).visible()
            val location: CostaTextView = view.findViewById(R.id.location)
            location.text = event.location
        } else {
            view.findViewById<View>(R.id.location).gone()
        }
        // dataEndInPortCentar stays "" unless the event is a special group, and the services block
        // below reuses it.
        var eventTime = CostaDateUtils.formatDateAgendaItem(event.beginTime)
        var dataEndInPortCentar = ""
        // Special groups show their time in dateSpecial inside the group container and hide the
        // plain date view.
        if (event.isSpecialGroup) {
            view.findViewById<View>(R.id.date).gone()
            view.findViewById<View>(R.id.specialGroupContainer).visible()
            if (event.isFavourite) {
                view.findViewById<View>(R.id.favouriteImg).visible()
            }
            dataEndInPortCentar = " - " + CostaDateUtils.formatDateAgendaItem(event.endTime)
            if (checkValueIntoProperties(event, "SHOW_ENDTIME")) {
                // For example, a begin time formatted as 16:00 and an end time formatted as 18:00
                // give 16:00 - 18:00. Because the argument starts with " - ", the 24:00
                // substitution cannot match here.
                eventTime += checkAndGetConvertInto24(dataEndInPortCentar)
            }
            if (checkValueIntoProperties(event, "CLOSED")) {
                // The closed label is appended after a space, so it comes after any end time.
                eventTime = eventTime + " " + currentLanguage().diaryBoardClosed
            }

            val date: CostaTextView = view.findViewById(R.id.dateSpecial)
            date.text = eventTime

            val specialGroupLabel: CostaTextView = view.findViewById(R.id.specialGroupLabel)
            specialGroupLabel.text = currentLanguage().diaryBoardGroup
        } else if (event is AgendaExcursion) {

            view.findViewById<View>(R.id.specialGroupContainer).gone()
            // When hasMitoData is false, this branch does not touch the date view's visibility or
            // text.
            if (event.hasMitoData()) {
                view.findViewById<View>(R.id.date).visible()
                if (checkValueIntoProperties(event, "SHOW_ENDTIME")) {
                    eventTime += checkAndGetConvertInto24("")
                }
                if (checkValueIntoProperties(event, "CLOSED")) {
                    eventTime = eventTime + " " + currentLanguage().diaryBoardClosed
                }
                val date: CostaTextView = view.findViewById(R.id.date)
                date.text = eventTime

            }
        }
        else {
            view.findViewById<View>(R.id.specialGroupContainer).gone()
            view.findViewById<View>(R.id.date).visible()
            val date: CostaTextView = view.findViewById(R.id.date)
            date.text = eventTime
        }

        // Highlights the current entry with a blue timeline bar and a different font on the date
        // view; all other rows get the white_two bar.
        if (event.isTimeFrameNow) {
            view.findViewById<View>(R.id.timeLine).setBackgroundColor(view.context.color(R.color.costa_blu_notext))
            val timeLine = view.findViewById<CostaTextView>(R.id.date)
            timeLine.setFont(0)
        } else {
            view.findViewById<View>(R.id.timeLine).setBackgroundColor(view.context.color(R.color.white_two))
            val timeLine = view.findViewById<CostaTextView>(R.id.date)
            timeLine.setFont(3)
        }

        // The listener is replaced on every bind so a recycled row acts on its current event. The
        // cast throws if the view's context is not an Activity.
        itemViewClick@ view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                event.action(view.context as Activity)
            }
        })



        //PPAgenda
        var diaryBoardMandatory: String? = null
        // The block below builds a place label from the asset's first public area. For name Deck 5
        // and position Muster A it gives Deck 5 - Muster A. With only one of the two it gives that
        // one alone, and with neither it gives "".
        if (event is AgendaServices) {
            // The date view is hidden for every service; only the favourite block further down
            // makes it visible again.
            view.findViewById<CostaTextView>(R.id.date).visibility = View.GONE
            // The !! and the [0] lookups throw if ppaAsset is null or either list is empty, so
            // service entries need at least one asset type with one entity.
            val functionalTags = event.ppaAsset!!.aemAssetType[0].entities[0].functionalTags
            // Only services tagged as a passenger drill get the mandatory layout; for other
            // services this block changes nothing else.
            if(!CollectionUtils.isEmpty(functionalTags) && functionalTags!!.contains("functional_tag_pax_drill"))
            {
                if(!CollectionUtils.isEmpty(event.ppaAsset!!.aemShipPublicArea))
                {
                    if(event.ppaAsset!!.aemShipPublicArea != null)
                    {
                        val aemShipPublicArea = event.ppaAsset!!.aemShipPublicArea.first()
                        if(aemShipPublicArea!=null)
                        {
                            diaryBoardMandatory = aemShipPublicArea.positionDescription
                            if(!TextUtils.isEmpty(diaryBoardMandatory))
                            {
                                if(!TextUtils.isEmpty(aemShipPublicArea.name))
                                    diaryBoardMandatory = aemShipPublicArea.name + " - " + diaryBoardMandatory
                            }
                            else
                            {
                                if(!TextUtils.isEmpty(aemShipPublicArea.name))
                                    diaryBoardMandatory = aemShipPublicArea.name
                                else
                                    diaryBoardMandatory = ""
                            }

                        }
                    }
                    // The text is written even when it is "". Visibility is only switched on
                    // further down, when the label is non-empty.
                    val location: CostaTextView = view.findViewById(R.id.location)
                    location.text = diaryBoardMandatory
                }


                // This reuses dataEndInPortCentar, which is non-empty only when the service is
                // also a special group.
                var date = CostaDateUtils.formatDateAgendaItem(event.beginTime)
                if (checkValueIntoProperties(event, "SHOW_ENDTIME")) {
                    date += checkAndGetConvertInto24(dataEndInPortCentar)
                }
                if (checkValueIntoProperties(event, "CLOSED")) {
                    date = date + " " + currentLanguage().diaryBoardClosed
                }

                // Drill services reuse the special-group container, with the mandatory label in
                // place of the group label.
                view.findViewById<View>(R.id.specialGroupContainer).visible()
                val specialGroupLabel: CostaTextView = view.findViewById(R.id.specialGroupLabel)
                specialGroupLabel.text = currentLanguage().diaryBoardMandatory
                val dateTextView: CostaTextView = view.findViewById(R.id.dateSpecial)
                dateTextView.text = date

                // Unlike the general styling above, this sets the font on the special-group label
                // rather than on the date view.
                if (event.isTimeFrameNow) {
                    view.findViewById<View>(R.id.timeLine).setBackgroundColor(view.context.color(R.color.costa_blu_notext))
                    val timeLine = view.findViewById<CostaTextView>(R.id.specialGroupLabel)
                    timeLine.setFont(0)
                } else {
                    view.findViewById<View>(R.id.timeLine).setBackgroundColor(view.context.color(R.color.white_two))
                    val timeLine = view.findViewById<CostaTextView>(R.id.specialGroupLabel)
                    timeLine.setFont(3)
                }

                if (!TextUtils.isEmpty(diaryBoardMandatory)) {
                    view.findViewById<View>(R.id.location).visible()
                }

                // Timed services show the asset start hour in the date view. The end time is
                // appended as the asset formats it.
                if(!event.ppaAsset!!.isAllDayEvent)
                {
                    // The date view was hidden at the start of this block, so this text is seen
                    // only if the favourite branch below makes it visible.
                    var date = CostaDateUtils.formatHourForRestaurantDetailAgenda(event.ppaAsset!!.startDateTime)
                    if(event.ppaAsset!!.isShowEndTime())
                    {
                        date += " - " + event.ppaAsset!!.endDateTime
                    }
                    val dateTextView: CostaTextView = view.findViewById(R.id.date)
                    dateTextView.text = date
                }
                else
                {
                    view.findViewById<View>(R.id.date).gone()
                }
            }
        }
        else if (event is AgendaRestaurant) {
            // Restaurants replace whatever time text was set earlier with the hour format, and
            // keep the date view's visibility as it was.
            val dateString = CostaDateUtils.formatHourForRestaurantDetailAgenda(event.getBeginTime())
            val dateTextView: CostaTextView = view.findViewById(R.id.date)
            dateTextView.text =  dateString
        }
        //PPAgenda END

        if (event.isFavourite) {
            view.findViewById<View>(R.id.favouriteImg).visible()
            // The drawable is loaded from the application context rather than from the row's
            // context.
            view.findViewById<ImageView>(R.id.favouriteImg).setImageDrawable(CostaApplication.context.drawable(R.drawable.ic_favorite_yellow))
            if(event is AgendaServices)
            {
                // Favourite services rebuild the place label from the first public area whether or
                // not they carry the drill tag, using the same name and position rules.
                if(!CollectionUtils.isEmpty(event.ppaAsset!!.aemShipPublicArea))
                {
                    // Reset so that a label built in the drill block is not reused when the area
                    // has no entry.
                    diaryBoardMandatory = null
                    if(event.ppaAsset!!.aemShipPublicArea != null)
                    {
                        val aemShipPublicArea = event.ppaAsset!!.aemShipPublicArea.first()
                        if(aemShipPublicArea!=null)
                        {
                            diaryBoardMandatory = aemShipPublicArea.positionDescription
                            if(!TextUtils.isEmpty(diaryBoardMandatory))
                            {
                                if(!TextUtils.isEmpty(aemShipPublicArea.name))
                                    diaryBoardMandatory = aemShipPublicArea.name + " - "+diaryBoardMandatory
                            }
                            else if(!TextUtils.isEmpty(aemShipPublicArea.name))
                                diaryBoardMandatory = aemShipPublicArea.name
                            else
                                diaryBoardMandatory = ""
                        }
                    }

                    val location: CostaTextView = view.findViewById(R.id.location)
                    location.text = diaryBoardMandatory
                }

                if (!TextUtils.isEmpty(diaryBoardMandatory)) {
                    view.findViewById<View>(R.id.location).visible()
                }

                if(!event.ppaAsset!!.isAllDayEvent)
                {
                    var date = CostaDateUtils.formatHourForRestaurantDetailAgenda(event.ppaAsset!!.startDateTime)
                    if(event.ppaAsset!!.isShowEndTime())
                    {
                        date += " - " + event.ppaAsset!!.endDateTime
                    }

                    // This undoes the hide applied to every service, so favourite timed services
                    // show their start hour and optional end time.
                    view.findViewById<View>(R.id.date).visible()
                    val dateTextView: CostaTextView = view.findViewById(R.id.date)
                    dateTextView.text = date
                }
                else
                {
                    view.findViewById<View>(R.id.date).gone()
                }
            }
            else if(event is AgendaFavourite)
            {
                // AgendaFavourite entries follow the same location and time rules as favourite
                // services, and also need a non-null ppaAsset.
                if(!CollectionUtils.isEmpty(event.ppaAsset!!.aemShipPublicArea))
                {
                    diaryBoardMandatory = null
                    if(event.ppaAsset!!.aemShipPublicArea != null)
                    {
                        val aemShipPublicArea = event.ppaAsset!!.aemShipPublicArea.first()
                        if(aemShipPublicArea!=null)
                        {
                            diaryBoardMandatory = aemShipPublicArea.positionDescription
                            if(!TextUtils.isEmpty(diaryBoardMandatory))
                            {
                                if(!TextUtils.isEmpty(aemShipPublicArea.name))
                                    diaryBoardMandatory = aemShipPublicArea.name + " - "+diaryBoardMandatory
                            }
                            else if(!TextUtils.isEmpty(aemShipPublicArea.name))
                                diaryBoardMandatory = aemShipPublicArea.name
                            else
                                diaryBoardMandatory = ""
                        }
                    }

                    val location: CostaTextView = view.findViewById(R.id.location)
                    location.text = diaryBoardMandatory
                }

                if (!TextUtils.isEmpty(diaryBoardMandatory)) {
                    view.findViewById<View>(R.id.location).visible()
                }

                if(!event.ppaAsset!!.isAllDayEvent)
                {
                    var date = CostaDateUtils.formatHourForRestaurantDetailAgenda(event.ppaAsset!!.startDateTime)
                    if(event.ppaAsset!!.isShowEndTime())
                    {
                        date += " - " + event.ppaAsset!!.endDateTime
                    }

                    view.findViewById<View>(R.id.date).visible()
                    val dateTextView: CostaTextView = view.findViewById(R.id.date)
                    dateTextView.text = date
                }
                else
                {
                    view.findViewById<View>(R.id.date).gone()
                }
            }
        } else {
            // Non-favourites only lose the star; their location and date keep the visibility set
            // earlier in this method.
            view.findViewById<View>(R.id.favouriteImg).gone()
        }
    }

    /**
     * Returns false when properties is null. Otherwise it does a linear scan for an exact,
     * case-sensitive match.
     */
    private fun checkValueIntoProperties(obj: BaseAgendaEventObject, value: String) : Boolean {
        obj.properties?.let{
            for (item in obj.properties!!) {
                if (item == value) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only the exact string "00:00" becomes "24:00", so that a time ending at midnight reads as
     * the end of the day; "00:00 " or " - 00:00" pass through unchanged.
     */
    private fun checkAndGetConvertInto24(date: String): String {
        return if (date == "00:00")
            "24:00"
        else
            date
    }
}
