/*
 * Shows the screen that tells the user to check their e-mail, in one of two modes picked by a
 * boolean "error" argument that the two factory methods set. Normal mode hides the retry button
 * and shows the check-mail texts. Error mode shows error texts and a retry button that asks the
 * activity's registration view model to send the reset-password mail again. The host toolbar is
 * hidden when the view is created, and the close button goes back.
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
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.widget.CostaTextView

class CheckEmailFragment : Fragment() {

    private lateinit var viewModel: RegistrationViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration_check_email_v2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar belongs to the host activity, so it stays hidden after this fragment leaves
        // unless other code shows it again.
        activity!!.findViewById<View>(R.id.toolbar).gone()

        // Arguments must be set, as both factories do; a fragment created without them throws
        // here.
        val hasError = arguments!!.getBoolean("error", false)

        // The registration's own view model (activity scope): a fragment-scoped one held no name, e-mail
        // or individualId, and its results reached no observer.
        viewModel = ViewModelProviders.of(activity!!).get(RegistrationViewModel::class.java)

        // All texts come from the current language, so both modes change with it without any
        // strings in the layout.
        if(hasError) {
            getView()!!.findViewById<CostaTextView>(R.id.retryBtn).visible()
            getView()!!.findViewById<CostaTextView>(R.id.retryBtn).text = currentLanguage().buttonRetry
            getView()!!.findViewById<CostaTextView>(R.id.retryBtn).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each tap sends a new request, and nothing here disables the button between
                    // taps.
                    viewModel.sendResetPassword()
                }
            })

            getView()!!.findViewById<CostaTextView>(R.id.checkMailTitle).text = currentLanguage().errorpageSendMailForPasswordTitle
            getView()!!.findViewById<CostaTextView>(R.id.checkMailSubTitle).text = currentLanguage().errorpageSendMailForPasswordText
        }
        else {
            getView()!!.findViewById<CostaTextView>(R.id.retryBtn).gone()

            getView()!!.findViewById<CostaTextView>(R.id.checkMailTitle).text = currentLanguage().emailCheckEmail
            getView()!!.findViewById<CostaTextView>(R.id.checkMailSubTitle).text = currentLanguage().emailInsertEmailText
        }

        getView()!!.findViewById<ImageView>(R.id.closeBtn).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                back()
            }
        })
    }

    companion object {

        /**
         * Sets error to false, which gives the plain check-mail texts and no retry button.
         */
        fun newInstance(): CheckEmailFragment {
            val fragment = CheckEmailFragment()
            val args = Bundle()
            args.putBoolean("error", false)

            fragment.arguments = args
            return fragment
        }


        /**
         * Sets error to true, which gives the error texts and a visible retry button.
         */
        fun newInstanceWithError(): CheckEmailFragment {
            val fragment = CheckEmailFragment()
            val args = Bundle()
            args.putBoolean("error", true)

            fragment.arguments = args
            return fragment
        }
    }
}
