/*
 * Shows the confirmation screen for a restaurant booking. newInstance puts the cover image URL
 * into the fragment arguments, onCreate reads it back, and onCreateView binds the activity-scoped
 * RestaurantBookingViewModel, which onViewCreated uses to fill every booking field. Labels come
 * from currentLanguage(), the surname comes from the user profile, and the cover is loaded blurred
 * into a collapsing app bar. The continue button logs analytics and passes control to the host
 * RestaurantBookingActivity through confirmBooking(). The view model is read only once, in
 * onViewCreated, so later changes to it are not shown.
 */
package com.renmerex.mycosta.restaurants.view

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.common.ui.appbar.ScaleBlurOffsetChangedListenerDifferentModuleColor
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.restaurants.model.RestaurantBookingViewModel
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.CloseButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import com.qiushui.blurredview.BlurredView

import java.util.Date

class RestaurantBookingConfirmedFragment: Fragment() {

    companion object {
        /**
         * Stores the URL under the activity's KEY_IMAGE_URL key, so the same key must be used when
         * reading it back in onCreate; fragment arguments are restored when the fragment is
         * recreated.
         */
        fun newInstance(imageUrl: String): RestaurantBookingConfirmedFragment {
            val fragment = RestaurantBookingConfirmedFragment()
            val args = Bundle()
            args.putString(RestaurantBookingActivity.KEY_IMAGE_URL, imageUrl)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null when the fragment was created without arguments, and is passed as it is to the
     * image loader.
     */
    private var imageUrl: String? = null
    private lateinit var viewModel: RestaurantBookingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            imageUrl = it.getString(RestaurantBookingActivity.KEY_IMAGE_URL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.activity_restaurant_booking_confirmed, container, false)
        // Scoping the view model to the activity gives this fragment the same instance as anything
        // else that uses the activity as owner. The !! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!).get(RestaurantBookingViewModel::class.java)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<CostaTextView>(R.id.confirmTitle).text = currentLanguage().restaurantBookingConfirmedTitle

        // The description text carries a "$restaurant" placeholder for the restaurant name
        view.findViewById<CostaTextView>(R.id.name).text = currentLanguage().restaurantBookingDesc.replace("\$restaurant", viewModel.getRestaurantName())

         view.findViewById<CostaTextView>(R.id.peopleLabel).text = currentLanguage().restaurantBookConfirmPeople

        view.findViewById<CostaTextView>(R.id.bookPeopleNumber).text = viewModel.getBookedNumber().toString()

        // Stays empty unless the selected day is today, so the date line then ends with a trailing
        // space.
        var todaySuffix = ""
        if (!TextUtils.isEmpty(viewModel.getSelectedDate())) {
            // The selected "dd/MM/yyyy" day is parsed as such (Date(String) read it month-first).
            // This only happens when the string is non-empty, so an empty selection leaves
            // bookDate untouched.
            if (CostaDateUtils.isToday(Date(CostaDateUtils.formatDateForInfoPoint(viewModel.getSelectedDate())))){
                todaySuffix = "(${currentLanguage().labelToday})"
            }
            // For a selection on the current day, the text is the formatted date followed by the
            // localized today label in brackets.
            view.findViewById<CostaTextView>(R.id.bookDate).text =
                "${CostaDateUtils.formatDateRestaurantBooking(viewModel.getSelectedDate())} $todaySuffix"
        }
        view.findViewById<CostaTextView>(R.id.surnameLabel).text = currentLanguage().restaurantBookConfirmReservationBy

         // Reads the surname straight from the stored user profile rather than from the booking
         // view model.
         view.findViewById<CostaTextView>(R.id.bookSurname).text = RepositoryFactory.userRepository().getUserProfile().retrieveCustomerWeb.lastName

         view.findViewById<CostaTextView>(R.id.hourLabel).text = currentLanguage().restaurantBookConfirmHour

         view.findViewById<CostaTextView>(R.id.bookHour).text = viewModel.getSelectedHour()

         view.findViewById<CostaTextView>(R.id.bookNote).text = currentLanguage().restaurantBookingConfirmedNote

        // This fixed text remains only when bookingConfirmedAgendaButton is empty, because the
        // check below replaces it otherwise.
        view.findViewById<CostaTextView>(R.id.continueBtn).text = "INSERIRE LABEL"

         view.findViewById<CostaTextView>(R.id.bookAlertLabel).text = currentLanguage().restaurantBookingConfirmTicketDesk

        if (!TextUtils.isEmpty(currentLanguage().bookingConfirmedAgendaButton)) {
            view.findViewById<CostaTextView>(R.id.continueBtn).text = currentLanguage().bookingConfirmedAgendaButton
        }

        // The restaurant_fallback drawable is supplied as the placeholder shown in the blurred
        // header.
        ImageCache.getInstance().loadImageWithPlaceholderIntoBlurredView(view.findViewById<BlurredView>(R.id.topImage),
            imageUrl,
            ContextCompat.getDrawable(activity!!, R.drawable.restaurant_fallback))

        view.findViewById<CostaTextView>(R.id.continueBtn).setOnClickListener {
            // The confirm event is tracked before confirmBooking runs. The cast throws if the host
            // is not a RestaurantBookingActivity.
            track(AnalyticsEvent.trackRestaurantBookingConfirm(viewModel.getRestaurantName()))

            (activity as RestaurantBookingActivity).confirmBooking()
            // Guests are reported as one total string: for example, 2 adults, 1 child and 0 babies
            // give "3".
            AdobeUtils.getInstance().trackAction("restaurants", "restaurantConfirmation",
            "event2", "bookRestaurant", "step3:restaurantBooked", "finalized",
                "restaurantDescription", null,  null, "restaurant", (viewModel.adultNumber + viewModel.childrenNumber + viewModel.babiesNumber).toString(),
            null, null,  "goToMyAgenda",null, null, viewModel.shipId_seatBookingCode,
            null, viewModel.getSpaType())
        }

        val toolbar = view.findViewById<CostaToolbar_new>(R.id.toolbar)
        toolbar.setLeftModule(EmptyCostaToolbarModule())
        toolbar.setCenterModule(TitleCostaToolbarModule(toolbar.currentLanguage().titleShorexBookingConfirmed))
        toolbar.setRightModule(CloseButtonCostaToolbarModule(image = R.drawable.close_white))

        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                // Only the back-button action id is handled, by tracking and then finishing the
                // activity. Any other id, including one from the close module, falls through and
                // does nothing.
                when(actionId) {
                    "back_button_costa_toolbar_module" -> {
                        track(AnalyticsEvent.trackRestaurantBookingStep1Back(viewModel.getRestaurantName()))
                        activity!!.finish()
                    }
                }
            }
        })

        // Starts the toolbar in white to match the expanded header. The offset listener below then
        // switches between the expanded and collapsed colors as the app bar scrolls.
        view.findViewById<CostaToolbar_new>(R.id.toolbar).updateColor(toolbar.color(R.color.white))

        val appBar = view.findViewById<AppBarLayout>(R.id.appBar)
        // The expanded title is transparent so the title only appears once the bar collapses, when
        // it turns neutral_grey_8 and the icons turn dark_blu_notext.
        appBar.addOnOffsetChangedListener(ScaleBlurOffsetChangedListenerDifferentModuleColor(
            costaToolbar = view.findViewById<CostaToolbar_new>(R.id.toolbar),
            coverBlurView = view.findViewById<BlurredView>(R.id.topImage),
            infoContainerView = view.findViewById<ImageView>(R.id.iv_overlay),
            expandedIconColor = ContextCompat.getColor(activity!!, R.color.white),
            expandedTitleColor = ContextCompat.getColor(activity!!, android.R.color.transparent),
            collapsedIconColor = ContextCompat.getColor(activity!!, R.color.dark_blu_notext),
            collapsedTitleColor = ContextCompat.getColor(activity!!, R.color.neutral_grey_8)))


        // Logged each time the view is created, so recreating the fragment logs the event again.
        track(AnalyticsEventNew.trackSPADetailBookConfirm(viewModel.getSpaType(), viewModel.getId()))

        // Any exception, including a failed cast when the host is not a BaseActivity, is swallowed
        // so the screen still shows.
        try {
            (activity as BaseActivity).showBatteryAlert()
        } catch (e: Exception){}
    }

    override fun onResume() {
        super.onResume()
        try {
        // Runs on every resume, so coming back to this screen logs the state again. It uses the
        // same guest total as the click event, and exceptions are swallowed.
        AdobeUtils.getInstance().trackState(
            "shipPublicArea", "restaurantConfirmation",
            "event1, event6, event13, event18", "bookRestaurant", "step3:restaurantBooked", "finalized",
             "restaurantDescription",  null, (viewModel.adultNumber + viewModel.childrenNumber + viewModel.babiesNumber).toString(),
            null, null, "restaurant", null, null,
            null,  viewModel.shipId_seatBookingCode, viewModel.getSpaType())
        } catch (e: Exception) {}
    }
}
