/*
 * Shows the first of three registration steps, which collects first name, surname and birth date
 * and hands them to the activity-scoped RegistrationViewModel. onActivityCreated does all the
 * wiring: localized labels, the toolbar title, listeners on the birth date field, a prefill from
 * the user repository, and the continue button. Each user edit of the birth date goes through
 * textChangedForDate, which rebuilds the text as a dashed date mask with grey spans over the
 * placeholder parts. mDisableTextChanged keeps that watcher from reacting to the mask's own
 * setText.
 */
package com.renmerex.mycosta.registration.ui

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.currentPopUpLanguage
import com.renmerex.mycosta.extensions.hideKeyboard
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.input.CostaEditTextV2
import com.renmerex.mycosta.widget.input.IInputFieldInternalBinder
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import java.text.ParseException
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.android.synthetic.main.fragment_registration_step_1_v2.*

import timber.log.Timber

class RegistrationStep1Fragment : Fragment() {
    /**
     * Toggled by the birth date TextWatcher so that only every other onTextChanged callback
     * reformats the field.
     */
    private var mDisableTextChanged: Boolean = false
    companion object {
        fun newInstance() = RegistrationStep1Fragment()
    }
    /**
     * The 'as' cast throws if the host activity is not a RegistrationActivity.
     */
    private lateinit var privacyLabelManager: RegistrationActivity
    /**
     * Scoped to the activity, so other fragments of the same activity that ask for
     * RegistrationViewModel get this same instance.
     */
    private lateinit var viewModel: RegistrationViewModel
    private var name = ""
    private var surname = ""
    private var birthDate = ""
    /**
     * Read once when the fragment is constructed; when true, the mask puts the month placeholders
     * before the day placeholders.
     */
    private val localeUS = Locale.getDefault().toString() == "en_US"

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_registration_step_1_v2, container, false)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        track(AnalyticsEventNew.trackRegistrationStep1iew())

        privacyLabelManager = activity as RegistrationActivity
        viewModel = ViewModelProviders.of(activity!!).get(RegistrationViewModel::class.java)
        (pageTitleView as CostaTextView).text = currentLanguage().titleJoinCostaClubV2 ?: ""
        // The step counter is fixed text appended to the localized title, so it shows "1 / 3".
        activity!!.findViewById<CostaToolbar_new>(R.id.toolbar).setCenterModule(TitleCostaToolbarModule("${currentLanguage().registrationTitleStep ?: ""} 1 / 3"))
        activity!!.findViewById<CostaToolbar_new>(R.id.toolbar).setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                this@RegistrationStep1Fragment.track(AnalyticsEvent.trackFromRegistrationStepOneToCostaClubPromo()  )

            }
        })
        if (arguments != null){
            nameET.setText(name)
            surnameET.setText(surname)
            birthdateET.setText(birthDate)
        }

        nameET.setHint(currentLanguage().name)
        nameET.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
        surnameET.setHint(currentLanguage().surname)
        surnameET.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
        birthdateET.setHint(currentLanguage().birthdate)
        enterButton.text = currentLanguage().buttonContinue

        // When the callback receives true, the warning dialog is shown and the field is cleared
        // right away, because onClose is empty and does not wait for the dialog to close.
        birthdateET.setCostaDateSelectionListener(object : IInputFieldInternalBinder.CostaDateSelectionListener {
            override fun isEighteenYearsOld(eighteenYearsOld: Boolean) {
                if (eighteenYearsOld){

                    showCostaDialog(title = currentLanguage().alertGenericTitle,
                            message =  currentLanguage().alertChatUnderageUserText, listener = object :
                            ErrorDialog.OnErrorDialogListener{
                        override fun onClose() {

                        }

                    })

                    birthdateET.setText("")

                }
            }

        })
        birthdateET.setHintListener(object : IInputFieldInternalBinder.CostaHintListener {
            override fun onHintPressed() {
                this@RegistrationStep1Fragment.track(AnalyticsEvent.trackOnBoardCostaCardHelp())
                DialogUtils.showHintDialog(activity!!.supportFragmentManager,
                        currentPopUpLanguage().helpBirthdate.title,
                        currentPopUpLanguage().helpBirthdate.text)
                hideKeyboard()
            }
        })
        birthdateET.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The first callback sets the flag and reformats the field. When the setText inside
            // textChangedForDate reports back here, that nested callback only resets the flag, so
            // the reformatting does not recurse.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!mDisableTextChanged){
                    mDisableTextChanged = true
                    textChangedForDate(s)
                }else{
                    mDisableTextChanged = false
                }
            }

        })
        birthdateET.setDefault(false)
        // On focus the cursor moves to the end of the text, and an empty field immediately gets
        // the bare placeholder mask built from an empty string.
        birthdateET.addOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                birthdateET.setSelection(birthdateET.getText().length)
                if (birthdateET.getText().isEmpty()) {
                    textChangedForDate("")
                }
            }
        }
        birthdateET.setCustomSelectionActionModeCallback()
        //prefill the form from the stored profile of a non-loyalty user
        if (RepositoryFactory.userRepository().userProfile != null && !RepositoryFactory.userRepository().isLoyalty()){
            nameET.setText(RepositoryFactory.userRepository().firstName)
            surnameET.setText(RepositoryFactory.userRepository().lastName)
            birthdateET.setText(CostaDateUtils.simpleDateFormatForLocale().apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(RepositoryFactory.userRepository().userProfile.retrieveCustomerWeb.birthDate)))
        }
        enterButton.setOnClickListener {
            hideKeyboard()
            // Parsing happens only when all three fields report valid. If any field is empty, the
            // generic empty-fields dialog is shown instead. Any other invalid state gets no dialog
            // from this handler.
            if (nameET.isValid() && surnameET.isValid() && birthdateET.isValid()) {
                name = nameET.getText()
                surname = surnameET.getText()
                birthDate = birthdateET.getText()
                // This is a second check, after the field's own isValid, and it fills the field's
                // errorValue text with the localized date error.
                if (!CostaDateUtils.dateIsValid(birthDate)) {
                    birthdateET.setErrorLayoutVisibility(View.VISIBLE)
                    birthdateET.findViewById<CostaTextView>(R.id.errorValue).text = currentLanguage().errorDateRegex
                } else {
                    birthdateET.setErrorLayoutVisibility(View.GONE)
                    val sdf = CostaDateUtils.simpleDateFormatForLocale()
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    // A ParseException is only logged, so the step does not advance and no
                    // tracking event is sent.
                    try {
                        val date = sdf.parse(birthDate)
                        this@RegistrationStep1Fragment.track(AnalyticsEvent.trackRegistrationStepOneContinue())
                        viewModel.onStepOne(name, surname, date)
                    } catch (e: ParseException) {
                        Timber.d(e)
                    }
                }
            } else if (TextUtils.isEmpty(nameET.getText()) || TextUtils.isEmpty(surnameET.getText()) || TextUtils.isEmpty(birthdateET.getText())) {
                birthdateET.setErrorLayoutVisibility(View.GONE)
                DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
            }
        }

        // focus on the first editText only at creation time
        if (savedInstanceState == null) {
            nameET.requestFocus()
        }
    }

    override fun onResume() {
        super.onResume()
        // Any exception from the Adobe tracker is swallowed so that resuming the screen cannot
        // fail on analytics.
        try{
            AdobeUtils.getInstance().trackState("costaClub", "CCregistrationForm1", "event1,event11,event16", "CCregistration", "step1:fillTheForm", "start", "hubLogin")
        }catch (t:Exception){}
    }

    //region Birthdate Regex
    private fun textChangedForDate(s: CharSequence) {
        var spannableString : SpannableString?
        var formattedDate : String?
        var completedDate = CostaDateUtils.cleanNumbers(s.toString())
        val length = completedDate.length
        when {
            // Here the first group is partly typed. Because length/1 equals length, the first grey
            // span covers [length, 2) and the second covers [length+1, length+3). For example,
            // length 1 gives spans 1..2 and 3..5, plus a third span over the last four characters.
            length in 0..2 -> { //"->__-__-____"
                if (localeUS)
                    formattedDate = completedDate + CostaDateUtils.getMonths(2 - length) + "-" + CostaDateUtils.getDays(4 - length) + CostaDateUtils.getYears()
                else
                    formattedDate = completedDate + CostaDateUtils.getDays(2 - length) + "-" + CostaDateUtils.getMonths(4 - length) + CostaDateUtils.getYears()
                //"mm->__-____"
                spannableString = SpannableString(formattedDate)
                spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), length, length + 2 - (length/1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                //"yyyy->____"
                spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), (length + 3 - (length / 1)), (length + 5 - (length / 1)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), formattedDate.length - 4, formattedDate.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Both orders use the same layout here. Only the filler helper differs: getMonths when
            // not localeUS, getDays when localeUS.
            length in 3..4 -> { // "->__-mm-____"
                formattedDate = completedDate.substring(0, 2) + "-" + completedDate.substring(2, length) + CostaDateUtils.getMonths(4 - length) + CostaDateUtils.getYears()
                if (localeUS)
                    formattedDate = completedDate.substring(0,2) + "-" + completedDate.substring(2,length) + CostaDateUtils.getDays(4 - length) + CostaDateUtils.getYears()
                //"mm->__-____"
                spannableString = SpannableString(formattedDate)
                // The span runs from length+1 to length+2-(length/4). Length 3 greys 4..5, and
                // length 4 gives an empty 5..5 span. The last four characters, the year
                // placeholder, are always greyed in this branch.
                spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), length + 1, length + 2 - (length/4), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), spannableString.length - 4, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            }
            else -> { //"->__-mm-yyyy"
                // This branch handles five or more digits. Digits past the eighth are dropped from
                // the year because substring is capped at index 8.
                val lengthCap = if (length > 8) 8 else length
                formattedDate = completedDate.substring(0, 2) + "-" + completedDate.substring(2, 4) + "-" + completedDate.substring(4, lengthCap) + CostaDateUtils.getYears(8 - length)
                //"yyyy->____"
                spannableString = SpannableString(formattedDate)
                // lengthCap+2 accounts for the two inserted dashes. For example, six digits give
                // "dd-mm-yy" plus the year filler, with grey starting at index 8.
                spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.brown_gray)), lengthCap + 2, formattedDate.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // This setText is the nested change that the mDisableTextChanged toggle skips.
        birthdateET.setText(spannableString)
    }
    //endregion
}
