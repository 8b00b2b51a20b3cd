/*
 * Runs the second step of a restaurant booking, where the user picks a day and an hour, confirms
 * in a dialog and the booking request is sent. It shares RestaurantBookingViewModel with its host
 * activity: it reads the date-to-hours map, restaurant name and analytics fields from it and
 * writes the chosen hour index back. onCreateView must fetch the view model first because
 * onViewCreated and onActivityCreated both read it; onViewCreated fills the labels and pickers,
 * then onActivityCreated builds the toolbar. A confirmed booking runs as an Rx Single whose
 * subscription is kept so onDestroy can dispose it.
 */
package com.renmerex.mycosta.restaurants.view

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.restaurants.model.RestaurantBookingViewModel
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.dialog.ConfirmBookingDialog
import com.renmerex.mycosta.utils.dialog.CostaSpinnerDialogFragment
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.input.CostaEditTextV2
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.BackButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TextButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class RestaurantBookingStep2Fragment : Fragment() {

    /**
     * Index into the hour list of the current day; it starts at 0 and only changes when the user
     * taps an hour in the picker.
     */
    private var selectedHourPosition: Int = 0
    /**
     * Scoped to the activity, so the other booking steps hosted by the same activity see the same
     * data and selections.
     */
    private lateinit var viewModel: RestaurantBookingViewModel
    /**
     * Day key last picked from the date list; the booking request itself reads the text of the
     * date field.
     */
    private var selectedDay: String = ""
    /**
     * Held so a booking still in flight can be disposed in onDestroy.
     */
    private var bookingDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_restaurant_booking, container, false)

        // Assigned here because onViewCreated and onActivityCreated both read it and run after
        // this method.
        viewModel = ViewModelProviders.of(activity!!).get(RestaurantBookingViewModel::class.java)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val toolbar = view!!.findViewById<CostaToolbar_new>(R.id.toolbar)
        toolbar.setLeftModule(BackButtonCostaToolbarModule())
        toolbar.setCenterModule(TitleCostaToolbarModule(toolbar.currentLanguage().titleResturantBooking))
        // The action id given here must match the branch in onActionPressed; any other id falls
        // through to a plain back press.
        toolbar.setRightModule(TextButtonCostaToolbarModule(toolbar.currentLanguage().cancel, "text_button_Action_id"))
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                when (actionId) {
                    "text_button_Action_id" -> {
                        // The cancel button records a back event for this restaurant before
                        // leaving; the cast assumes the host is RestaurantBookingActivity.
                        track(AnalyticsEvent.trackRestaurantBookingStep2Back(viewModel.restaurantName))
                        (activity as RestaurantBookingActivity).onBackPressed()
                    }
                    else -> activity!!.onBackPressed()
                }
            }
        })
        toolbar.updateRightColor(ContextCompat.getColor(activity!!, R.color.costa_blu_notext))
        toolbar.updateLeftColor(ContextCompat.getColor(activity!!, com.renmerex.mycosta.R.color.dark_blu_notext))

        track(AnalyticsEventNew.trackSPADetailBookStep2(viewModel.spaType, viewModel.id))
    }

    /**
     * Fills the date picker with the keys of datesHours in their iteration order, and loads the
     * hour list for whichever day ends up shown.
     */
    private fun fillDates() {
        view!!.findViewById<CostaEditTextV2>(R.id.dateET).setList(viewModel.datesHours.keys.toList(), object : CostaSpinnerDialogFragment.OnListClickListener {
            override fun onListClicked(position: Int) {
                // A position of -1 is ignored, so the field and hours stay unchanged. With keys
                // ["Mon","Tue"], position 1 selects "Tue" and reloads the hours for "Tue".
                if (position != -1) {
                    selectedDay = viewModel.datesHours.keys.toList()[position]
                    view!!.findViewById<CostaEditTextV2>(R.id.dateET).setText(selectedDay)
                    fillHours(view!!.findViewById<CostaEditTextV2>(R.id.dateET).getText())
                }
            }
        }, activity!!.supportFragmentManager)

        // Only an empty field gets the first day preselected, so a day already shown is kept. The
        // [0] index throws if datesHours has no keys.
        if (view!!.findViewById<CostaEditTextV2>(R.id.dateET).getText().isEmpty()) {
            view!!.findViewById<CostaEditTextV2>(R.id.dateET).setText(viewModel.datesHours.keys.toList()[0])
            fillHours(view!!.findViewById<CostaEditTextV2>(R.id.dateET).getText())
        }
    }

    /**
     * Sets the hour picker to viewModel.getHours(day) and shows its first entry. It is called each
     * time the day changes, so the listener always indexes the list of the day it was built for.
     */
    private fun fillHours(day: String) {
        view!!.findViewById<CostaEditTextV2>(R.id.hourET).setList(viewModel.getHours(day), object : CostaSpinnerDialogFragment.OnListClickListener {
            override fun onListClicked(position: Int) {
                if (position != -1) {
                    view!!.findViewById<CostaEditTextV2>(R.id.hourET).setText(viewModel.getHours(day)[position])
                    // The index is stored both here and in the shared view model, so later steps
                    // can read the chosen hour position.
                    selectedHourPosition = position
                    viewModel.selectedHourPosition = selectedHourPosition
                }
            }
        }, activity!!.supportFragmentManager)

        // The default first hour is only displayed; selectedHourPosition is not reset here, so the
        // view model keeps its previous index until the user taps an hour.
        view!!.findViewById<CostaEditTextV2>(R.id.hourET).setText(viewModel.getHours(day)[0])
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Placeholder labels are shown when the current language has no text for them
        view.findViewById<CostaTextView>(R.id.labelDate).text = currentLanguage().let {
            // An empty or null text from the language bundle falls back to the fixed label.
            if (!TextUtils.isEmpty(it.restaurantBookingSelectDay)) it.restaurantBookingSelectDay else "INSERIRE LABEL"
        }
        view.findViewById<CostaTextView>(R.id.labelHour).text = currentLanguage().let {
            if (!TextUtils.isEmpty(it.restaurantBookingSelectTime)) it.restaurantBookingSelectTime else "INSERIRE LABEL"
        }
        view.findViewById<CostaTextView>(R.id.labelAlert).text = currentLanguage().let {
            if (!TextUtils.isEmpty(it.restaurantBookingReferenceDeskNote)) it.restaurantBookingReferenceDeskNote else "INSERIRE LABEL"
        }

        view.findViewById<CostaEditTextV2>(R.id.dateET).setHint(currentLanguage().restaurantBookDay)
        view.findViewById<CostaEditTextV2>(R.id.hourET).setHint(currentLanguage().restaurantBookHour)

        view.findViewById<CostaTextView>(R.id.bookNow).text = currentLanguage().buttonRestaurantConfirm

        fillDates()

        // Puts the restaurant name in place of the $restaurant token in the description, for
        // example "Book at $restaurant" with name "Sole" gives "Book at Sole".
        view.findViewById<CostaTextView>(R.id.name).text = currentLanguage().restaurantBookingDesc.replace("\$restaurant", viewModel.restaurantName)

        view.findViewById<CostaTextView>(R.id.bookNow).setOnClickListener {
            // The request is only sent after the user confirms. Both outcomes are tracked, with
            // true for send and false for cancel.
            DialogUtils.showConfirmRestaurantBookingDialog(fragmentManager, object : ConfirmBookingDialog.OnSendDialogListener {
                @SuppressLint("CheckResult")
                override fun send() {
                    track(AnalyticsEvent.trackRestaurantBookingDialogConfirm(viewModel.restaurantName, true))
                    showLoadingBlue()
                    // Date and hour are sent as the visible field texts, not as selectedDay or the
                    // index. The request runs on the io scheduler and its result is delivered on
                    // the main thread.
                    bookingDisposable = viewModel.bookingRestaurant(view!!.findViewById<CostaEditTextV2>(R.id.dateET).getText(), view!!.findViewById<CostaEditTextV2>(R.id.hourET).getText())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(object : DisposableSingleObserver<Map<Long, List<BaseAgendaEventObject>>>() {
                                override fun onSuccess(dayEvent: Map<Long, List<BaseAgendaEventObject>>) {
                                    hideLoading()
                                    // The returned map of events is not used here; success only
                                    // moves the activity to step 3.
                                    RestaurantBookingActivity.goStep3(activity!!)
                                }

                                override fun onError(e: Throwable) {
                                    hideLoading()
                                    // The loading indicator is hidden before the error dialog
                                    // opens, so it does not stay over the dialog.
                                    DialogUtils.showErrorDialog(activity!!, e.asRetrofitException())
                                }
                            })
                }

                override fun cancel() {
                    track(AnalyticsEvent.trackRestaurantBookingDialogConfirm(viewModel.restaurantName, false))
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Any exception thrown while tracking the state is caught and ignored, so onResume
            // still completes.
            AdobeUtils.getInstance().trackState("shipPublicArea",
                    "restaurantDateTime",
                    "event1, event12, event17",
                    "bookRestaurant",
                    "step2:chooseDateTime",
                    "intermediate",
                    "restaurantDescription", null, null, null, null, "restaurant", null, null, null, viewModel.shipId_seatBookingCode,
                    viewModel.spaType)
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        // Disposing the pending booking keeps onSuccess and onError from running after
        // destruction, when activity!! could be null.
        bookingDisposable?.dispose()
        super.onDestroy()
    }

    companion object {

        fun newInstance(): RestaurantBookingStep2Fragment {
            return RestaurantBookingStep2Fragment()
        }
    }

}
