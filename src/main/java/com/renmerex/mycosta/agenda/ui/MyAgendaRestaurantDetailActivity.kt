/*
 * Shows one restaurant booking from the agenda. A caller starts it through the companion's
 * startActivity, which stores the AgendaRestaurant in the intent under EVENT. onCreate reads the
 * booking back and fills the title, name, party size, date, hour and surname, with labels from the
 * current language. onResume then tracks the screen with the restaurant id, which relies on
 * onCreate having set restaurantEvent.
 */
package com.renmerex.mycosta.agenda.ui

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.model.AgendaRestaurant
import com.renmerex.mycosta.agenda.viewmodel.MyAgendaViewModel
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.CostaDateUtils

import kotlinx.android.synthetic.main.activity_my_agenda_detail_restaurant.*

class MyAgendaRestaurantDetailActivity : BaseActivity() {

    private lateinit var viewModel: MyAgendaViewModel
    private lateinit var restaurantEvent : AgendaRestaurant

    companion object {

        /**
         * startActivity writes the extra under this key and onCreate reads it back, so both must
         * use the same value.
         */
        private var EVENT = "EVENT"

        /**
         * Starts this activity showing the given restaurant booking.
         */
        fun startActivity(activity: Activity, event: AgendaRestaurant) {
            val intent = Intent(activity, MyAgendaRestaurantDetailActivity::class.java)
            // AgendaRestaurant must be Parcelable or Serializable for this putExtra overload to
            // accept it.
            intent.putExtra(EVENT, event)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_agenda_detail_restaurant)
        close.setOnClickListener { back() }
        viewModel = ViewModelProviders.of(this).get(MyAgendaViewModel::class.java)

        if (intent.extras!=null) {
            // If extras exist but have no EVENT entry, the cast to the non-null type throws.
            restaurantEvent = intent.extras?.get(EVENT) as AgendaRestaurant
            // The escaped text is the literal placeholder "$restaurant", matched case-sensitively.
            // For example, "Booking at $restaurant" with the name "Mare" becomes "Booking at
            // Mare".
            titleBar.text = currentLanguage().restaurantBookingDesc.replace("\$restaurant",restaurantEvent.name, false)
            name.text = restaurantEvent.name
            bookPeopleNumber.text = restaurantEvent.numberOfReservation.toString()
            bookDate.text = CostaDateUtils.formatDateForRestaurantDetailAgenda(restaurantEvent.beginTime)
            // The surname comes from the stored user profile, not from the booking.
            bookSurname.text = RepositoryFactory.userRepository().userProfile.retrieveCustomerWeb.lastName
            bookHour.text = CostaDateUtils.formatHourForRestaurantDetailAgenda(restaurantEvent.beginTime)
            peopleLabel.text = currentLanguage().restaurantBookConfirmPeople
            dayLabel.text = currentLanguage().dayWord
            surnameLabel.text = currentLanguage().restaurantBookConfirmReservationBy
            hourLabel.text = currentLanguage().restaurantBookConfirmHour

        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // If onCreate never set restaurantEvent, reading it throws. The empty catch swallows
            // that, so tracking is skipped.
            AdobeUtils.getInstance().trackState("myAgenda", "agendaActDescription", "event1",
                    null, null, null, null, null,
                    null, null, null, null, null, null,
                    null, null, restaurantEvent.idRestaurant)
        } catch (e: Exception) {}
    }

}
