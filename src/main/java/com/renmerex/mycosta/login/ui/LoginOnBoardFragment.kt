/*
 * Runs the on-board login. The card number and a birth date typed into a live mask are checked,
 * turned into the login date and sent through the fragment-scoped LoginViewModel. loginObserver
 * then turns the result into LoginActivity.showHome or an error dialog. The birth date field is
 * driven by a TextWatcher that rewrites each change through textChangedForDate.
 * mDisableTextChanged lets the watcher ignore the change caused by its own rewrite. localeUS
 * decides the order of the first two fields in the mask and how the typed text is read when the
 * login date is built.
 */
package com.renmerex.mycosta.login.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.currentPopUpLanguage
import com.renmerex.mycosta.extensions.hideKeyboard
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.forgotpassword.ui.ForgotPasswordActivity
import com.renmerex.mycosta.registration.ui.RegistrationBenefitActivity
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.input.IInputFieldInternalBinder
import kotlinx.android.synthetic.main.fragment_login_on_board.*
import java.util.Locale

/**
 * On-board login with the card number and the birth date, typed in a date mask.
 */
class LoginOnBoardFragment : Fragment() {

    companion object {
        fun newInstance() = LoginOnBoardFragment()
    }

    private lateinit var viewModel: LoginViewModel

    /**
     * Toggled by onTextChanged: it is true while the rewrite's own change is pending and false
     * again once that change has arrived.
     */
    private var mDisableTextChanged = false

    /**
     * Read once when the fragment is created; in en_US the first two fields are month then day.
     */
    private val localeUS: Boolean = Locale.getDefault().toString() == "en_US"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login_on_board, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        track(AnalyticsEventNew.trackOnBoardLoginView())

        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        viewModel.loginLiveData.observe(this, loginObserver)

        pageTitleView.text = currentLanguage().titleLoginLightOnboardV2
        cardNumberET.setHint(currentLanguage().costaCard)
        // The card hint opens the on-board card help popup and closes the keyboard.
        cardNumberET.setHintListener(object : IInputFieldInternalBinder.CostaHintListener {
            override fun onHintPressed() {
                track(AnalyticsEvent.trackOnBoardCostaCardHelp())
                DialogUtils.showHintDialog(activity!!.supportFragmentManager, currentPopUpLanguage().helpLightLoginOnBoardCostaCard.title, currentPopUpLanguage().helpLightLoginOnBoardCostaCard.text)
                hideKeyboard()
            }
        })

        birthdateET.setHint(currentLanguage().birthdate)
        birthdateET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Reformatting sets the text again, so the change caused by it is skipped once
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!mDisableTextChanged) {
                    mDisableTextChanged = true
                    textChangedForDate(s)
                } else {
                    mDisableTextChanged = false
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        birthdateET.setDefault(false)
        birthdateET.addOnFocusChangeListener(View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                birthdateET.setSelection(birthdateET.getText().length)
                // An empty field shows the full gray mask as soon as it gains focus.
                if (birthdateET.getText().isEmpty()) {
                    textChangedForDate("")
                }
            }
        })
        birthdateET.setCustomSelectionActionModeCallback()

        loginButton.text = currentLanguage().buttonContinue
        loginButton.setOnClickListener {
            hideKeyboard()
            // Both fields must pass their own checks before the content of the date is checked.
            if (cardNumberET.isValid() && birthdateET.isValid()) {
                // A date that passes the field check but fails dateIsValid shows the date-format
                // error under the field and sends nothing.
                if (!CostaDateUtils.dateIsValid(birthdateET.getText())) {
                    birthdateET.setErrorLayoutVisibility(View.VISIBLE)
                    birthdateET.findViewById<CostaTextView>(R.id.errorValue).text = currentLanguage().errorDateRegex
                } else {
                    birthdateET.setErrorLayoutVisibility(View.GONE)
                    showLoadingBlue()
                    // The masked date goes to the login as "yyyy-MM-dd".
                    val birthDate = CostaDateUtils.formatBirthDateForLogin(CostaDateUtils.getBirthDayTimeForgotPasswordOnBoard(birthdateET.getText(), localeUS))
                    viewModel.onBoardLogin(cardNumberET.getText(), birthDate)
                }
            } else {
                // Clearing the date error here keeps an old format error from showing beside the
                // empty-field dialog.
                birthdateET.setErrorLayoutVisibility(View.GONE)
                DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
            }
        }

        forgotPasswordLink.text = currentLanguage().forgotPassword
        forgotPasswordLink.setOnClickListener {
            track(AnalyticsEvent.trackForgotPasswordClick())
            ForgotPasswordActivity.start(activity!!)
        }

        joinCostaClubLink.text = currentLanguage().buttonJoinCostaClub
        joinCostaClubLink.setOnClickListener {
            track(AnalyticsEvent.trackFromOnBoardToJoinCostaClub())
            RegistrationBenefitActivity.start(activity!!)
        }

        closeBtn.setOnClickListener {
            (activity as LoginActivity).back()
        }
    }

    /**
     * Handling matches the club login: LOADING is ignored because the button already shows the
     * loader, and the !! calls require data on success and an exception on failure.
     */
    private val loginObserver = Observer<Resource<String>> {
        when (it?.status) {
            Resource.Status.SUCCESS -> {
                hideLoading()
                track(AnalyticsEvent.trackOnBoardLoginSuccess())
                (activity as LoginActivity).showHome(it.data!!)
            }
            Resource.Status.FAILURE -> {
                hideLoading()
                track(AnalyticsEvent.trackOnBoardLoginError(it.retrofitException?.message))
                showCostaDialog(it.retrofitException!!)
            }
            else -> {
            }
        }
    }

    // Formats the typed digits as a date mask, with the still missing parts shown as gray placeholders
    private fun textChangedForDate(s: CharSequence?) {
        // raw is the field's text after CostaDateUtils.cleanNumbers. Its length alone picks one of
        // three layouts: up to 2 digits, 3 to 4 digits, or 5 or more.
        val raw = CostaDateUtils.cleanNumbers(s.toString())
        val length = raw.length
        var formattedString: SpannableString

        // With 0 to 2 digits, the typed digits come first, then the rest of the first field and
        // the other parts as placeholders; in en_US the first field is the month.
        if (length in 0..2) {
            formattedString = SpannableString(raw + CostaDateUtils.getDays(2 - length) + "-" + CostaDateUtils.getMonths(4 - length) + CostaDateUtils.getYears())

            if (localeUS) {
                formattedString = SpannableString(raw + CostaDateUtils.getMonths(2 - length) + "-" + CostaDateUtils.getDays(4 - length) + CostaDateUtils.getYears())
            }

            // Since length / 1 is length, the first span runs from length to 2: one digit grays
            // [1,2) and two digits give an empty span. The second span always covers [3,5), and
            // the third grays the last four characters.
            formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), length, length + 2 - (length / 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), length + 3 - (length / 1), length + 5 - (length / 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), formattedString.length - 4, formattedString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (length in 3..4) {
            // With 3 to 4 digits, the first two digits come first, then a dash, the digits typed
            // into the second field, and the placeholders for the rest.
            formattedString = SpannableString(raw.substring(0, 2) + "-" + raw.substring(2, length) + CostaDateUtils.getMonths(4 - length) + CostaDateUtils.getYears())

            if (localeUS) {
                formattedString = SpannableString(raw.substring(0, 2) + "-" + raw.substring(2, length) + CostaDateUtils.getDays(4 - length) + CostaDateUtils.getYears())
            }

            // With 3 digits the span is [4,5), the one gray character left in the second field.
            // With 4 digits, 4 / 4 is 1, so the span becomes [5,5) and colors nothing. The last
            // four characters are grayed as the year.
            formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), length + 1, length + 2 - (length / 4), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), formattedString.length - 4, formattedString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // Digits beyond 8 are dropped from the shown text.
            val finalLength = if (length > 8) 8 else length
            // With 5 or more digits, both dashes are in place and up to four year digits follow,
            // with year placeholders filling what is missing.
            formattedString = SpannableString(raw.substring(0, 2) + "-" + raw.substring(2, 4) + "-" + raw.substring(4, finalLength) + CostaDateUtils.getYears(8 - length))
            // The gray starts after the typed year digits: for example, the 6 digits 120319 give
            // "12-03-19" plus the placeholder, grayed from index 8.
            formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), finalLength + 2, formattedString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        birthdateET.setText(formattedString)
    }
}
