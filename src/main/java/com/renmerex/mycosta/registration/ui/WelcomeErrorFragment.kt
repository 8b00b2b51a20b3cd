/*
 * Shows the welcome error page with the activity toolbar hidden, and fills its title, description
 * and retry label from the current language texts. Retry asks the activity's RegistrationViewModel
 * to run doWelcome again, and the close button calls back().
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
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.requireView
import com.renmerex.mycosta.widget.CostaTextView

class WelcomeErrorFragment : Fragment() {

    companion object {

        private const val INDIVIDUAL_ID = "individualId"

        private const val EMAIL = "email"

        fun newInstance(): WelcomeErrorFragment {
            return WelcomeErrorFragment()
        }
    }

    private lateinit var viewModel: RegistrationViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_loyalty_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar belongs to the activity, so hiding it here affects the whole activity;
        // nothing in this fragment shows it again.
        activity!!.findViewById<View>(R.id.toolbar).gone()

        requireView().findViewById<CostaTextView>(R.id.loyaltyErrorTitle).text = currentLanguage().errorpageWelcomeTitle
        requireView().findViewById<CostaTextView>(R.id.loyaltyErrorDesc).text = currentLanguage().errorpageWelcomeText
        requireView().findViewById<CostaTextView>(R.id.retry).text = currentLanguage().errorpageWelcomeButton

        // The registration's own view model (activity scope): a fragment-scoped one held no name, e-mail
        // or individualId, and its results reached no observer.
        viewModel = ViewModelProviders.of(activity!!).get(RegistrationViewModel::class.java)

        // Whatever doWelcome produces reaches observers of the shared view model, not this
        // fragment, which observes nothing itself.
        requireView().findViewById<CostaTextView>(R.id.retry).setOnClickListener {
            viewModel.doWelcome()
        }

        requireView().findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
          back()
        }
    }

}
