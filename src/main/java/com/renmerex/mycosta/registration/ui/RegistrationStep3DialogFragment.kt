/*
 * Shows the third registration step, where the user answers a list of privacy consents and then
 * submits the registration. `onViewCreated` takes the activity-scoped `RegistrationViewModel`,
 * sets the title from its `check` flag and adjusts the host activity's layout. It then fills the
 * `RecyclerView` through `fillPrivacy` and `getPrivacy`. The enter button reads the answers back
 * from the adapter, tracks analytics and calls `callRegistration`. The outcome comes back as an
 * integer code on `stepLiveData`; `stepObserver` either shows an error or sets `loyaltyError` and
 * lets `performRedirect` choose the next screen.
 */
package com.renmerex.mycosta.registration.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.renmerex.mycosta.R
import com.renmerex.mycosta.common.model.PrivacyItemModelView
import com.renmerex.mycosta.common.ui.PrivacyAdapter
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.registrationPrivacy
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.CostaTextView

import timber.log.Timber

class RegistrationStep3DialogFragment : Fragment() {


    /**
     * Copied from the view model only in `performRedirect`, just before it is passed to the
     * loyalty-error screen.
     */
    private var individualId = 0

    /**
     * Set by `stepObserver` right before `performRedirect`: code 5 sets it to true and code 4 to
     * false, and `performRedirect` branches on it.
     */
    private var loyaltyError = false

    private lateinit var viewModel: RegistrationViewModel

    private var email: String = ""

    companion object {
        fun newInstance(): RegistrationStep3DialogFragment {
            return RegistrationStep3DialogFragment()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_registration_step_3_v2_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to the activity, so this fragment shares one instance with the
        // rest of the registration flow. `activity!!` throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!).get(RegistrationViewModel::class.java)
        // The observer is bound to the fragment's lifecycle, so step codes are only delivered
        // while the fragment is at least started.
        viewModel.stepLiveData.observe(this, stepObserver)

        // The same `check` flag also preselects every answer in `getPrivacy`, so the title and the
        // initial answers always agree.
        if (viewModel.check) {
            view.findViewById<CostaTextView>(R.id.pageTitleView).text =
                    registrationPrivacy().additionalPrivacyCheckedTitle ?: ""
        } else {
            view.findViewById<CostaTextView>(R.id.pageTitleView).text =
                    registrationPrivacy().additionalPrivacyNotCheckedTitle ?: ""
        }

        // Hides the activity toolbar and zeroes the container's margins, so this step draws
        // without the normal chrome.
        activity!!.findViewById<View>(R.id.toolbar).gone()
        val containerView = activity!!.findViewById<FrameLayout>(R.id.container)
        val containerParams = containerView.layoutParams as CoordinatorLayout.LayoutParams
        containerParams.setMargins(0, 0, 0, 0)
        containerView.layoutParams = containerParams

        // `fillPrivacy` uses `view!!`, which works here because the inflated view is already
        // attached to the fragment when `onViewCreated` runs.
        fillPrivacy()

        var title = currentLanguage().buttonContinue
        try {
            // Shorten long labels so they fit on the button
            if (!TextUtils.isEmpty(title) && title.length > 25) {
                // For example, a 30-character label becomes its first 22 characters plus " ...",
                // which is 26 characters.
                title = title.substring(0, 22) + " ..."
            }
        } catch (e: Throwable) {
            // Any failure is only logged at debug level, and the button keeps the untruncated
            // label.
            Timber.d(e)
        }
        view.findViewById<CostaTextView>(R.id.enterButton).text = title

        view.findViewById<CostaTextView>(R.id.enterButton).setOnClickListener {

            var checkNewsPrivacy = ""
            var checkInvitePrivacy = ""
            var checkSurveyPrivacy = ""

            val recyclerView = view.findViewById<RecyclerView>(R.id.registrationStep3Recycler)

            (recyclerView.adapter as PrivacyAdapter)
                    .mData
                    .asSequence()
                    .filter { it.type == 1 }
                    .forEachIndexed { index, item ->
                        when (index) {
                            0 -> checkNewsPrivacy = item.answer
                            1 -> checkSurveyPrivacy = item.answer
                            2 -> checkInvitePrivacy = item.answer
                        }
                    }

            // Comparing to "" with `ignoreCase` is just an emptiness test. If either required
            // answer is missing, only the error dialog is shown, with no tracking and no
            // registration call.
            if (checkNewsPrivacy.equals("", ignoreCase = true) || checkSurveyPrivacy.equals("", ignoreCase = true)
            ) {
                DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
            } else {

                // Every answer other than "Y", including "N", is tracked as a rejection.
                if (checkNewsPrivacy.equals("Y", ignoreCase = true)) {
                    track(AnalyticsEvent.trackRegistrationStepThreeNews("permission"))
                } else {
                    track(AnalyticsEvent.trackRegistrationStepThreeNews("rejection"))
                }

                if (checkSurveyPrivacy.equals("Y", ignoreCase = true)) {
                    track(AnalyticsEvent.trackRegistrationStepThreeSurvey("permission"))
                } else if (checkInvitePrivacy.equals("Y", ignoreCase = true)) {
                    track(AnalyticsEvent.trackRegistrationStepThreeSurvey("rejection"))
                }

                track(AnalyticsEvent.trackRegistrationStepThreeComplete())

                // Only the news and survey answers are sent. The result arrives later as a code on
                // `stepLiveData`.
                viewModel.callRegistration(checkNewsPrivacy, checkSurveyPrivacy)
            }
        }
    }

    /**
     * Reads the id and e-mail at redirect time, so it gets the values the view model holds after
     * the registration call.
     */
    private fun performRedirect() {
        // The registration's e-mail and individual id, as the view model holds them.
        individualId = viewModel.individualID
        email = viewModel.email
        if (loyaltyError) {
            RegistrationActivity.goLoyaltyError(activity!!, individualId, email)
        } else {
            RegistrationActivity.goCheckEmail(activity!!, email)
        }
    }

    private fun fillPrivacy() {

        val recyclerView = view!!.findViewById<RecyclerView>(R.id.registrationStep3Recycler)

        recyclerView.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        val divider = DividerItemDecoration(activity!!, LinearLayoutManager.VERTICAL)
        // Throws if the divider drawable cannot be loaded.
        divider.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider_registration)!!)
        recyclerView.addItemDecoration(divider)

        // Besides the items, the adapter receives the literal 0 and the localized yes and no
        // labels.
        recyclerView.adapter = PrivacyAdapter(
                getPrivacy(),
                0,
                recyclerView.currentLanguage().yes,
                recyclerView.currentLanguage().no
        )
    }

    /**
     * Builds exactly two items, with codes "B" and "C", taking their texts and images from
     * `registrationPrivacy()`. Each answer starts as "Y" when `viewModel.check` is true and "N"
     * otherwise.
     */
    private fun getPrivacy(): ArrayList<PrivacyItemModelView> {
        val privacy = registrationPrivacy()
        val listPrivacy = ArrayList<PrivacyItemModelView>()
        PrivacyItemModelView().apply {
            setPrivacyChild(
                    "B",
                    privacy.additionalPrivacyIm,
                    "",
                    privacy.additionalPrivacyImImage
            )
            answer = if (viewModel.check) "Y" else "N"
            listPrivacy.add(this)
        }
        PrivacyItemModelView().apply {
            setPrivacyChild(
                    "C",
                    privacy.additionalPrivacyTdp,
                    "",
                    privacy.additionalPrivacyTdpImage
            )
            answer = if (viewModel.check) "Y" else "N"
            listPrivacy.add(this)
        }
        return listPrivacy
    }

    // Reacts to the registration step codes published by the view model
    private val stepObserver = Observer<Int> {
        // Codes other than 99, 4, 5 and 6 are ignored. Code 99 shows the view model's error, 6
        // opens the check-email error screen, and 4 and 5 redirect through `performRedirect`.
        when (it) {
            99 -> {
                showCostaDialog(viewModel.error)
            }
            4 -> {
                loyaltyError = false
                performRedirect()
            }
            6 -> {
                RegistrationActivity.goCheckEmailError(activity!!)
            }
            5 -> {
                loyaltyError = true
                performRedirect()
            }
        }
    }
}
