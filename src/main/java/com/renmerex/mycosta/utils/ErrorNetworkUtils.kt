/*
 * Turns a failed network call into a localized alert dialog shown on a FragmentActivity.
 * errorDialog first reduces the throwable to a code string through getNetworkCallError, reports
 * any server error code to analytics, then picks the dialog class, texts and fragment tag with a
 * when over the known codes. Codes it does not list get a per-code label from LanguageRepository,
 * then the dictionary's generic text, then a hard-coded message per language. The two private
 * builders return a TwoButtonsDialog paired with its tag, while titleFromLanguage and
 * messageFromLanguage supply text when the dictionary is empty or building the dialog throws.
 */
package com.renmerex.mycosta.utils

import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.language.Dictionary
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.dialog.CostaErrorDialog
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import com.renmerex.mycosta.utils.dialog.TwoButtonsDialog
import com.crashlytics.android.Crashlytics
import timber.log.Timber

/**
 * Stateless singleton: every call reads the current language again and builds a new dialog, so
 * nothing is kept between errors.
 */
object ErrorNetworkUtils {

    /**
     * Error codes the server sends in the response body, compared for exact, case-sensitive
     * equality with the string from getNetworkCallError; a code missing from this list still gets
     * a dialog through the else branch.
     */
    private val GETPWDML_POST_FLD_CHK_400 = "USR_GETPWDML_POST_FLD_CHK_400"
    private val INVALID_CREDENTIALS_BADGE_ID = "INVALID_CREDENTIALS_BADGE_ID"
    private val INVALID_CREDENTIALS_BAD_LYT_ST = "INVALID_CREDENTIALS_BAD_LYT_ST"
    private val INVALID_CREDENTIALS_BIRTHDATE = "INVALID_CREDENTIALS_BIRTHDATE"
    private val INVALID_CREDENTIALS_BKG_RTV_CANCELLED = "INVALID_CREDENTIALS_BKG_RTV_CANCELLED"
    private val INVALID_CREDENTIALS_BKG_RTV_CLOSED = "INVALID_CREDENTIALS_BKG_RTV_CLOSED"
    private val INVALID_CREDENTIALS_BKG_RTV_NO_SHOW = "INVALID_CREDENTIALS_BKG_RTV_NO_SHOW"
    private val INVALID_CREDENTIALS_BKG_RTV_ONBOARD_DATA_MISSING = "INVALID_CREDENTIALS_BKG_RTV_ONBOARD_DATA_MISSING"
    private val INVALID_CREDENTIALS_BKG_RTV_WAITING_LIST = "INVALID_CREDENTIALS_BKG_RTV_WAITING_LIST"
    private val INVALID_CREDENTIALS_BKNNMB = "INVALID_CREDENTIALS_BKNNMB"
    private val INVALID_CREDENTIALS_EMAIL = "INVALID_CREDENTIALS_EMAIL"
    private val INVALID_CREDENTIALS_NOT_FOUND_GUEST_NOT_FOUND_CREW_MEMBER = "INVALID_CREDENTIALS_NOT_FOUND_GUEST_NOT_FOUND_CREW_MEMBER"
    private val INVALID_CREDENTIALS_OTDCRS = "INVALID_CREDENTIALS_OTDCRS"
    private val INVALID_CREDENTIALS_PWD = "INVALID_CREDENTIALS_PWD"
    private val INVALID_CREDENTIALS_SRNM = "INVALID_CREDENTIALS_SRNM"
    private val INVALID_CREDENTIALS_UNREC = "INVALID_CREDENTIALS_UNREC"
    private val REGISTRATION_ERROR_203 = "USR_REG_POST_REGISTRATION_ERROR_203"
    private val USR_GETPWDML_POST_MAIL_NOT_FOUND_404 = "USR_GETPWDML_POST_MAIL_NOT_FOUND_404"
    private val USR_LYTSINGL_POST_LOYALTY_REGISTRATION_ERROR_BAD_COUNTRY_400 = "USR_LYTSINGL_POST_LOYALTY_REGISTRATION_ERROR_BAD_COUNTRY_400"
    private val USR_LYT_LOYALTY_REGISTRATION_ERROR_BAD_COUNTRY_400 = "USR_LYT_LOYALTY_REGISTRATION_ERROR_BAD_COUNTRY_400"
    private val USR_REG_POST_LOYALTY_REGISTRATION_ERROR_207 = "USR_REG_POST_LOYALTY_REGISTRATION_ERROR_207"
    private val EXC_BLL_SALE_POST_NOT_AVAIL_ERROR_400 = "EXC_BLL_SALE_POST_EXCURSION_NOT_AVAIL_ERROR_400"
    private val USR_REG_POST_BAD_BADGE_400 = "USR_REG_POST_BAD_BADGE_400"
    private val EXC_BLL_PRE_SALE_MORN = "EXC_BLL_PRESALE_POST_FLD_CHK_EXC_MORN_400"
    private val EXC_BLL_PRE_SALE_AFT = "EXC_BLL_PRESALE_POST_FLD_CHK_EXC_AFT_400"
    private val EXC_BLL_PRE_SALE_LATE = "EXC_BLL_PRESALE_POST_FLD_CHK_EXC_TOO_LATE_400"
    private val USR_EXITS = "CHT_V2_CRT_PRF_POST_USER_ALREADY_EXISTS_409"
    /**
     * Client-side marker, never sent by the server: getNetworkCallError returns it for a
     * CUSTOM-kind exception that has a message, and the matching branch then shows that message as
     * is.
     */
    private val CUSTOM_ERROR = "CUSTOM_ERROR"

    /**
     * Returns the server error code, CUSTOM_ERROR, or an empty string when neither is found. If
     * reading the exception throws, it returns a display text instead of a code, so the caller's
     * when sends that text to its else branch.
     */
    private fun getNetworkCallError(throwable: Throwable): String {
        // Every error is reported to Crashlytics before it is sorted, including ones that later
        // fall back to generic text.
        Crashlytics.logException(throwable)
        var resultString: String? = null
        try {
            // A throwable that is already a RetrofitException is used directly; any other is
            // wrapped by the asRetrofitException extension so errors that did not come from
            // Retrofit take the same path.
            val exception = throwable as? RetrofitException ?: throwable.asRetrofitException()
            resultString = exception.baseResponseObj?.errorCode
            // A code from the body always wins; CUSTOM_ERROR is used only when the body has no
            // code, the kind is CUSTOM and the message is non-empty. Example: no body and kind
            // CUSTOM with message "x" gives CUSTOM_ERROR; the same with an empty message gives "".
            if (resultString == null) {
                if (exception.kind == RetrofitException.Kind.CUSTOM) {
                    if (exception.message != null && !TextUtils.isEmpty(exception.message)){
                        resultString = CUSTOM_ERROR
                    }
                }
            }
        } catch (ex: Throwable) {
            // The language repository is read here without the activity, because this method has
            // no context parameter.
            Timber.e(ex)

            // fall back to the generic error text of the current language
            try {
                return RepositoryFactory.languageRepository()
                        .currentLanguage()
                        .dictionary
                        .alertBffGenericErrorText
            } catch (e: Exception) {
                // Last resort when even the dictionary cannot be read, so this method never throws
                // to errorDialog.
                return "tbd"
            }

        }

        // null means no code and no usable custom message; the empty string sends the caller to
        // its else branch, which looks up labels with an empty key.
        if (resultString != null) {
            return resultString
        } else {
            return ""
        }
    }

    /**
     * Builds and shows one dialog for the throwable. When the dialog closes, the given listener's
     * onClose runs, or the activity is finished if the listener is null, but only for dialogs that
     * receive that listener below. Call it on the main thread with an activity that has a fragment
     * manager.
     */
    fun errorDialog(throwable: Throwable, context: FragmentActivity, listener: ErrorDialog.OnErrorDialogListener?) {
        val errorCode = getNetworkCallError(throwable)

        var errorDialog: CostaErrorDialog? = null
        // Default tag; the two-button branches replace it with TwoButtonsDialog.TAG, and it is
        // passed to show at the end.
        var errorTag: String? = ErrorDialog.TAG
        // The title and OK text are read here, before the try below, so an error while reading
        // them reaches the caller instead of the hard-coded fallback.
        val dictionary = context.currentLanguage()

        val alertTitle = dictionary.alertGenericTitle
        val okBtText = dictionary.ok

        // The conversion is repeated because getNetworkCallError returns only a string, while
        // analytics and the CUSTOM_ERROR branch need the exception itself.
        val exception = throwable as? RetrofitException ?: throwable.asRetrofitException()
        try {
            // Only real server codes are tracked; CUSTOM_ERROR and the fallback texts never reach
            // analytics, and a tracking failure is only logged so the dialog is still shown.
            if (exception?.baseResponseObj?.errorCode != null) {
                //Analytics
                val analyticsError : AnalyticsEventNew = AnalyticsEventNew.trackError(exception.baseResponseObj?.errorCode)
                context.track(analyticsError)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

        try {
            // Each branch only assigns errorDialog and possibly errorTag; the listener is set and
            // the dialog is shown after the when. The CUSTOM_ERROR branch is the only one that
            // shows and returns on its own.
            when {
                // Login rejected for email, password or an unrecognized user: a two-button dialog
                // with the club login title and text.
                errorCode == INVALID_CREDENTIALS_EMAIL || errorCode == INVALID_CREDENTIALS_PWD || errorCode == INVALID_CREDENTIALS_UNREC -> {
                    val titleAlertNotLogged = dictionary.alertLoginClubTitle
                    val textAlertNotLogged = dictionary.alertLoginClubText
                    val cancelAlertNotLogged = dictionary.ok

                    // The pair carries both the dialog and the tag it must be shown under, so both
                    // are taken from it.
                    val pairAlertAndTagNotLogged = createDoubleButtonsDialogAndTagForLogin(titleAlertNotLogged, textAlertNotLogged,  okBtText, cancelAlertNotLogged, context)
                    errorDialog = pairAlertAndTagNotLogged.first
                    errorTag = pairAlertAndTagNotLogged.second

                }
                // This branch and the other light-login branches share the title from
                // createDoubleButtonsDialogAndTagForLightLogin and differ only in message. Booking
                // number or surname codes show the pre-cruise failure text.
                errorCode == INVALID_CREDENTIALS_BKNNMB || errorCode == INVALID_CREDENTIALS_SRNM -> {
                    val messageFailedPreCruise = dictionary.lightLoginFailedPreCruiseText
                    val cancelAlert = dictionary.ok
                    val pairAlertAndTag = createDoubleButtonsDialogAndTagForLightLogin(dictionary, messageFailedPreCruise, okBtText, cancelAlert, context)
                    errorDialog = pairAlertAndTag.first
                    errorTag = pairAlertAndTag.second
                }
                // Booking no longer valid, with the same two-button light-login layout.
                errorCode == INVALID_CREDENTIALS_OTDCRS -> {
                    val messageNoLongerValid = dictionary.bookingNumberNotLongerValid
                    val cancelAlert = dictionary.ok
                    val pairAlertAndTag = createDoubleButtonsDialogAndTagForLightLogin(dictionary, messageNoLongerValid, okBtText, cancelAlert, context)
                    errorDialog = pairAlertAndTag.first
                    errorTag = pairAlertAndTag.second
                }
                // Valid login but the loyalty status is not accepted; the club title is kept while
                // the text changes.
                errorCode == INVALID_CREDENTIALS_BAD_LYT_ST -> {
                    val titleInvalidSt = dictionary.alertLoginClubTitle
                    val textAlertLoyStatus = dictionary.alertLoginForNonLoyalty
                    val cancelAlertLoyStatus = dictionary.ok

                    val pairAlertAndTagLoyStatus = createDoubleButtonsDialogAndTagForLogin(titleInvalidSt, textAlertLoyStatus, okBtText, cancelAlertLoyStatus, context)
                    errorDialog = pairAlertAndTagLoyStatus.first
                    errorTag = pairAlertAndTagLoyStatus.second
                }
                // Onboard identification failed by badge, birthdate or an unfound guest or crew
                // member, so the onboard failure text is used instead of the pre-cruise one.
                errorCode == INVALID_CREDENTIALS_BADGE_ID || errorCode == INVALID_CREDENTIALS_BIRTHDATE || errorCode == INVALID_CREDENTIALS_NOT_FOUND_GUEST_NOT_FOUND_CREW_MEMBER -> {
                    val messageFailedOnboard = dictionary.lightLoginFailedOnboardText
                    val cancelAlertNoBkg = dictionary.ok

                    val pairAlertAndTagNoBkg = createDoubleButtonsDialogAndTagForLightLogin(dictionary, messageFailedOnboard, okBtText,  cancelAlertNoBkg, context)
                    errorDialog = pairAlertAndTagNoBkg.first
                    errorTag = pairAlertAndTagNoBkg.second
                }
                // This code and USR_GETPWDML_POST_MAIL_NOT_FOUND_404 below show the same
                // email-not-found title and text.
                errorCode == GETPWDML_POST_FLD_CHK_400 -> {
                    errorDialog = ErrorDialog.newInstance(dictionary.forgotPasswordEmailNotFoundTitle, dictionary.forgotPasswordEmailNotFoundText, okBtText)
                }
                errorCode == REGISTRATION_ERROR_203 -> {
                    errorDialog = ErrorDialog.newInstance(alertTitle, dictionary.alertEmailGiaRegistratoText, okBtText)
                }
                errorCode == USR_LYTSINGL_POST_LOYALTY_REGISTRATION_ERROR_BAD_COUNTRY_400 || errorCode == USR_LYT_LOYALTY_REGISTRATION_ERROR_BAD_COUNTRY_400 -> {
                    errorDialog = ErrorDialog.newInstance(alertTitle, dictionary.registrationErrorCountryNotSupportedText, okBtText)
                }
                errorCode == USR_REG_POST_BAD_BADGE_400 -> {
                    errorDialog = ErrorDialog.newInstance(alertTitle, dictionary.alertCardnumberNotFound, okBtText)
                }
                errorCode == USR_GETPWDML_POST_MAIL_NOT_FOUND_404 -> {
                    errorDialog = ErrorDialog.newInstance(dictionary.forgotPasswordEmailNotFoundTitle, dictionary.forgotPasswordEmailNotFoundText, okBtText)
                }
                // Already-registered user: a TwoButtonsDialog with its own OnAction listener whose
                // close navigates back with the back extension. The shared ErrorDialog listener is
                // still attempted below.
                errorCode == USR_REG_POST_LOYALTY_REGISTRATION_ERROR_207 -> {

                    val errorDialogText = dictionary.alertUtenteGiaRegistratoText
                    val btnOkText = dictionary.alertButtonRecuperaPassword
                    val btnCancel = dictionary.close

                    errorDialog = TwoButtonsDialog.newInstance(alertTitle, errorDialogText, btnOkText, btnCancel)

                    // Calling setListener on the var needs the smart cast from the
                    // TwoButtonsDialog assigned just above.
                    errorDialog.setListener(object : TwoButtonsDialog.OnAction {
                        override fun onClose() {
                            context.back()
                        }
                    })

                }
                errorCode == EXC_BLL_SALE_POST_NOT_AVAIL_ERROR_400 -> {
                    errorDialog = ErrorDialog.newInstance(dictionary.alertGenericTitle, dictionary.shorexBookingAlertNoAvailabilityText, okBtText)
                }
                // The morning, afternoon and too-late presale codes all show the same next-day
                // booking text.
                errorCode == EXC_BLL_PRE_SALE_MORN || errorCode == EXC_BLL_PRE_SALE_AFT || errorCode == EXC_BLL_PRE_SALE_LATE -> {
                    errorDialog = ErrorDialog.newInstance(dictionary.alertGenericTitle, dictionary.alertShorexBookingNextDay, okBtText)
                }
                // The five BKG_RTV codes below each map one booking status to its own dictionary
                // text inside the light-login dialog.
                errorCode == INVALID_CREDENTIALS_BKG_RTV_CANCELLED -> {
                    val messageWrongFormatUser = dictionary.alertBookingStatusCancelled
                    val cancelAlertLight = dictionary.ok

                    val pairAlertAndTagLight = createDoubleButtonsDialogAndTagForLightLogin(dictionary, messageWrongFormatUser, okBtText, cancelAlertLight, context)
                    errorDialog = pairAlertAndTagLight.first
                    errorTag = pairAlertAndTagLight.second
                }
                errorCode == INVALID_CREDENTIALS_BKG_RTV_ONBOARD_DATA_MISSING -> {
                    val messageWrongFormatUser = dictionary.alertBookingStatusOnboarddatamissing
                    val cancelAlertLight = dictionary.ok

                    val pairAlertAndTagLight = createDoubleButtonsDialogAndTagForLightLogin(dictionary, messageWrongFormatUser, okBtText, cancelAlertLight, context)
                    errorDialog = pairAlertAndTagLight.first
                    errorTag = pairAlertAndTagLight.second
                }
                errorCode == INVALID_CREDENTIALS_BKG_RTV_WAITING_LIST -> {
                    val messageWrongFormatUser = dictionary.alertBookingStatusWaitinglist
                    val cancelAlertLight = dictionary.ok

                    val pairAlertAndTagLight = createDoubleButtonsDialogAndTagForLightLogin(dictionary, messageWrongFormatUser, okBtText, cancelAlertLight, context)
                    errorDialog = pairAlertAndTagLight.first
                    errorTag = pairAlertAndTagLight.second
                }
                errorCode == INVALID_CREDENTIALS_BKG_RTV_CLOSED -> {
                    val messageWrongFormatUser = dictionary.alertBookingStatusClosed
                    val cancelAlertLight = dictionary.ok

                    val pairAlertAndTagLight = createDoubleButtonsDialogAndTagForLightLogin(dictionary, messageWrongFormatUser, okBtText, cancelAlertLight, context)
                    errorDialog = pairAlertAndTagLight.first
                    errorTag = pairAlertAndTagLight.second
                }
                errorCode == INVALID_CREDENTIALS_BKG_RTV_NO_SHOW -> {
                    val messageWrongFormatUser = dictionary.alertBookingStatusNoshow
                    val cancelAlertLight = dictionary.ok

                    val pairAlertAndTagLight = createDoubleButtonsDialogAndTagForLightLogin(dictionary, messageWrongFormatUser, okBtText, cancelAlertLight, context)
                    errorDialog = pairAlertAndTagLight.first
                    errorTag = pairAlertAndTagLight.second
                }
                // Shows the exception's own message under a hard-coded title and button text, then
                // returns early, so the closing listener below is never set for this dialog and
                // errorTag is unused.
                errorCode == CUSTOM_ERROR -> {
                    ErrorDialog.newInstance(titleFromLanguage(), exception!!.message, "ok")
                            .show(context.supportFragmentManager, ErrorDialog.TAG)
                    return
                }
                // Same text choice as the else branch: server label for the code, then the
                // dictionary's generic text, then the hard-coded message.
                errorCode == USR_EXITS -> {
                    var messageFromLabels: String?
                    messageFromLabels = LanguageRepository.getInstance().currentLanguageErrorLabels(errorCode)
                    var errorDialogText: String? = null
                    // TextUtils.isEmpty treats null and "" alike, so a missing label and an empty
                    // label both fall through to the generic text.
                    if (TextUtils.isEmpty(messageFromLabels)) {
                        if (TextUtils.isEmpty(dictionary.alertBffGenericErrorText)) {
                            errorDialogText = messageFromLanguage()
                        } else {
                            errorDialogText = dictionary.alertBffGenericErrorText
                        }
                    } else {
                        errorDialogText = messageFromLabels
                    }
                    errorDialog = ErrorDialog.newInstance(
                            if (TextUtils.isEmpty(dictionary.alertGenericTitle))
                                titleFromLanguage()
                            else
                                dictionary.alertGenericTitle, errorDialogText, "ok")
                }
                else -> {
                    // Unknown codes, the empty string and fallback texts from getNetworkCallError
                    // all land here. Example: "" has no label, so with a non-empty
                    // alertBffGenericErrorText that text is shown under alertGenericTitle.
                    var messageFromLabels: String?
                    messageFromLabels = LanguageRepository.getInstance().currentLanguageErrorLabels(errorCode)
                    var errorDialogText: String? = null
                    if (TextUtils.isEmpty(messageFromLabels)) {
                        if (TextUtils.isEmpty(dictionary.alertBffGenericErrorText)) {
                            errorDialogText = messageFromLanguage()
                        } else {
                            errorDialogText = dictionary.alertBffGenericErrorText
                        }
                    } else {
                        errorDialogText = messageFromLabels
                    }
                    // The title falls back to titleFromLanguage when the dictionary title is
                    // empty; the button text is the literal "ok" rather than the dictionary's.
                    errorDialog = ErrorDialog.newInstance(
                            if (TextUtils.isEmpty(dictionary.alertGenericTitle))
                                titleFromLanguage()
                            else
                                dictionary.alertGenericTitle, errorDialogText, "ok")
                }
            }

            // The cast is needed because errorDialog is typed as CostaErrorDialog. If it fails,
            // the exception is ignored and the dialog is shown without this close handling.
            try {
                (errorDialog as ErrorDialog).setListener(object: ErrorDialog.OnErrorDialogListener {
                    override fun onClose() {
                        // With no listener, closing the dialog finishes the whole activity, so
                        // callers that must stay on screen have to pass one.
                        if (listener != null) {
                            listener.onClose()
                        } else {
                            context.finish()
                        }
                    }
                })
            } catch (ex: Exception) {
            }

        } catch (e: Exception) {
            // Reached when any branch throws: a plain dialog with hard-coded text replaces
            // whatever was built. errorTag keeps its last value, which may already be
            // TwoButtonsDialog.TAG if a two-button branch had set it.
            errorDialog = ErrorDialog.newInstance(titleFromLanguage(), messageFromLanguage(), "ok")

            (errorDialog as ErrorDialog).setListener(object: ErrorDialog.OnErrorDialogListener {
                override fun onClose() {
                    if (listener != null) {
                        listener.onClose()
                    } else {
                        context.finish()
                    }
                }
            })
        }

        // errorDialog is null only if no branch assigned it; exceptions from show are ignored, so
        // the method never throws from here.
        try {
            if (errorDialog != null) errorDialog.show(context.supportFragmentManager, errorTag)
        } catch (ex: Exception) {
        }
    }


    /**
     * Adds the light-login failure title for the callers above, which then need only the message.
     */
    private fun createDoubleButtonsDialogAndTagForLightLogin(dictionary: Dictionary, message: String, rightBtText: String, leftBtText: String, context: FragmentActivity): Pair<CostaErrorDialog, String> {
        val titleFailedCheckIn = dictionary.lightLoginFailedPreCruise
        return createDoubleButtonsDialogAndTagForLogin(titleFailedCheckIn, message, rightBtText, leftBtText, context)
    }

    /**
     * Returns the new dialog together with TwoButtonsDialog.TAG, the tag errorDialog passes to
     * show for these dialogs.
     */
    private fun createDoubleButtonsDialogAndTagForLogin(title: String, message: String, rightBtText: String, leftBtText: String, context: FragmentActivity): Pair<CostaErrorDialog, String> {
        val twoBtnsDialog = TwoButtonsDialog.newInstance(title, message, leftBtText, "")
        return Pair(twoBtnsDialog, TwoButtonsDialog.TAG)
    }


    /**
     * Hard-coded titles keyed by LanguageRepository's language code, with English for any other or
     * null code; used when the dictionary has no title or cannot be trusted after an exception.
     */
    private fun titleFromLanguage(): String {
        val languageRepository = LanguageRepository.getInstance()
        val language = languageRepository.language
        when (language) {
            "en" -> return "Warning"
            "it" -> return "Attenzione!"
            "fr" -> return "Attention !"
            "de" -> return "Achtung!"
            "pt" -> return "Atenção!"
            "es" -> return "¡Atención!"
            "ru" -> return "Предупреждение"
            else -> return "Warning"
        }
    }

    /**
     * Same lookup as titleFromLanguage for the body text; the English text differs in meaning from
     * the other languages' texts, so a change to one entry does not carry over to the rest.
     */
    private fun messageFromLanguage(): String {
        val languageRepository = LanguageRepository.getInstance()
        val language = languageRepository.language

        when (language) {
            "en" -> return "We're sorry but due to technical problems it is not possible to continue. We suggest you to try again."
            "it" -> return "Ci dispiace ma si è verificato un errore. Verifica i dati inseriti e riprova.";
            "fr" -> return "Nous sommes désolés, une erreur est survenue. Vérifiez les données saisies et réessayez.";
            "de" -> return "Entschuldigung, leider ist ein Fehler aufgetreten. Überprüfen Sie die eingegebenen Daten und versuchen Sie es erneut.";
            "pt" -> return "Nos desculpe, ocorreu um erro. Verifique os dados inseridos e tente novamente.";
            "es" -> return "Lo sentimos, se ha producido un error. Verifique los datos ingresados e intente nuevamente.";
            "ru" -> return "Мы сожалеем, произошла ошибка. Проверьте введенные данные и повторите попытку.";
            else -> return "We're sorry but due to technical problems it is not possible to continue. We suggest you to try again."
        }
    }

}
