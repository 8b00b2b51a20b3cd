/*
 * The second registration screen collects email, country, phone prefix and number, and, unless
 * isAshore() is true, a password pair and a card number. It passes them to the activity-scoped
 * RegistrationViewModel through onStepTwo. onActivityCreated does all setup: it labels the fields,
 * puts back values held in this fragment's own properties, may prefill from the user repository,
 * and installs the Continue handler that validates input before calling the view model. onResume
 * shows the toolbar again, moves the content container below it and reports the screen to
 * analytics.
 */
package com.renmerex.mycosta.registration.ui

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.isAshore
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.currentPopUpLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.hideKeyboard
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.extensions.requireView
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.CostaSpinnerDialogFragment
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.input.CostaEditTextV2
import com.renmerex.mycosta.widget.input.IInputFieldInternalBinder
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import timber.log.Timber

class RegistrationStep2Fragment : Fragment() {


    companion object {
        /**
         * Always attaches an empty Bundle, so the non-null arguments check in onActivityCreated
         * passes for fragments built here.
         */
        fun newInstance(): RegistrationStep2Fragment {
            val fragment = RegistrationStep2Fragment()
            val arguments = Bundle()
            fragment.arguments = arguments
            return fragment
        }
    }


    private lateinit var viewModel: RegistrationViewModel
    /**
     * These properties live as long as the fragment instance, not its view. When the view is
     * rebuilt for the same instance, onActivityCreated writes them back into the fields. They
     * start empty and are only set when Continue succeeds or a prefix is picked.
     */
    private var email= ""
    private var country=""
    private var password= ""
    private var password2=""
    private var cardNumber=""
    private var prefixNum=""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_registration_step_2_v2, container, false)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // The view model is scoped to the activity, so every registration step sharing that
        // activity sees the same state. getPrefix is started here, and the country picker reads
        // viewModel.prefix later, when the user taps an item.
        viewModel = ViewModelProviders.of(activity!!).get(RegistrationViewModel::class.java)
        viewModel.getPrefix()
        requireView().findViewById<CostaTextView>(R.id.pageTitleView).setText(currentLanguage().titleJoinCostaClubV2 ?:"" )

        // The step counter is a fixed literal and is not taken from the language lookup used for
        // the other labels.
        activity!!.findViewById<CostaToolbar_new>(R.id.toolbar).setCenterModule(TitleCostaToolbarModule("Step 2 / 3"))

        requireView().findViewById<CostaEditTextV2>(R.id.emailET).setRegex("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}\$")

        // The hint icon opens a help dialog with localized title and text, then closes the soft
        // keyboard so the dialog is not hidden behind it.
        requireView().findViewById<CostaEditTextV2>(R.id.emailET).setHintListener(object : IInputFieldInternalBinder.CostaHintListener
        {
            override fun onHintPressed() {
                DialogUtils.showHintDialog(getActivity()!!.getSupportFragmentManager(),currentPopUpLanguage().helpCostaClubLogin.title,currentPopUpLanguage().helpCostaClubLogin.text);
                hideKeyboard()
            }
        })

        // the hint text comes from the field's own language lookup
        requireView().findViewById<CostaEditTextV2>(R.id.emailET).apply { setHint(currentLanguage().email) }
        requireView().findViewById<CostaEditTextV2>(R.id.emailET).setHintRight("")
        requireView().findViewById<CostaEditTextV2>(R.id.passwordET).setHint(currentLanguage().password)
        requireView().findViewById<CostaEditTextV2>(R.id.cardNumberET).apply { setHint(currentLanguage().cardNumber) }
        requireView().findViewById<CostaEditTextV2>(R.id.cardNumberET).setHintListener(object : IInputFieldInternalBinder.CostaHintListener {
            override fun onHintPressed() {
                DialogUtils.showHintDialog(getActivity()!!.getSupportFragmentManager(),
                        currentPopUpLanguage().helpForgotPasswordCardNumber.title,currentPopUpLanguage().helpForgotPasswordCardNumber.text)
                hideKeyboard()
            }
        })
        requireView().findViewById<CostaEditTextV2>(R.id.password2ET).setHint(currentLanguage().confirmPassword)
        requireView().findViewById<CostaEditTextV2>(R.id.countryET).setHint(currentLanguage().country)
        requireView().findViewById<CostaEditTextV2>(R.id.phonenumberET).setHint(currentLanguage().mobilePhone)
        requireView().findViewById<CostaEditTextV2>(R.id.phonenumberET).setHintRight("")
        requireView().findViewById<CostaEditTextV2>(R.id.prefixET).setHint(" ")

        requireView().findViewById<CostaTextView>(R.id.enterButton).setText(currentLanguage().buttonContinue)

        // Always true for fragments made by newInstance. Everything below, including the Continue
        // handler, depends on this branch.
        if (arguments != null) {

            requireView().findViewById<CostaEditTextV2>(R.id.emailET).setText(email)
            // Ashore registration drops the password and card fields entirely. The else branch
            // shows them again and restores both passwords. cardNumber is saved on Continue but is
            // not written back here.
            if ( isAshore() ) {
                requireView().findViewById<CostaEditTextV2>(R.id.passwordET).gone()
                requireView().findViewById<CostaEditTextV2>(R.id.password2ET).gone()
                requireView().findViewById<CostaEditTextV2>(R.id.cardNumberET).gone()

            }
            else{
                requireView().findViewById<CostaEditTextV2>(R.id.passwordET).visible()
                requireView().findViewById<CostaEditTextV2>(R.id.password2ET).visible()
                requireView().findViewById<CostaEditTextV2>(R.id.cardNumberET).visible()
                requireView().findViewById<CostaEditTextV2>(R.id.passwordET).setText(password)
                requireView().findViewById<CostaEditTextV2>(R.id.password2ET).setText(password2)
            }
            requireView().findViewById<CostaEditTextV2>(R.id.countryET).setText(country)
            requireView().findViewById<CostaEditTextV2>(R.id.prefixET).setText(prefixNum)
            // This runs after country and prefix are restored, so a fresh pick from the list
            // overwrites the restored values.
            fillCountrySpinner()
            try{
                // For a non-loyalty user with a loaded profile, the repository's email and badge
                // id replace whatever was restored above. Any exception from the repository is
                // logged and setup continues without the prefill.
                if(RepositoryFactory.userRepository().isLoyalty == false && RepositoryFactory.userRepository().profileModel != null) {
                    requireView().findViewById<CostaEditTextV2>(R.id.emailET).setText(RepositoryFactory.userRepository().email?:"")
                    requireView().findViewById<CostaEditTextV2>(R.id.cardNumberET).setText(""+RepositoryFactory.userRepository().badgeId)
                }
            }catch (e:Throwable){
                Timber.e(e)
            }
            requireView().findViewById<CostaTextView>(R.id.enterButton).setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    // First gate: email and country must pass the field's own validation, and
                    // prefix and phone number must be non-empty. Any failure shows the generic
                    // empty-fields dialog, and nothing is saved or tracked.
                    if(!(requireView().findViewById<CostaEditTextV2>(R.id.emailET).isValid()) || !(requireView().findViewById<CostaEditTextV2>(R.id.countryET).isValid())
                        || requireView().findViewById<CostaEditTextV2>(R.id.prefixET).getText().isEmpty() || requireView().findViewById<CostaEditTextV2>(R.id.phonenumberET).getText().isEmpty()){

                        if(!TextUtils.isEmpty(requireView().findViewById<CostaEditTextV2>(R.id.emailET).toString()) && !TextUtils.isEmpty(requireView().findViewById<CostaEditTextV2>(R.id.countryET).toString())){
                            DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
                        }else{
                            DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)

                        }
                    }else{
                        hideKeyboard()

                        email = requireView().findViewById<CostaEditTextV2>(R.id.emailET).getText()
                        country = requireView().findViewById<CostaEditTextV2>(R.id.countryET).getText()
                        // The analytics event fires only after validation passes. On each path it
                        // is sent just before onStepTwo. The phone is sent as prefix text joined
                        // directly to the number, so prefix "+34" and number "600111222" give
                        // "+34600111222".
                        if ( isAshore() ) {
                            val event = AnalyticsEvent.trackRegistrationStepTwoContinue()
                            track(event)
                            // Ashore passes null for both password and card number.
                            viewModel.onStepTwo(email, country, null,null,requireView().findViewById<CostaEditTextV2>(R.id.prefixET).getText() + requireView().findViewById<CostaEditTextV2>(R.id.phonenumberET).getText())
                        }
                        else
                        if(!(requireView().findViewById<CostaEditTextV2>(R.id.passwordET).isValid()) || !(requireView().findViewById<CostaEditTextV2>(R.id.password2ET).isValid()) || requireView().findViewById<CostaEditTextV2>(R.id.passwordET).getText() != requireView().findViewById<CostaEditTextV2>(R.id.password2ET).getText() ){
                            // The mismatch message takes priority. The empty-fields message
                            // appears only when the two entries are equal but at least one fails
                            // validation.
                            if(requireView().findViewById<CostaEditTextV2>(R.id.passwordET).getText() != requireView().findViewById<CostaEditTextV2>(R.id.password2ET).getText()){
                                onError(currentLanguage().alertPasswordsDoNotMatchText)
                            }else{
                                onError(currentLanguage().alertEmptyFieldsText)
                            }
                        }else {
                            val event = AnalyticsEvent.trackRegistrationStepTwoContinue()
                            track(event)
                            // The typed values are copied into the properties before the view
                            // model call, so they come back if this screen's view is rebuilt
                            // later.
                            password = requireView().findViewById<CostaEditTextV2>(R.id.passwordET).getText()
                            password2 = requireView().findViewById<CostaEditTextV2>(R.id.password2ET).getText()
                            cardNumber = requireView().findViewById<CostaEditTextV2>(R.id.cardNumberET).getText()
                            viewModel.onStepTwo(email, country, password, cardNumber,requireView().findViewById<CostaEditTextV2>(R.id.prefixET).getText() +  requireView().findViewById<CostaEditTextV2>(R.id.phonenumberET).getText())
                        }

                    }

                }
            })

        }


        // Focus moves to the country field only on a fresh start, not when restoring from saved
        // state.
        if (savedInstanceState == null) {
            requireView().findViewById<CostaEditTextV2>(R.id.countryET).requestFocus()
        }
        setMainTitle()
    }

    /**
     * The country list is read once, when the picker is set up. The tap handler uses the picked
     * index to get the name, maps it to a country code and looks up that code's prefix. The
     * country text is always set. The prefix field and prefixNum change only when a prefix exists
     * for that code.
     */
    private fun fillCountrySpinner() {
        val countryList = viewModel.countryList
        requireView().findViewById<CostaEditTextV2>(R.id.countryET).setList(currentLanguage().country, countryList, object : CostaSpinnerDialogFragment.OnListClickListener {
            override fun onListClicked(value: Int) {
                // The value -1 means no item was picked, so the field keeps its current text.
                if (value != -1) {
                    val country = countryList[value]
                    val code = viewModel.getCountryCode(country);
                    val prefix = viewModel.prefix[code];
                    requireView().findViewById<CostaEditTextV2>(R.id.countryET).setText(country)
                    if(prefix != null) {
                        requireView().findViewById<CostaEditTextV2>(R.id.prefixET).setText(prefix)
                        prefixNum=prefix

                    }
                }
            }
        }, activity!!.supportFragmentManager)
    }

    /**
     * Shows the message in the app's error dialog. Closing it does nothing else, and the form
     * stays as the user left it.
     */
    private fun onError(message: String) {
        showCostaDialog(message, object : ErrorDialog.OnErrorDialogListener {
            override fun onClose() {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        activity!!.findViewById<View>(R.id.toolbar).visible()

        // get the container
        val frameLayout = activity!!.findViewById<FrameLayout>(android.support.design.R.id.container)
        // get the container's layout params
        val mlp = frameLayout.getLayoutParams() as CoordinatorLayout.LayoutParams

        // The height of the action bar
        val typedValue = TypedValue()

        // The top margin becomes the theme's action bar height in pixels. For example, 56dp at a
        // density of 3 gives 168px. If the attribute does not resolve, the margin is left
        // unchanged.
        if (activity!!.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)

            // set the margins to inset your container
            mlp.setMargins(0, actionBarHeight, 0, 0)

            // reset the layoutParams
            frameLayout.layoutParams = mlp
        }

        // Any exception from the analytics call is swallowed, so tracking can never stop the
        // screen from resuming.
        try {
            AdobeUtils.getInstance().trackState("costaClub","CCregistrationForm2","event1,event12,event17",
                    "CCregistration","step2:fillTheForm","intermediate","hubLogin")

        } catch (e: Exception) {
        }

    }

    private fun setMainTitle(){

    }

    /**
     * Builds the prefix picker from every prefix value, in natural order with duplicates removed.
     * The list index maps straight into that list. Picking an item sets the field and prefixNum
     * together, so the prefix is restored if the view is rebuilt.
     */
    fun showPrefix() {
        val prefix = viewModel.prefix.values.toList().sorted().distinct()
        requireView().findViewById<CostaEditTextV2>(R.id.prefixET).setList("", prefix, object : CostaSpinnerDialogFragment.OnListClickListener {
            override fun onListClicked(value: Int) {
                if (value != -1) {
                    requireView().findViewById<CostaEditTextV2>(R.id.prefixET).setText(prefix[value])
                    prefixNum=prefix[value]
                }
            }
        }, activity!!.supportFragmentManager)
    }
}
