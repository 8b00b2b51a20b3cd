/*
 * Shows a single notification banner inside an itinerary page and lets the user open or dismiss
 * it. The owning page pushes the notification in through updateData. The adapter always reports
 * one row, and the holder binds that row to the text, image and click handlers. Tapping the banner
 * may launch the notification's app schema, then records a per-notification dismissal in
 * preferences. The close icon only clears a flag on the menu repository. Both paths ask whichever
 * parent view holders were supplied to refresh through updateAll.
 */
package com.renmerex.mycosta.banner

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.renmerex.mycosta.DeepLinkManagerBundle
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.setTextViewHTML
import com.renmerex.mycosta.itinerary.adapter.viewholder.IntroAshoreItineraryPageViewHolder
import com.renmerex.mycosta.itinerary.adapter.viewholder.abstracts.AItineraryPageViewGenericViewHolder
import com.renmerex.mycosta.network.menu.featureFlag.InfoNotificationResponse
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaTextView

/**
 * Either parent holder may be null; the holder calls updateAll only on the non-null ones, so one
 * adapter can serve a generic itinerary page or an ashore intro page.
 */
class NotificationsCovidAdapter (private var viewHolderParent: AItineraryPageViewGenericViewHolder?, private var viewHolderParentAshore: IntroAshoreItineraryPageViewHolder?): RecyclerView.Adapter<NotificationsCovidAdapter.NotificationBaseHolder>(){

    var data: InfoNotificationResponse? = null

    /**
     * Replaces the notification and redraws the single row; until this runs, the row is created
     * but left unbound.
     */
    fun updateData(data: InfoNotificationResponse){

        this.data = data
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): NotificationsCovidAdapter.NotificationBaseHolder {

        return NotificationBaseHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.costa_banner_covid_notification, viewGroup, false))
    }

    override fun onBindViewHolder(holder: NotificationsCovidAdapter.NotificationBaseHolder, position: Int) {

        // getItemCount is fixed at 1, so a row exists even with no data; this null check then
        // leaves it showing only its layout defaults.
        val item = getItem()
        if(item != null) {
            holder.bind(item, viewHolderParent, viewHolderParentAshore)

        }

    }

    fun getItem(): InfoNotificationResponse? {

       return data
    }

    override fun getItemCount(): Int {
        return 1
    }

    class NotificationBaseHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bind(info: InfoNotificationResponse, viewHolderParent: AItineraryPageViewGenericViewHolder?, viewHolderParentAshore: IntroAshoreItineraryPageViewHolder?){

            val context = itemView.context

            // With no description, the subtitle keeps whatever text the layout or a previous bind
            // gave it.
            info.description?.let {

                val notificationSubtitle = itemView.findViewById(R.id.notification_subtitle) as CostaTextView
                notificationSubtitle.setTextViewHTML(it)
            }


            val notificationContainer = itemView.findViewById(R.id.notification_container) as LinearLayout
            // The container and the subtitle get the same handler, so a tap on either area behaves
            // the same.
            notificationContainer.setOnClickListener({

                setClickListener(itemView.context, info, viewHolderParent, viewHolderParentAshore)

            })


            val notificationSubtitle = itemView.findViewById(R.id.notification_subtitle) as CostaTextView
            notificationSubtitle.setOnClickListener({


                setClickListener(itemView.context, info, viewHolderParent, viewHolderParentAshore)

            })


            ImageCache.getInstance().loadAsymmetricImage(itemView.findViewById(R.id.notification_img) as ImageView, info.image)


            // Dismissing here changes only the repository flag and writes no preference, unlike a
            // tap on the banner.
            val close =  itemView.findViewById(R.id.close) as ImageView
            close.setOnClickListener({
                MenuRepository.getInstance().showInfoNotification = false
                viewHolderParent?.updateAll()
                viewHolderParentAshore?.updateAll()


            })


        }

        /**
         * Opens the schema only when appSchema is non-null, but always stores the dismissal and
         * refreshes the parents. The stored key is the id text followed by the chat auth token, so
         * id 42 with token abc gives 42abc.
         */
        private fun setClickListener(context: Context, info: InfoNotificationResponse, viewHolderParent: AItineraryPageViewGenericViewHolder?, viewHolderParentAshore: IntroAshoreItineraryPageViewHolder?) {

            info.appSchema?.let {

                itemView.context.launchSchema(
                    context as Activity,
                    it,
                    true,
                    DeepLinkManagerBundle().apply {
                        // If usefulInfo is null, calling toString on the null name yields the text
                        // "null", which is what the bundle then carries.
                        menuMoreItemListDescription = MenuRepository.getInstance().usefulInfo?.name.toString()
                    }
                )
            }


            // The notification is disabled per notification id and chat auth token
            PreferenceStorageManager.getInstance().setDisableInfoNotification(info.id.toString() + PreferenceStorageManager.getInstance().chatAuthToken)
            viewHolderParent?.updateAll()
            viewHolderParentAshore?.updateAll()


        }
    }
}
