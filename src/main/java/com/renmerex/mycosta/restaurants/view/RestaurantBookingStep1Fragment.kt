/*
 * Collects the number of adults, children and babies for a restaurant booking and, on confirm,
 * checks the restaurant's availability to decide whether to open step 2. State lives in a
 * RestaurantBookingViewModel scoped to the hosting activity, so other booking steps in that
 * activity read the counts, segment code and datesHours written here. Confirming copies the picker
 * values into the view model and shows a loading overlay. checkBookedNumber then subscribes to
 * loadRestaurantInfo on an IO thread and handles the response on the main thread, grouping every
 * slot that fits the party size by day. The subscription is held in a CompositeDisposable that is
 * cleared when the view is destroyed.
 */
package com.renmerex.mycosta.restaurants.view

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showCostaDialogWithTitleAndMessage
import com.renmerex.mycosta.extensions.showLoadingWhite
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.restaurant.Availability
import com.renmerex.mycosta.network.restaurant.ResponseRestaurantDetail
import com.renmerex.mycosta.restaurants.model.RestaurantBookingViewModel
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TextButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_restaurant_booking_people.*
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class RestaurantBookingStep1Fragment : Fragment() {
    /**
     * Comes from the activity's ViewModelProviders scope, not the fragment's, so its data outlives
     * this fragment while the activity lives.
     */
    private lateinit var viewModel: RestaurantBookingViewModel
    /**
     * Holds the availability request so onDestroyView can dispose it; clear() leaves the container
     * usable for a later subscription.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_restaurant_booking_people, container, false)
        // activity!! throws if the fragment is not attached. clear() runs on every inflation,
        // before onViewCreated seeds the pickers from the view model.
        viewModel = ViewModelProviders.of(activity!!).get(RestaurantBookingViewModel::class.java)
        viewModel.clear()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The counts are written to the view model before the request so step 2, and a rebuilt
        // view of this step, can read them.
        bookNow.setOnClickListener {

            showLoadingWhite()
            viewModel.adultNumber = adult_number.number
            viewModel.childrenNumber = children_number.number
            viewModel.babiesNumber = babies_number.number

            // Total party size; for example, 2 adults + 1 child + 1 baby gives 4, which each
            // slot's seatSizeMin..seatSizeMax range must contain.
            val bookedNumber = adult_number.number + children_number.number + babies_number.number
            viewModel.setBookedNumber(bookedNumber)

            // chiamata API check
            checkBookedNumber(bookedNumber)

            track(AnalyticsEvent.trackRestaurantBookingStep1Confirm(viewModel.restaurantName))
        }

        // Replaces the literal $restaurant placeholder in the localized description with the
        // restaurant name.
        restaurantName.text =
                currentLanguage().restaurantBookingDesc
                        .replace("\$restaurant", viewModel.restaurantName)

        // Uses a fixed fallback text when the localized prefix is null or empty.
        if ( !TextUtils.isEmpty( currentLanguage().bookingSelectPeoplePrefix ) ){

            chosePartecipantLabelTitle.text = currentLanguage().bookingSelectPeoplePrefix
        } else {

            chosePartecipantLabelTitle.text = "INSERIRE LABEL"
        }

        adult_number.setTitle(currentLanguage().restaurantBookAdult)
        adult_number.number = viewModel.adultNumber
        // Adults get a minimum of 1 through setMinNumber; the children and babies pickers get no
        // minimum here.
        adult_number.setMinNumber(1)
        children_number.setTitle(currentLanguage().restaurantBookChild)
        children_number.number = viewModel.childrenNumber
        babies_number.setTitle(currentLanguage().restaurantBookBaby)
        babies_number.number = viewModel.babiesNumber

        // Adults show an empty subtitle, while children and babies show localized subtitles.
        adult_number.setSubtitle("")
        children_number.setSubtitle(currentLanguage().restaurantBookChildSubtitle)
        babies_number.setSubtitle(currentLanguage().restaurantBookBabySubtitle)

        bookNow.text = currentLanguage().buttonRestaurantConfirm

        bookingTableNotes.text = currentLanguage().restaurantBookingTablesNote

        track(AnalyticsEventNew.trackSPADetailBookStep1(viewModel.spaType, viewModel.id))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The toolbar is set up here and not in onViewCreated. The right module is a Cancel text
        // button with action id "text_button_action_id".
        toolbar.setLeftModule(EmptyCostaToolbarModule())
        toolbar.setCenterModule(TitleCostaToolbarModule(toolbar.currentLanguage().titleResturantBooking))
        toolbar.setRightModule(TextButtonCostaToolbarModule(toolbar.currentLanguage().cancel, "text_button_action_id"))
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            // actionId is not checked, so any toolbar action leads back through the activity's
            // onBackPressed; activity!! throws if the fragment is detached.
            override fun onActionPressed(actionId: String) {
                if(activity is RestaurantBookingActivity){
                    (activity as RestaurantBookingActivity).onBackPressed()
                }
                else{
                    activity!!.onBackPressed()
                }
            }
        })
        toolbar.updateRightColor(toolbar.color(R.color.costa_blu_notext))
        toolbar.updateLeftColor(toolbar.color(R.color.dark_blu_notext))
    }

    /**
     * Runs only from the confirm button. It ends either by opening step 2 or by showing a dialog,
     * and it hides the loading overlay on every path, including onError.
     */
    private fun checkBookedNumber(bookedNumber: Int) {
        disposables.add(viewModel.loadRestaurantInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableObserver<ResponseRestaurantDetail>() {
                    override fun onNext(t: ResponseRestaurantDetail) {
                        // Only the first restaurant whose room equals sapiCode, ignoring case, is
                        // used. If none matches, the run block below shows the no-availability
                        // dialog.
                        t.restaurants.filter { it -> it.room.equals(viewModel.sapiCode, true) }.firstOrNull()?.let {
                            viewModel.setSegmentCode(it.segmentCode)

                            for (availability in it.availability) {
                                val datesAvailability = ArrayList<Availability>()

                                // Check max and min seats values
                                availability?.let {
                                    try{
                                        // parseInt throws on a null or non-numeric seat size. The
                                        // catch below logs the error and skips only that slot, and
                                        // the loop goes on.
                                        if (bookedNumber <= Integer.parseInt(availability!!.seatSizeMax)
                                                && bookedNumber >= Integer.parseInt(availability!!.seatSizeMin)) {
                                            // dateTime must match this pattern, including the
                                            // literal Z. The parsed millis become a day key
                                            // through formatDateForCruisePager, and each slot is
                                            // grouped under its day.
                                            var sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                                            // The slot time is UTC (ship wall clock) like the day format below; it was
                                            // read in the device's zone, which could move a slot to another day.
                                            sdf.timeZone = TimeZone.getTimeZone("UTC")
                                            var formatted = sdf.parse(it.dateTime)
                                            val date = CostaDateUtils.formatDateForCruisePager(formatted.time)

                                            // When the day already has slots, the list is copied,
                                            // the slot is inserted at its sorted position, and the
                                            // copy replaces the stored list.
                                            viewModel.datesHours[date]?.let { list ->
                                                val mList = ArrayList(list)
                                                val index = viewModel.getPosition(mList, availability!!)

                                                if (index < 0) {
                                                    // getPosition returns -(insertion point + 1) when the
                                                    // slot is absent (it was used as -index, which put
                                                    // slots out of order and threw past the end, dropping
                                                    // them). A non-negative result means the slot is
                                                    // already listed, so nothing is added.
                                                    mList.add(-(index + 1), availability!!)
                                                }
                                                viewModel.datesHours.put(date, mList)
                                            } ?: kotlin.run {
                                                datesAvailability.add(availability!!)
                                                viewModel.datesHours.put(date, datesAvailability)
                                            }
                                        }
                                    }catch (e:Throwable){
                                        Timber.e("il servzio non ritorna numeri  seatSizeMax or seatSizeMin")
                                    }
                                }
                            }

                            // Loading is hidden only after every slot has been processed.
                            hideLoading()

                            // Opens step 2 only when at least one day has a fitting slot.
                            // Otherwise the user sees the no-availability alert and stays on this
                            // step.
                            if (viewModel.datesHours != null && !CollectionUtils.isEmpty(viewModel.datesHours.keys)) {
                                RestaurantBookingActivity.goStep2(activity!!)
                            } else {
                                activity!!.showCostaDialogWithTitleAndMessage(currentLanguage().alertGenericTitle, currentLanguage().restaurantBookingAlertNoAvailabilityText, ErrorDialog.OnErrorDialogListener() {
                                })
                            }

                        }
                        ?: run {
                            // No restaurant matched sapiCode, so the same no-availability alert is
                            // shown.
                            hideLoading()
                            activity!!.showCostaDialogWithTitleAndMessage(currentLanguage().alertGenericTitle, currentLanguage().restaurantBookingAlertNoAvailabilityText, ErrorDialog.OnErrorDialogListener() {
                            })
                        }
                    }

                    // Network and parsing errors end here. The throwable is converted by
                    // asRetrofitException into the dialog shown to the user.
                    override fun onError(e: Throwable) {
                        hideLoading()
                        showCostaDialog(e.asRetrofitException())
                    }

                    // Nothing to do here, because onNext does all the work.
                    override fun onComplete() {

                    }

                }))
    }

    override fun onDestroyView() {
        // Disposing the pending request stops onNext from touching views or the activity after the
        // view is gone.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments, because all state comes from the shared view model.
         */
        fun newInstance(): RestaurantBookingStep1Fragment {
            return RestaurantBookingStep1Fragment()
        }
    }

    override fun onResume() {
        super.onResume()

        try {
            // Reports the page state to Adobe analytics each time the fragment resumes. Any
            // exception is swallowed, so a tracking failure does not interrupt the screen.
            AdobeUtils.getInstance().trackState("shipPublicArea", "restaurantGuests", "event1, event11, event16",
                    "bookRestaurant", "step1:chooseGuests", "start", "restaurantDescription", null, null, null, null, "restaurant", null, null, null, viewModel.shipId_seatBookingCode, viewModel.spaType)
        }catch (e:Exception){

        }
    }
}
