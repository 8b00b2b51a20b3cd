/*
 * Shows the result of the on-board registration check in one of two modes, chosen by the boolean
 * ERROR argument. Success mode greets the user by the name held in the activity-scoped
 * RegistrationViewModel. Error mode shows error texts and a retry button that calls
 * sendResetPassword on that view model. The work runs in onActivityCreated, where both the view
 * and the host activity exist, so view!! and activity!! resolve. In both modes close finishes the
 * whole activity.
 */
package com.renmerex.mycosta.registration.ui

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.widget.CostaTextView

class RegisteredNameFragment : Fragment() {
    companion object {
        private const val ERROR = "error"

        /**
         * Success mode: ERROR is written as false explicitly, so the argument bundle is always
         * present.
         */
        fun newInstance(): RegisteredNameFragment {
            val fragment = RegisteredNameFragment()
            val args = Bundle()
            args.putBoolean(ERROR, false)
            fragment.arguments = args
            return fragment
        }

        /**
         * Error mode, chosen by RegistrationActivity on STEP_CHECK_ON_BOARD_ERROR.
         */
        fun newInstanceWithError(): RegisteredNameFragment {
            val fragment = RegisteredNameFragment()
            val args = Bundle()
            args.putBoolean(ERROR, true)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: RegistrationViewModel

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration_registered_name,
                container,
                false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity!!.findViewById<View>(R.id.toolbar).gone()
        // The registration's own view model (activity scope): a fragment-scoped one held no name, e-mail
        // or individualId, and its results reached no observer.
        viewModel = ViewModelProviders.of(activity!!).get(RegistrationViewModel::class.java)

        // arguments!! throws if the fragment was built without one of the factories; a bundle
        // without the key reads as false, which selects success mode.
        if (arguments!!.getBoolean(ERROR, false)) {
            // The retry button is made visible only in this branch; in success mode it keeps
            // whatever visibility the layout gives it.
            view!!.findViewById<CostaTextView>(R.id.retry).visible()
            view!!.findViewById<CostaTextView>(R.id.retry).text = currentLanguage().buttonRetry
            view!!.findViewById<CostaTextView>(R.id.retry).setOnClickListener {
                // Retry calls sendResetPassword on the shared view model.
                viewModel.sendResetPassword()
            }
            view!!.findViewById<CostaTextView>(R.id.registerNameTitle).text = currentLanguage().errorpageCheckOnboardRegistrationTitle
            view!!.findViewById<CostaTextView>(R.id.registerNameSubtitle).text = currentLanguage().errorpageCheckOnboardRegistrationText
        } else {
            // A null name becomes an empty string, so the placeholder is removed rather than left
            // in the text; with name null, "Welcome $user!" becomes "Welcome !".
            val username = viewModel.name ?: ""
            view!!.findViewById<CostaTextView>(R.id.registerNameTitle).text =
                    currentLanguage().successpageCheckOnboardRegistrationTitle
                            .replace("\$user", username)
            view!!.findViewById<CostaTextView>(R.id.registerNameSubtitle).text = currentLanguage().successpageCheckOnboardRegistrationText
        }

        view!!.findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            // Finishing the activity ends the whole registration flow, not just this screen.
            activity!!.finish()
        }
    }
}
