/*
 * Shows the loyalty-activation error screen. It hides the host activity's toolbar, fills the
 * title, text and button from the current language strings, and binds the retry and close actions.
 * Retry works through the activity-scoped RegistrationViewModel that RegistrationActivity also
 * observes. Close calls the back() extension.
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
import com.renmerex.mycosta.widget.CostaTextView

class LoyaltyErrorFragment : Fragment() {
    companion object {
        private const val INDIVIDUAL_ID = "individualId"
        private const val EMAIL = "email"

        /**
         * Sets no arguments, so the fragment carries no bundle; any registration data it uses
         * comes from the activity-scoped view model.
         */
        fun newInstance() = LoyaltyErrorFragment()
    }

    private lateinit var viewModel: RegistrationViewModel

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_loyalty_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar belongs to the host activity, so it is looked up there rather than in this
        // view; activity!! throws if the fragment is not attached.
        activity!!.findViewById<View>(R.id.toolbar).gone()

        view.findViewById<CostaTextView>(R.id.loyaltyErrorTitle).text = currentLanguage().errorpageLoyaltyActivationTitle
        view.findViewById<CostaTextView>(R.id.loyaltyErrorDesc).text = currentLanguage().errorpageLoyaltyActivationText
        view.findViewById<CostaTextView>(R.id.retry).text = currentLanguage().errorpageLoyaltyActivationButton

        // The registration's own view model (activity scope): a fragment-scoped one held no name, e-mail
        // or individualId, and its results reached no observer.
        viewModel = ViewModelProviders.of(activity!!).get(RegistrationViewModel::class.java)

        // Retry reruns the loyalty call for the registration's individualId.
        view.findViewById<CostaTextView>(R.id.retry).setOnClickListener {
            viewModel.doLoyalty()
        }

        // Close goes through the back() extension instead of finishing the activity, unlike
        // RegisteredNameFragment, which calls finish().
        view.findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            back()
        }
    }

}
