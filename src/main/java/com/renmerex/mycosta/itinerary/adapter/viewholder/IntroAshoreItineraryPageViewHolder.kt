/*
 * Fills an itinerary page card for passengers: bind chooses a live countdown to departure or an
 * "over" message, then sets up a horizontal, snapping notification list and shows or hides its
 * first info notification. For crew users bind changes nothing. The countdown is an Rx interval
 * ticking every TICK milliseconds, added to disposables; when it completes while still ashore, the
 * end view replaces the counter. updateAll repeats only the notification step and relies on bind
 * having installed a NotificationsCovidAdapter, since it casts the list's adapter to that type.
 */
package com.renmerex.mycosta.itinerary.adapter.viewholder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.banner.NotificationsCovidAdapter
import com.renmerex.mycosta.extensions.boardTime
import com.renmerex.mycosta.extensions.isAshore
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.currentShipName
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.itinerary.adapter.viewholder.abstracts.AItineraryPageViewHolder
import com.renmerex.mycosta.itinerary.model.ItineraryPageModel
import com.renmerex.mycosta.network.itinerary.ItineraryPort
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.repository.UserRepository
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.SpannableUtils
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.CountDownItemView
import com.crashlytics.android.Crashlytics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Page holder whose views are found by id on each call rather than cached in fields.
 */
class IntroAshoreItineraryPageViewHolder(itemView: View) : AItineraryPageViewHolder(itemView) {


    /**
     * Countdown views are touched only when the user is ashore; the notification list is rebuilt
     * on every bind.
     */
    override fun bind(item: ItineraryPageModel, bundle: ItineraryPageBundle) {
        if (!UserRepository.getInstance().isCrew) {
            // The timing comes from the item's day, but the countdown target comes from the first
            // port of the current itinerary, not from the item.
            if (boardTime() < item.itineraryDay.departureTimeMillis && isAshore()) {

                try {
                    val itinerary = RepositoryFactory.itineraryRepository().currentItinerary()
                    // Any exception here, such as an empty port list, is swallowed, and the
                    // countdown views keep their previous state.
                    val ashorePort: ItineraryPort = itinerary.itineraryPorts[0]
                    // arrivalTime only gates on null inside initCountdown; the counter runs down
                    // to departureTime.
                    initCountdown(this.itemView, ashorePort.arrivalTime, ashorePort.departureTime)
                } catch (ex: Exception) {

                }

            } else if (item.itineraryDay.arrivalTimeMillis < boardTime()
                    && item.itineraryDay.departureTimeMillis > boardTime()
                    && isAshore()) {
                initEndCountdown(this.itemView)
            }

            //set up the notification list
            val notificationsRecyclerView = this.itemView.findViewById<RecyclerView>(R.id.notificationCovidRecyclerView)
            notificationsRecyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            notificationsRecyclerView.setHasFixedSize(true)
            // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if an
            // OnFlingListener is already set, which a recycled, rebound view would have, so it is
            // cleared first.
            notificationsRecyclerView.onFlingListener = null
            PagerSnapHelper().attachToRecyclerView(notificationsRecyclerView)
            // The adapter starts without data and is filled by updateData only when the
            // notification is shown.
            val notificationsAdapter = NotificationsCovidAdapter(null, this)
            notificationsRecyclerView.adapter = notificationsAdapter

            //get notifications from the menu repository
            val listInfoNotification = MenuRepository.getInstance().getInfoNotification()
             if (listInfoNotification?.isNotEmpty() == true) {

                 // The dismissal key is the notification id followed by the chat auth token, so a
                 // dismissal counts only for that notification and that token; id 7 gives "7" plus
                 // the token.
                 val close            =   PreferenceStorageManager.getInstance().isDisableInfoNotification("${listInfoNotification[0].id}${ PreferenceStorageManager.getInstance().chatAuthToken}")
                 //hidden if the user closed it or the flag is off
                 var status           =   close || !MenuRepository.getInstance().showInfoNotification

                 //if the user did not close and the flag is ok
                 if (!status) {
                     //show notification and update notification
                     this.itemView.findViewById<LinearLayout>(R.id.notificationCovidContainerView).visible()
                     // This is the adapter set just above, fetched again through the view.
                     val adapter  = (this.itemView.findViewById<RecyclerView>(R.id.notificationCovidRecyclerView).adapter as NotificationsCovidAdapter)
                     adapter.updateData(listInfoNotification[0])
                 } else {
                     //hide notification
                     this.itemView.findViewById<LinearLayout>(R.id.notificationCovidContainerView).gone()
                 }

             } else {
                 //hide notification
                 this.itemView.findViewById<LinearLayout>(R.id.notificationCovidContainerView).gone()
             }
        }
    }

    /**
     * Repeats the notification show/hide step of bind so it can be refreshed without a full
     * rebind.
     */
    fun updateAll() {
        val listInfoNotification = MenuRepository.getInstance().getInfoNotification()
        if (listInfoNotification?.isNotEmpty() == true) {
            // Only the first notification in the list is checked and displayed, the same as in
            // bind.
            val close = PreferenceStorageManager.getInstance()
                .isDisableInfoNotification("${listInfoNotification[0].id}${PreferenceStorageManager.getInstance().chatAuthToken}")
            //hidden if the user closed it or the flag is off
            var status = close || !MenuRepository.getInstance().showInfoNotification

            //if the user did not close and the flag is ok
            if (!status) {
                //show notification and update notification
                this.itemView.findViewById<LinearLayout>(R.id.notificationCovidContainerView).visible()
                // The cast throws ClassCastException if bind has not yet set this adapter on the
                // list.
                val adapter = (this.itemView.findViewById<RecyclerView>(R.id.notificationCovidRecyclerView).adapter as NotificationsCovidAdapter)
                adapter.updateData(listInfoNotification[0])
            } else {
                //hide notification
                this.itemView.findViewById<LinearLayout>(R.id.notificationCovidContainerView).gone()
            }
        } else {
            //hide notification
            this.itemView.findViewById<LinearLayout>(R.id.notificationCovidContainerView).gone()
        }

    }

    private fun initCountdown(view: View, startDate: Long?, departureTime: Long) {
        if (startDate != null) {
            view.findViewById<LinearLayout>(R.id.countdown_container)?.visible()
            view.findViewById<LinearLayout>(R.id.countdown)?.visible()
            view.findViewById<LinearLayout>(R.id.end_countdown)?.gone()
            try{
                // Capitalises the first letter and lowercases the rest, so "aBC" becomes "Abc"; an
                // empty display name makes substring throw, which the catch below turns into a
                // blank title.
                val name = UserRepository.getInstance().displayName.substring(0,1).toUpperCase(Locale.getDefault())
                .plus(UserRepository.getInstance().displayName.substring(1).toLowerCase(Locale.getDefault()))
                val ship         = RepositoryFactory.userRepository().getUserProfile().currentShipName()

                val currentLang = currentLanguage()
                // "\$" escapes Kotlin templating, so the literal $user and $ship placeholders in
                // the localised text are replaced.
                val message = currentLang.getDynamicWelcomeMessageShip().replace("\$user", name)
                    .replace("\$ship", ship)

                // The name and ship inside the message are made bold.
                val spannableTitle = SpannableUtils.boldifyPieceOfText(message, name,ship)
                view.findViewById<CostaTextView>(R.id.title_countdown).setText(spannableTitle, TextView.BufferType.SPANNABLE)
            }
            catch (ex: Exception){
                Timber.e(ex)
                Crashlytics.logException(ex)
                view.findViewById<CostaTextView>(R.id.title_countdown).text = ""
            }

            // Unit labels are set once here; updateUi changes only the numbers.
            view.findViewById<CountDownItemView>(R.id.days)?.setText(currentLanguage().countdownDays)
            view.findViewById<CountDownItemView>(R.id.hours)?.setText(currentLanguage().countdownHours)
            view.findViewById<CountDownItemView>(R.id.minutes)?.setText(currentLanguage().countdownMinutes)
            view.findViewById<CountDownItemView>(R.id.seconds)?.setText(currentLanguage().countdownSeconds)
            setTimeout(view, departureTime)
            // An analytics state is sent each time a countdown starts, so every bind that reaches
            // this point sends one.
            AdobeUtils.getInstance().trackState("cruise","countDownTimer")
        }
    }

    private fun initEndCountdown(view: View) {
        view.findViewById<LinearLayout>(R.id.countdown_container)?.visible()
        view.findViewById<LinearLayout>(R.id.countdown)?.gone()
        view.findViewById<LinearLayout>(R.id.end_countdown)?.visible()
        view.findViewById<CostaTextView>(R.id.subtitle_end_countown).setText(currentLanguage().countdownOverMessage)
    }

    /**
     * Splits diff into whole days, then hours, minutes and seconds of the remainder; 90061000 ms
     * gives 1 day, then 3661000 ms left gives 1 hour, 61000 gives 1 minute and 1000 gives 1
     * second, shown as 01 01 01 01.
     */
    private fun updateUi(view: View, diff: Long) {

        val days: Long = TimeUnit.MILLISECONDS.toDays(diff)
        val hours: Long = TimeUnit.MILLISECONDS.toHours(diff - TimeUnit.DAYS.toMillis(days))
        val min: Long = TimeUnit.MILLISECONDS.toMinutes(diff - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours))
        val sec: Long =
                TimeUnit.MILLISECONDS.toSeconds(diff - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(min))

        // Days, hours and minutes are written only when getValue differs; seconds are written on
        // every tick.
        if (view.findViewById<CountDownItemView>(R.id.days)?.getValue() != days) {
            view.findViewById<CountDownItemView>(R.id.days)?.setValue("%02d".format(days.toInt()))
        }

        if (view.findViewById<CountDownItemView>(R.id.hours)?.getValue() != hours) {
            view.findViewById<CountDownItemView>(R.id.hours)?.setValue("%02d".format(hours.toInt()))
        }

        if (view.findViewById<CountDownItemView>(R.id.minutes)?.getValue() != min) {
            view.findViewById<CountDownItemView>(R.id.minutes)?.setValue("%02d".format(min.toInt()))
        }

        view.findViewById<CountDownItemView>(R.id.seconds)?.setValue("%02d".format(sec.toInt()))

    }

    private fun setTimeout(view: View, cruiseStart: Long) {

        val tz = TimeZone.getDefault()
        val cal: Calendar = Calendar.getInstance(tz)
        // Adds the default zone's offset to the epoch time, so diffs are taken against local
        // wall-clock milliseconds; at an offset of +2 h, now reads 7200000 ms later.
        val currentMilis: Long  = cal.timeInMillis + (tz.getOffset(cal.timeInMillis) )

        // Draws the counter at once, since the interval's first tick arrives only after one TICK.
        updateUi(view, cruiseStart - currentMilis)

        // Remaining time is derived from the fixed start reading minus elapsed ticks (it = 0, 1,
        // 2…) rather than reading the clock again; doOnNext runs before takeUntil, so the first
        // tick that goes below zero is still drawn before the stream completes.
        disposables.add(Observable.interval(TICK, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { updateUi(view, cruiseStart - currentMilis - it * TICK) }
                .takeUntil { cruiseStart - currentMilis - it * TICK < 0 }
                .doOnComplete {
                    // Ashore status is checked again at completion, since it may have changed
                    // while the counter ran.
                    if (isAshore()) {
                        initEndCountdown(view)
                    }
                }
                .subscribe())
    }

    companion object {
        /**
         * Interval period in milliseconds, and also the step subtracted for each elapsed tick.
         */
        private const val TICK = 1000L
    }
}
