/*
 * Shows agenda events as one-line banner rows. updateData replaces the whole list and redraws it,
 * and each holder then picks text and click behaviour by event type. A connection notification
 * gets the localized wifi message and no click, and a local contact gets its name and short
 * description. Any other event gets its name, with a date prefix for timed excursions with Mito
 * data, services and restaurants. Clickable rows run the event's action with the row's context
 * cast to Activity.
 */
package com.renmerex.mycosta.banner

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.model.AgendaConnectionNotification
import com.renmerex.mycosta.agenda.model.AgendaExcursion
import com.renmerex.mycosta.agenda.model.AgendaLocalContact
import com.renmerex.mycosta.agenda.model.AgendaRestaurant
import com.renmerex.mycosta.agenda.model.AgendaServices
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.fromHtml
import com.renmerex.mycosta.extensions.setTextViewHTML
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.CostaTextView

class NotificationsAdapter : RecyclerView.Adapter<NotificationsAdapter.NotificationBaseHolder>() {

    private val dataList = mutableListOf<BaseAgendaEventObject>()

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show until the next call; an empty list leaves no rows.
     */
    fun updateData(dataList: List<BaseAgendaEventObject>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationBaseHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.costa_banner_notification, parent, false)
        return NotificationBaseHolder(itemView)
    }

    override fun onBindViewHolder(holder: NotificationBaseHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Throws for a position outside the current list.
     */
    fun getItem(position: Int): BaseAgendaEventObject = dataList[position]

    class NotificationBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(agendaEventObject: BaseAgendaEventObject) {
            val notificationContext = itemView.context
            // Read on each bind, so rows follow the language active at bind time.
            val currentLanguage = notificationContext.currentLanguage()
            if (agendaEventObject is AgendaConnectionNotification) {
                with(itemView) {
                    val notification_subtitle = this.findViewById<CostaTextView>(R.id.notification_subtitle)
                    notification_subtitle.setTextViewHTML(currentLanguage.notificationMissingOnboardWifiTitle + " : " + currentLanguage.notificationMissingOnboardWifiMessag)
                    // Rows are recycled, so a listener left over from an earlier bound event must
                    // be cleared here.
                    this.setOnClickListener(null)
                }
            } else if (agendaEventObject is AgendaLocalContact) {
                val localContact = agendaEventObject.localContact
                with(itemView) {
                    val notification_subtitle = this.findViewById<CostaTextView>(R.id.notification_subtitle)
                    notification_subtitle.setTextViewHTML(localContact.getName() + " : " + localContact.getShortDescription() )
                    this.setOnClickListener {
                        // The cast fails at click time if the row's context is not an Activity.
                        agendaEventObject.action(notificationContext as Activity)
                    }
                }
            } else {

                // Excursions with a begin time and Mito data get a date prefix. If the name
                // starts with the tomorrow label, the label moves first and the name loses its
                // leading "label - ". For example, "Tomorrow - Tour" becomes "Tomorrow - <date> -
                // Tour". The strip assumes the name starts with that label.
                val notificationText =  if (agendaEventObject.getBeginTime() != null && (agendaEventObject is AgendaExcursion && agendaEventObject.hasMitoData())) {
                    // Cannot fail, because the condition above already proved the type.
                    val excursion = agendaEventObject as AgendaExcursion
                    if (excursion.name.startsWith(LanguageRepository.getInstance().currentLanguage().dictionary.labelTomorrow + " - ")) {
                        StringBuilder().append(LanguageRepository.getInstance().currentLanguage().dictionary.labelTomorrow).append(" - ").append(CostaDateUtils.formatDateForItinerary(excursion.beginTime)).append(" - ").append(excursion.name.substring((LanguageRepository.getInstance().currentLanguage().dictionary.labelTomorrow + " - ").length)).toString()
                    } else {
                        CostaDateUtils.formatDateForItinerary(excursion.beginTime) + " - " + excursion.name
                    }
                } else if (agendaEventObject.getBeginTime() != null &&
                        (agendaEventObject is AgendaServices ||
                                agendaEventObject is AgendaRestaurant)) {
                    // Services and restaurants get the date prefix with no tomorrow-label
                    // handling.
                    CostaDateUtils.formatDateForItinerary(agendaEventObject.getBeginTime()) + " - " + agendaEventObject.name
                } else {
                    // Events without a begin time, excursions without Mito data and any other type
                    // show only the name.
                    agendaEventObject.name
                }
                with(itemView) {
                    val notification_subtitle = this.findViewById<CostaTextView>(R.id.notification_subtitle)
                    notification_subtitle.fromHtml(notificationText)
                    this.setOnClickListener {
                        agendaEventObject.action(notificationContext as Activity)
                    }
                }
            }

        }
    }

}
