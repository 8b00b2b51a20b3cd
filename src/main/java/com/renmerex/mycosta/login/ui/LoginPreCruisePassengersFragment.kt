/*
 * Lists the passengers of the stored user profile, lets the user tap one, and logs in as that
 * passenger through LoginViewModel. The passenger list is read once from the user repository in
 * onActivityCreated. The inner adapter reads the fragment's passengers and selected fields
 * directly, so a tap writes selected and the continue button uses that same index to pick the
 * passenger. Results come back through loginObserver, which hides the loading overlay and then
 * either opens the home screen via LoginActivity or shows an error dialog.
 */
package com.renmerex.mycosta.login.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.login.Passenger
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.CostaTextView
import kotlinx.android.synthetic.main.fragment_login_passengers.*

/**
 * Choice of the passenger of a pre-cruise booking; the login then goes on as that passenger.
 */
class LoginPreCruisePassengersFragment : Fragment() {

    companion object {
        fun newInstance() = LoginPreCruisePassengersFragment()
    }

    private lateinit var viewModel: LoginViewModel

    private var passengers: List<Passenger> = ArrayList()
    // Index into passengers of the tapped row. The value -1 means nothing has been chosen, and the
    // continue button refuses it.
    private var selected = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login_passengers, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        viewModel.loginLiveData.observe(this, loginObserver)

        pageTitleView.text = currentLanguage().titleLoginLightPreCruiseV2

        // When the profile or its passenger list is missing, an empty list is used and the screen
        // shows no rows. Since selected then stays -1, continue always shows the empty-choice
        // dialog.
        passengers = RepositoryFactory.userRepository().userProfile?.userProfile?.passengers ?: ArrayList()
        passengersRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        passengersRecyclerView.adapter = PassengersAdapter()

        loginButton.text = currentLanguage().buttonContinue
        loginButton.setOnClickListener {
            // No row has been chosen, so no request is sent.
            if (selected == -1) {
                DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
            } else {
                showLoadingBlue()
                // selected comes from the adapter position of a tapped row, so it indexes the same
                // list the adapter shows.
                viewModel.loginWithPassenger(passengers[selected])
            }
        }

        closeBtn.setOnClickListener {
            activity!!.onBackPressed()
        }
    }

    // Mirrors the booking-number screen but sends the passenger-list analytics events. A null
    // resource or any other status is ignored and leaves the overlay showing.
    private val loginObserver = Observer<Resource<String>> {
        when (it?.status) {
            Resource.Status.SUCCESS -> {
                hideLoading()
                track(AnalyticsEvent.trackPassengersListContinueSuccess())
                (activity as LoginActivity).showHome(it.data!!)
            }
            Resource.Status.FAILURE -> {
                hideLoading()
                track(AnalyticsEvent.trackPassengersListContinueError(it.retrofitException?.message))
                showCostaDialog(it.retrofitException!!)
            }
            else -> {
            }
        }
    }

    /**
     * One row a passenger; the chosen row is highlighted.
     */
    private inner class PassengersAdapter : RecyclerView.Adapter<PassengerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PassengerViewHolder {
            return PassengerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_login_passenger, parent, false))
        }

        override fun onBindViewHolder(holder: PassengerViewHolder, position: Int) {
            val name = holder.itemView.findViewById<CostaTextView>(R.id.passengerName)
            name.text = passengers[position].name
            // The highlight is decided at bind time from selected, so every visible row has to be
            // rebound whenever the choice changes.
            holder.itemView.setBackgroundColor(color(if (position == selected) R.color.light_grey_background else R.color.white))
            holder.itemView.setOnClickListener {
                // adapterPosition is read at click time rather than captured from position, so it
                // reflects the row's current place. If the row is no longer in the adapter,
                // RecyclerView returns -1, which continue treats as no choice. Calling
                // notifyDataSetChanged rebinds every row, which clears the old highlight and draws
                // the new one.
                selected = holder.adapterPosition
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int = passengers.size
    }

    // A bare holder. The adapter looks up the name view on every bind.
    private class PassengerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
