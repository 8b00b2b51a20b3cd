/*
 * Shows the third and last registration step: a title, a footer and a list of privacy consent
 * questions built from the registration privacy texts, plus a sign-up button. The fragment shares
 * the activity's RegistrationViewModel with the rest of the registration. On click it reads the
 * answers back out of the list adapter, logs analytics events and asks the view model to register.
 * The view model then reports progress through stepLiveData. The observer turns each code into an
 * error dialog or a move to the check-email, loyalty-error or e-mail-error screen.
 */
package com.renmerex.mycosta.registration.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.common.model.PrivacyItemModelView
import com.renmerex.mycosta.common.ui.PrivacyAdapter
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.registrationPrivacy
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.setTextViewHTML
import com.renmerex.mycosta.extensions.requireView
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import timber.log.Timber

class RegistrationStep3Fragment : Fragment() {

    companion object {

        fun newInstance(): RegistrationStep3Fragment {
            return RegistrationStep3Fragment()
        }
    }

    /**
     * Taken from the activity in onViewCreated, so it is the same instance other fragments of that
     * activity get; it must be set before the observer or the click handler touch it.
     */
    private lateinit var viewModel: RegistrationViewModel

    /**
     * Copied from the view model only just before a redirect, so both stay 0 and empty until a
     * step 4 or 5 arrives.
     */
    private var individualId = 0
    private var email = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration_step_3_v2, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProviders.of(activity!!).get(RegistrationViewModel::class.java)

        // Bound to this fragment's lifecycle, so step changes are only delivered while the
        // fragment is at least started, and the observer is removed when it is destroyed.
        viewModel.stepLiveData.observe(this, stepObserver)

        requireView().findViewById<CostaTextView>(R.id.pageTitleView).text = currentLanguage().titleJoinCostaClubV2 ?: ""
        activity!!.findViewById<CostaToolbar_new>(R.id.toolbar).setCenterModule(TitleCostaToolbarModule("STEP 3 / 3"))

        (requireView().findViewById<CostaTextView>(R.id.bottomTextView) as TextView).setTextViewHTML(registrationPrivacy().footer)

        fillPrivacy()

        // Labels longer than 25 characters are cut: a 30-character label keeps its first 22
        // characters plus " ...", giving 26 characters; shorter or empty labels pass through
        // unchanged.
        requireView().findViewById<CostaTextView>(R.id.enterButton).text = currentLanguage().run {
            var data = buttonSignUpAccept

            try {
                if (!TextUtils.isEmpty(data) && data.length > 25)
                    data = data.substring(0, 22) + " ..."
            } catch (ex: Throwable) {
                Timber.d(ex)
            }

            data
        }
        requireView().findViewById<CostaTextView>(R.id.enterButton).setOnClickListener {
            var newsLetter = ""
            var chatBot = ""
            var surveys = ""

            // Answers are taken by position among the adapter's type 1 items: the first is the
            // newsletter consent, the second the chatbot one and the third surveys; any further
            // items are ignored, and a missing one leaves its answer empty.
            requireView().findViewById<RecyclerView>(R.id.registrationStep3Recycler).let {
                (it.adapter as PrivacyAdapter).mData.filter { item -> item.type == 1 }.forEachIndexed { index, item ->
                    when (index) {
                        0 -> newsLetter = item.answer
                        1 -> chatBot = item.answer
                        2 -> surveys = item.answer
                    }
                }
            }

            // Only the newsletter and chatbot answers are required; an empty surveys answer does
            // not block sign-up.
            if (newsLetter == "" || chatBot == "") {
                DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
            } else {
                if (newsLetter.equals("Y", ignoreCase = true)) {
                    val event = AnalyticsEvent.trackRegistrationStepThreeNews("permission")
                    track(event)
                } else {
                    val event = AnalyticsEvent.trackRegistrationStepThreeNews("rejection")
                    track(event)
                }

                // A chatbot Y logs the survey event as permission; otherwise a rejection is logged
                // only when surveys is Y, and no survey event is logged when neither is Y.
                if (chatBot.equals("Y", ignoreCase = true)) {
                    val event = AnalyticsEvent.trackRegistrationStepThreeSurvey("permission")
                    track(event)
                } else if (surveys.equals("Y", ignoreCase = true)) {
                    val event = AnalyticsEvent.trackRegistrationStepThreeSurvey("rejection")
                    track(event)
                }

                val event = AnalyticsEvent.trackRegistrationStepThreeComplete()
                track(event)

                // Only the newsletter and chatbot answers are sent; the outcome comes back as a
                // step code through stepLiveData to stepObserver.
                viewModel.callRegistration(newsLetter, chatBot)
            }
        }

        setMainTitle()
    }


    override fun onResume() {
        super.onResume()
        try {
            // Any exception from the tracking call is dropped so a tracking problem does not stop
            // the screen from resuming.
            AdobeUtils.getInstance().trackState("costaClub", "CCregistrationForm3", "event1,event13,event17", "CCregistration", "step3:fillTheForm", "intermediate", "hubLogin")
        } catch (e: Exception) {
        }
    }

    /**
     * Maps step codes from the view model: 99 shows the view model's error text in a dialog, 4 and
     * 5 set loyaltyError and redirect to check-email or loyalty-error, 6 opens the e-mail error
     * screen; null and other codes do nothing.
     */
    private val stepObserver = object : Observer<Int> {
        override fun onChanged(integer: Int?) {
            if (integer != null && integer == 99)
                showCostaDialog(viewModel.error)

            if (integer != null && integer == 4) {
                loyaltyError = false
                performRedirect()
            }

            if (integer != null && integer == 5) {
                loyaltyError = true
                performRedirect()
            }

            if (integer != null && integer == 6)
                RegistrationActivity.goCheckEmailError(activity!!)
        }

    }

    /**
     * Set by stepObserver right before performRedirect, which reads it to choose the target
     * screen.
     */
    private var loyaltyError = false

    /**
     * individualId and email are passed as the view model holds them for this registration.
     */
    private fun performRedirect() {
        individualId = viewModel.individualID
        email = viewModel.email
        if (loyaltyError)
            RegistrationActivity.goLoyaltyError(activity!!, individualId, email)
        else
            RegistrationActivity.goCheckEmail(activity!!, email)
    }

    private fun fillPrivacy() {
        requireView().findViewById<RecyclerView>(R.id.registrationStep3Recycler).let {
            it.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            it.isNestedScrollingEnabled = false

            val itemDecorator = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
            // The !! makes a missing divider drawable throw here instead of passing null to the
            // decoration.
            itemDecorator.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider_registration)!!)
            it.addItemDecoration(itemDecorator)

            val data = getPrivacy()

            with(it) {
                adapter = PrivacyAdapter(data, 0, currentLanguage().yes, currentLanguage().no)
            }
        }
    }

    private fun setMainTitle() {
        val privacy = registrationPrivacy()

        with(requireView().findViewById<CostaTextView>(R.id.privacyMainTitle)) {
            text = privacy.title
        }

    }


    /**
     * Builds the rows in display order: a header row tagged A, then child rows tagged B and C for
     * the two privacy sections, with all text taken from registrationPrivacy().
     */
    private fun getPrivacy(): ArrayList<PrivacyItemModelView> {

        val privacy = registrationPrivacy()
        val data = ArrayList<PrivacyItemModelView>()

        with(PrivacyItemModelView()) {
            setHeader("A", privacy.header, 0)
            data.add(this)
        }

        with(PrivacyItemModelView()) {
            setPrivacyChild("B", privacy.privacyIm, privacy.privacyImTitle, privacy.privacyImImage)
            data.add(this)
        }

        with(PrivacyItemModelView()) {
            setPrivacyChild("C", privacy.privacyTdp, privacy.privacyTdpTitle, privacy.privacyTdpImage)
            data.add(this)
        }

        return data
    }
}
