/*
 * Collects a card number and a birth date, checks them, and asks ForgotPasswordViewModel for the
 * matching profile before moving on to the change-password screen. onActivityCreated wires the
 * toolbar, the card hint help, the birth-date mask and the send button. While the user types,
 * textChangedForDate rewrites the birth-date field as a dashed mask with gray placeholders, and
 * mDisableTextChanged stops that rewrite from being formatted again. The send button calls
 * viewModel.getProfile, and the result comes back through doSetPasswordObserver, which switches
 * the loaders and then either opens the change-password screen with the guest's name and birth
 * date or shows an error dialog.
 */
package com.renmerex.mycosta.forgotpassword.ui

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
import com.renmerex.mycosta.extensions.addScrollingListenerToToolbarV2
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.currentPopUpLanguage
import com.renmerex.mycosta.extensions.hideKeyboard
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.replaceFragment
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.extensions.showLoadingWhite
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.requireView
import com.renmerex.mycosta.forgotpassword.ForgotPasswordViewModel
import com.renmerex.mycosta.network.profile.request.GuestInfoResponse
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.RetrofitException
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.input.CostaEditTextV2
import com.renmerex.mycosta.widget.input.IInputFieldInternalBinder
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.CloseButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import java.util.Locale

class PreForgotPasswordOnBoardFragment : Fragment() {

    companion object {
        fun newInstance() = PreForgotPasswordOnBoardFragment()
    }

    /**
     * Assigned in onActivityCreated before anything reads it; it is scoped to this fragment, so
     * getProfile results reach only this screen's observer.
     */
    private lateinit var viewModel: ForgotPasswordViewModel

    /**
     * Is true from the start of a reformat until the next onTextChanged call, which only clears
     * it, so each user edit is formatted once.
     */
    private var mDisableTextChanged = false

    /**
     * Is read once when the fragment is created. When it is true, the mask puts the month before
     * the day, and the flag is passed on when the birth date is converted for the request.
     */
    private var localeUS: Boolean = Locale.getDefault().toString() == "en_US"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pre_forgot_password_fragment_ob, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ForgotPasswordViewModel::class.java)
        requireView().findViewById<CostaTextView>(R.id.pageTitleView).text = currentLanguage().titleForgotPassword

        // The toolbar shows no left control and a close button on the right. Only the close
        // module's action id is handled, and here it only records an analytics event.
        with(activity!!.findViewById<CostaToolbar_new>(R.id.costaToolbar)) {
            setLeftModule(EmptyCostaToolbarModule())
            setRightModule(CloseButtonCostaToolbarModule())
            setActionListener(object : CostaToolbar_new.ToolbarAction_new {
                override fun onActionPressed(actionId: String) {
                    when (actionId) {
                        "close_button_costa_toolbar_module" -> { track(AnalyticsEvent.trackFromForgotPasswordToCostaClub()) }
                    }
                }
            })
        }
        activity!!.addScrollingListenerToToolbarV2()

        // Is registered with this fragment as lifecycle owner, so results are delivered only while
        // the fragment is active.
        viewModel.getProfileLiveData.observe(this, doSetPasswordObserver)

        requireView().findViewById<CostaTextView>(R.id.forgotPasswordInfo).text = currentLanguage().textForgotPasswordOnBoard

        requireView().findViewById<CostaEditTextV2>(R.id.costaClubText).setHint(currentLanguage().costaCard)
        // Tapping the card field's hint records an event, opens the help dialog and hides the
        // keyboard so the dialog is not covered.
        requireView().findViewById<CostaEditTextV2>(R.id.costaClubText).setHintListener(object : IInputFieldInternalBinder.CostaHintListener {
            override fun onHintPressed() {
                track(AnalyticsEvent.trackForgotPasswordOnBoardEmailHelp())
                DialogUtils.showHintDialog(activity!!.supportFragmentManager, currentPopUpLanguage().helpCostaClubLogin.title, currentPopUpLanguage().helpCostaClubLogin.text)
                hideKeyboard()
            }
        })

        requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).setHint(currentLanguage().birthdate)

        requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).addTextChangedListener(object : TextWatcher {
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
        requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).setDefault(false)
        // On focus, moves the cursor to the end of the text. An empty field is given the full
        // placeholder mask by formatting an empty string.
        requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).addOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).setSelection(requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).getText().length)

                    with(requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText)) {
                        when (getText().length) {
                            0 -> {
                                textChangedForDate("")
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        })
        requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).setCustomSelectionActionModeCallback()

        requireView().findViewById<CostaTextView>(R.id.sendLinkButton).text = currentLanguage().buttonSendForgotPasswordOnBoard
        requireView().findViewById<CostaTextView>(R.id.sendLinkButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both fields must pass their own isValid checks before the date itself is
                // checked. Otherwise the date error is cleared and only the generic empty-field
                // dialog is shown.
                if (requireView().findViewById<CostaEditTextV2>(R.id.costaClubText).isValid() && requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).isValid()) {
                    if (!CostaDateUtils.dateIsValid(requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).getText())) {
                        requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).setErrorLayoutVisibility(View.VISIBLE)
                        requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).findViewById<CostaTextView>(R.id.errorValue).text = currentLanguage().errorDateRegex
                    } else {
                        requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).setErrorLayoutVisibility(View.GONE)
                        showLoadingBlue()
                        // Sends the card text as typed and the birth date converted by
                        // CostaDateUtils for the current locale order, then turned into a string.
                        viewModel.getProfile(requireView().findViewById<CostaEditTextV2>(R.id.costaClubText).getText(), CostaDateUtils.getBirthDayTimeForgotPasswordOnBoard(requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).getText(), localeUS).toString())
                    }
                } else {
                    requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).setErrorLayoutVisibility(View.GONE)
                    DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
                }
            }
        })
    }

    /**
     * Is created with the fragment, so it exists before onActivityCreated registers it. A null
     * status is ignored.
     */
    private val doSetPasswordObserver = Observer<Resource<GuestInfoResponse>> {
        when (it?.status) {
            Resource.Status.SUCCESS -> {
                hideLoading()
                // Expects data on SUCCESS and retrofitException on FAILURE; if either is missing,
                // the !! throws.
                onGuestInfoSuccess(it.data!!)
            }
            Resource.Status.FAILURE -> {
                hideLoading()
                onError(it.retrofitException!!)
            }
            Resource.Status.LOADING -> {
                showLoadingWhite()
            }

            null -> {
            }

        }
    }

    /**
     * Records success and replaces this screen with the change-password screen, passing the
     * guest's first name, last name and birth date from the response.
     */
    private fun onGuestInfoSuccess(guestInfo: GuestInfoResponse) {
        track(AnalyticsEvent.trackForgotPasswordSendLinkSuccess())
        activity!!.replaceFragment(OnBoardChangePasswordFragment.newInstance(guestInfo.firstName, guestInfo.lastName, guestInfo.birthDate), true)
    }

    /**
     * Records the exception message for analytics, then shows the app's dialog for that exception.
     */
    fun onError(e: RetrofitException) {
        track(AnalyticsEvent.trackOnBoardLoginError(e.message))
        showCostaDialog(e)
    }

    // Formats the typed digits as a date mask, with the still missing parts shown as gray placeholders
    private fun textChangedForDate(s: CharSequence?) {
        // The number of characters left after cleaning picks one of three layouts: 0–2 (first part
        // still open), 3–4 (second part open) or 5 and more (year open).
        val raw = CostaDateUtils.cleanNumbers(s.toString())
        val length = raw.length
        var formattedString: SpannableString

        if (length in 0..2) {
            formattedString = SpannableString(raw + CostaDateUtils.getDays(2 - length) + "-" + CostaDateUtils.getMonths(4 - length) + CostaDateUtils.getYears())

            if (localeUS) {
                formattedString = SpannableString(raw + CostaDateUtils.getMonths(2 - length) + "-" + CostaDateUtils.getDays(4 - length) + CostaDateUtils.getYears())
            }

            // Because length/1 equals length, the first two spans always cover indices length..2
            // and 3..5. For example, with one digit typed, gray covers index 1, indices 3–4 and
            // the last four characters.
            formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), length, length + 2 - (length / 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), length + 3 - (length / 1), length + 5 - (length / 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), formattedString.length - 4, formattedString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (length in 3..4) {
            // Fixes the first two characters before the dash and appends what is typed of the
            // second part. With localeUS, the day placeholder replaces the month placeholder.
            formattedString = SpannableString(raw.substring(0, 2) + "-" + raw.substring(2, length) + CostaDateUtils.getMonths(4 - length) + CostaDateUtils.getYears())

            if (localeUS) {
                formattedString = SpannableString(raw.substring(0, 2) + "-" + raw.substring(2, length) + CostaDateUtils.getDays(4 - length) + CostaDateUtils.getYears())
            }

            // length/4 is 0 for three characters and 1 for four. So with 3 the gray span is index
            // 4 (the placeholder after "xx-x"), and with 4 it is empty.
            formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), length + 1, length + 2 - (length / 4), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), formattedString.length - 4, formattedString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // Caps the slice at eight characters, so extra typed digits are dropped from the text
            // shown.
            val finalLength = if (length > 8) 8 else length
            // Both locales use the same layout here because only the year part is still open.
            formattedString = SpannableString(raw.substring(0, 2) + "-" + raw.substring(2, 4) + "-" + raw.substring(4, finalLength) + CostaDateUtils.getYears(8 - length))
            // Gray starts after the typed characters plus the two dashes. For example, with six
            // characters the text "xx-xx-xx" is followed by placeholders starting at index 8.
            formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), finalLength + 2, formattedString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Because the flag is already true, the onTextChanged call caused by this setText only
        // resets it and does not reformat.
        requireView().findViewById<CostaEditTextV2>(R.id.birthdateEditText).setText(formattedString)
    }

}
