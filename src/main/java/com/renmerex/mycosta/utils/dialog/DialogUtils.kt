/*
 * Builds and shows the app's dialogs, pulling titles, messages and button labels from the current
 * language's dictionary so callers usually pass only a FragmentManager and a listener. Most
 * methods follow one pattern: create a dialog fragment through its newInstance factory, attach the
 * caller's listener inside apply, then show it under a tag. The spinner pickers build a title list
 * from a data list and map the clicked position back to the same list. Dialog text comes from
 * repository lookups made when each method runs, except ERROR_TITLE, which is cached once in the
 * object.
 */
package com.renmerex.mycosta.utils.dialog

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.text.Html

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.extensions.isSessionExpired
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.network.language.GainPointsInfo
import com.renmerex.mycosta.network.language.MarketInfo
import com.renmerex.mycosta.registration.ui.RegistrationCollectPointsActivity
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.ErrorNetworkUtils
import com.renmerex.mycosta.utils.RetrofitException
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.track

object DialogUtils {

    /**
     * Read a single time, when DialogUtils is first accessed; later calls reuse this string,
     * whereas most methods below look up the dictionary again on every call. A null dictionary
     * entry becomes an empty title.
     */
    private val ERROR_TITLE: String =
            RepositoryFactory.languageRepository().currentLanguage().dictionary.alertGenericTitle ?: ""

    /**
     * A session-expired error gets no error dialog; instead the activity's blue loading state is
     * shown, which requires the activity to be a BaseActivity or the cast throws
     * ClassCastException. Any other error is handed to ErrorNetworkUtils with no listener.
     */
    fun showErrorDialog(activity: FragmentActivity, e: RetrofitException) {
        if (!e.isSessionExpired()) {
            ErrorNetworkUtils.errorDialog(e, activity, null)
        } else {
            (activity as BaseActivity).showLoadingBlue()
        }
    }

    /**
     * Same branching as the two-argument overload, but the listener reaches ErrorNetworkUtils, so
     * the caller is notified only when a dialog is actually built for a non-expired session.
     */
    fun showErrorDialog(activity: FragmentActivity, e: RetrofitException, listener: ErrorDialog.OnErrorDialogListener) {
        if (!e.isSessionExpired()) {
            ErrorNetworkUtils.errorDialog(e, activity, listener)
        } else {
            (activity as BaseActivity).showLoadingBlue()
        }
    }

    /**
     * Shows the caller's message under the generic alert title, fetched fresh rather than taken
     * from ERROR_TITLE.
     */
    fun showOldChatDialog(fm: FragmentManager, message: String, listener: SuccessDialog.OnSuccessDialogListener) {
        SuccessDialog.newInstance(RepositoryFactory.languageRepository().currentLanguage().dictionary.alertGenericTitle, message)
                .apply {
                    setListener(listener)
                }.show(fm, SuccessDialog.TAG)
    }

    /**
     * The button label is the literal "ok" rather than the dictionary's ok entry that
     * showErrorEmptyDialog uses.
     */
    fun showErrorDialog(fm: FragmentManager, message: String, listener: ErrorDialog.OnErrorDialogListener) {
        ErrorDialog.newInstance(ERROR_TITLE, message, "ok")
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    fun showErrorDialog(fm: FragmentManager, e: Throwable, listener: ErrorDialog.OnErrorDialogListener) {

    }

    /**
     * Close is passed as the first button label and the store action as the second, so the
     * listener's two callbacks follow that order.
     */
    fun showPlayStoreErrorDialog(fm: FragmentManager, message: String, listener: TwoButtonsDialog.OnDoubleAction) {
        TwoButtonsDialog.newInstance(ERROR_TITLE, message,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.close,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertUpdateGoToStore)
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    /**
     * The "no" label goes first and "yes" second, matching the order used by the other
     * TwoButtonsDialog methods in this object.
     */
    fun showExitDialog(fm: FragmentManager, message: String, listener: TwoButtonsDialog.OnDoubleAction) {
        TwoButtonsDialog.newInstance(ERROR_TITLE, message,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertAppExitNo,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertAppExitYes)
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    /**
     * Wraps the plain Kotlin function in a lambda so it can be set as the dialog's listener;
     * whatever the dialog reports is ignored and listener() is simply invoked.
     */
    fun showErrorDialog(fm: FragmentManager, title: String, message: String, listener: () -> Unit) {
        ErrorDialog.newInstance(title, message, "ok")
                .apply {
                    setListener { listener() }
                }.show(fm, ErrorDialog.TAG)
    }

    /**
     * Unlike the overload above, fm may be null here and is passed on to show unchanged.
     */
    fun showErrorDialog(fm: FragmentManager?, title: String, message: String, listener: ErrorDialog.OnErrorDialogListener) {
        ErrorDialog.newInstance(title, message, "ok")
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    fun showFingerprintAuthDialog(fm: FragmentManager) {
    }

    /**
     * Title comes from the cached ERROR_TITLE while the message and recovery button label are read
     * from the dictionary at call time.
     */
    fun show207Dialog(fm: FragmentManager, listener: TwoButtonsDialog.OnAction) {
        TwoButtonsDialog.newInstance(
                ERROR_TITLE,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertUtenteGiaRegistratoText,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertButtonRecuperaPassword,
                "")
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    /**
     * Uses TwoButtonsDialogOld instead of TwoButtonsDialog, with the caller supplying the title,
     * message and single button text.
     */
    fun showLoginErrorDialog(fm: FragmentManager, title: String, message: String, button: String,
                             listener: () -> Unit) {
        TwoButtonsDialogOld.newInstance(title, message, button, "")
                .apply {
                    setListener { listener() }
                }.show(fm, ErrorDialog.TAG)
    }


    /**
     * Title and message come through RepositoryFactory, but the no/yes labels come through the
     * imported currentLanguage extension, so two lookup paths feed one dialog.
     */
    fun showAlreadyBookedInfoDialog(fm: FragmentManager, listener: TwoButtonsDialog.OnDoubleAction) {
        TwoButtonsDialog.newInstance(
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertGenericTitle,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.shorexAlreadyBookedInfo,
                currentLanguage().no,
                currentLanguage().yes)
                .apply {
                    setListener(listener)
                }.show(fm, SuccessDialog.TAG)
    }

    /**
     * Caller supplies both title and message; only the no/yes button labels are localized here.
     */
    fun showInternetPackagesBookedInfoDialog(fm: FragmentManager, listener: TwoButtonsDialog.OnDoubleAction, title: String, message: String) {
        TwoButtonsDialog.newInstance(title, message,
                currentLanguage().no,
                currentLanguage().yes)
                .apply {
                    setListener(listener)
                }.show(fm, SuccessDialog.TAG)
    }


    /**
     * Substitutes the literal "$lang" placeholder in the dictionary text with the given language;
     * the backslash keeps Kotlin from treating $lang as a template. For example "Booked in $lang"
     * with "English" becomes "Booked in English". Every occurrence is replaced.
     */
    fun showAlreadyBookedOtherLanguagesInfoDialog(fm: FragmentManager, listener: TwoButtonsDialog.OnDoubleAction, language: String) {
        TwoButtonsDialog.newInstance(
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertGenericTitle,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.shorexAlreadyBookedOtherLanguagesInfo.replace("\$lang", language),
                currentLanguage().no,
                currentLanguage().yes)
                .apply {
                    setListener(listener)
                }.show(fm, SuccessDialog.TAG)
    }

    /**
     * Same "$lang" substitution as the info variant, but shown as a single-button SuccessDialog
     * rather than a two-button choice.
     */
    fun showAlreadyBookedOtherLanguagesErrorDialog(fm: FragmentManager, language: String,
                                                   listener: (SuccessDialog.OnSuccessDialogListener)) {
        SuccessDialog.newInstance(
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertGenericTitle,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.shorexAlreadyBookedOtherLanguagesError
                .replace("\$lang", language))
                .apply {
                    setListener(listener)
                }.show(fm, SuccessDialog.TAG)
    }

    /**
     * Adapts the Kotlin function into the dialog listener the same way as the function-typed
     * showErrorDialog.
     */
    fun showOnlyUnderageInfoDialog(fm: FragmentManager, listener: () -> Unit) {
        SuccessDialog.newInstance(RepositoryFactory.languageRepository().currentLanguage().dictionary.alertGenericTitle, RepositoryFactory.languageRepository().currentLanguage().dictionary.shorexBookingUnderageAlert)
                .apply {
                    setListener { listener() }
                }.show(fm, SuccessDialog.TAG)
    }

    /**
     * Uses the positive-outcome title entry, not the generic alert title the other dialogs share.
     */
    fun showSuccessDialog(fm: FragmentManager, message: String, listener: () -> Unit) {
        SuccessDialog.newInstance(RepositoryFactory.languageRepository().currentLanguage().dictionary.alertGenericBuonFineTitle, message)
                .apply {
                    setListener { listener() }
                }.show(fm, SuccessDialog.TAG)
    }

    /**
     * Nothing is attached, so no caller is notified when this dialog closes.
     */
    fun showErrorEmptyDialog(fm: FragmentManager) {
        ErrorDialog.newInstance(
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertGenericTitle,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertEmptyFieldsText,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.ok)
                .show(fm, ErrorDialog.TAG)
    }

    /**
     * Delegates to the private text dialog, so hints are dismissible by back press or an outside
     * tap.
     */
    fun showHintDialog(fm: FragmentManager, title: String, msg: String) {
        showTextDialog(fm, title, msg)
    }

    /**
     * Not cancelable, so the user cannot dismiss it; the fragment is returned so the caller can
     * dismiss it once connectivity returns.
     */
    fun showNoConnectionDialog(fm: FragmentManager): CostaInfoDialogFragment {
        val dialog = CostaInfoDialogFragment.newInstance(0)
        dialog.isCancelable = false
        dialog.show(fm, CostaInfoDialogFragment.TAG)
        return dialog
    }

    /**
     * Shared by showHintDialog; the two-string newInstance overload picks the title-and-text
     * variant of CostaInfoDialogFragment.
     */
    private fun showTextDialog(fm: FragmentManager, title: String, text: String) {
        val dialog = CostaInfoDialogFragment.newInstance(title, text)
        dialog.isCancelable = true
        dialog.show(fm, CostaInfoDialogFragment.TAG)
    }

    /**
     * Three-string overload adds an image URL ahead of the title and text; cancelable like the
     * text dialog.
     */
    fun showImgDialog(fm: FragmentManager, imgUrl: String, title: String, text: String) {
        val dialog = CostaInfoDialogFragment.newInstance(imgUrl, title, text)
        dialog.isCancelable = true
        dialog.show(fm, CostaInfoDialogFragment.TAG)
    }

    /**
     * Content is selected by the integer argument alone, the same factory overload
     * showNoConnectionDialog uses, but this one can be dismissed.
     */
    fun showJoinCostaClubDialog(fm: FragmentManager) {
        val dialog = CostaInfoDialogFragment.newInstance(3)
        dialog.isCancelable = true
        dialog.show(fm, CostaInfoDialogFragment.TAG)
    }

    /**
     * The list is copied into a fresh ArrayList before being handed to the fragment, so later
     * changes to the caller's list do not reach the dialog.
     */
    fun showSpinnerList(title: String?, list: List<String?>, listener: CostaSpinnerDialogFragment.OnListClickListener, fm: FragmentManager) {
        val dialog = CostaSpinnerDialogFragment.newInstance(title, ArrayList(list))
        dialog.isCancelable = true
        dialog.setOnListClickListener(listener)
        dialog.show(fm, CostaSpinnerDialogFragment.TAG)
    }

    /**
     * The markets list must really be an ArrayList at runtime, otherwise the cast throws
     * ClassCastException before any dialog appears.
     */
    fun showBenefitsPicker(activity: FragmentActivity) {
        val languageData = LanguageRepository.getInstance().currentLanguage()
        val markets = languageData.markets as ArrayList<MarketInfo>
        // Titles are mapped in the same order as markets, so a clicked position indexes straight
        // back into markets; for example, position 1 opens the second market's benefits URL.
        val titles = markets.map { it.marketTitle }
        val listener = object : CostaSpinnerDialogFragment.OnListClickListener {
            override fun onListClicked(position: Int) {
                val url = markets[position].benefitsWebviewUrl
                // Analytics is tracked before navigation so the event is recorded even if the
                // launched screen replaces this activity.
                activity.track(AnalyticsEvent.trackFromLightProfileToBenefits())
                // The benefits URL is interpolated as-is into the pageUrl query parameter of the
                // in-app scheme.
                val schema = "mycosta://native?pageID=joincostaclubbenefits&pageUrl=$url"
                activity.launchSchema(activity, schema, false, null)
            }
        }
        showSpinnerList("", titles, listener, activity.supportFragmentManager)
    }

    /**
     * The activity supplies the FragmentManager for the picker, while the separate context is the
     * one used to start the next screen.
     */
    fun showGainPointsPicker(activity: FragmentActivity, context: Context, gainPointsInfos: List<GainPointsInfo>) {
        val titles = gainPointsInfos.map { it.marketTitle }
        val listener = object : CostaSpinnerDialogFragment.OnListClickListener {
            override fun onListClicked(position: Int) {
                // Position lines up with gainPointsInfos because titles were mapped from that list
                // in order; the whole selected item is passed on, not just its title.
                val item = gainPointsInfos[position]
                RegistrationCollectPointsActivity.start(context, item)
            }
        }
        showSpinnerList("", titles, listener, activity.supportFragmentManager)
    }

    /**
     * Replaces every literal "$nome" in the description with the contact's name, e.g. "Add $nome?"
     * with "Ana" gives "Add Ana?".
     */
    fun showAddContactDialog(fm: FragmentManager?, name: String, listener: AddContactDialog.OnSendDialogListener) {
        AddContactDialog.newInstance(RepositoryFactory.languageRepository().currentLanguage().dictionary.chatConfirmFriendshipTitle,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.chatConfirmFriendshipDescription.replace("\$nome", name))
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    /**
     * Same "$nome" substitution as showAddContactDialog, with the deny-request title and
     * description.
     */
    fun showDenyFriendshipDialog(fm: FragmentManager?, name: String, listener: AddContactDialog.OnSendDialogListener) {
        AddContactDialog.newInstance(
                RepositoryFactory.languageRepository().currentLanguage().dictionary.chatRoomDenyRequestFriendshipAlertTitle,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.chatRoomDenyRequestFriendshipAlertDescription.replace("\$nome", name))
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    /**
     * CancelBookingDialog receives yes first and no second, the reverse of the no/yes order given
     * to TwoButtonsDialog above.
     */
    fun showCancelBookingDialog(fm: FragmentManager?, listener: CancelBookingDialog.OnSendDialogListener) {
        CancelBookingDialog.newInstance(
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertCancelBookingShorex,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertCancelBookingShorexText,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.yes,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.no)
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    /**
     * Identical to the shore-excursion cancel dialog apart from the restaurant title and text
     * entries.
     */
    fun showCancelBookingRestaurantDialog(fm: FragmentManager?, listener: CancelBookingDialog.OnSendDialogListener) {
        CancelBookingDialog.newInstance(
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertCancelBookingRest,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertCancelBookingRestText,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.yes,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.no)
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    /**
     * Reuses CancelBookingDialog purely as a generic yes/no confirmation under the generic alert
     * title.
     */
    fun showChatCheckDialog(fm: FragmentManager?, listener: CancelBookingDialog.OnSendDialogListener) {
        CancelBookingDialog.newInstance(RepositoryFactory.languageRepository().currentLanguage().dictionary.alertGenericTitle,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertChatMultiDeviceText,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.yes,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.no)
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    /**
     * Same yes/no CancelBookingDialog shape, with the delete-account text.
     */
    fun showChatDeleteProfileDialog(fm: FragmentManager?, listener: CancelBookingDialog.OnSendDialogListener) {
        CancelBookingDialog.newInstance(RepositoryFactory.languageRepository().currentLanguage().dictionary.alertGenericTitle,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertChatDeleteAccountText,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.yes,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.no)
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    /**
     * Same yes/no CancelBookingDialog shape, with the delete-conversation text.
     */
    fun showChatDeleteConversationDialog(fm: FragmentManager?, listener: CancelBookingDialog.OnSendDialogListener) {
        CancelBookingDialog.newInstance(RepositoryFactory.languageRepository().currentLanguage().dictionary.alertGenericTitle,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertChatDeleteConversationText,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.yes,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.no)
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    /**
     * Same yes/no CancelBookingDialog shape, with the delete-friendship text.
     */
    fun showChatDeleteFriendshipDialog(fm: FragmentManager?, listener: CancelBookingDialog.OnSendDialogListener) {
        CancelBookingDialog.newInstance(RepositoryFactory.languageRepository().currentLanguage().dictionary.alertGenericTitle,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertChatDeleteFriendshipText,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.yes,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.no)
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    /**
     * Confirm goes first and cancel second, so the listener's callbacks follow that order.
     */
    fun showConfirmBookingDialog(fm: FragmentManager?, listener: ConfirmBookingDialog.OnSendDialogListener) {
        ConfirmBookingDialog.newInstance(
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertConfirmBookingShorex,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertConfirmBookingShorexText,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.confirm,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.cancel)
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }

    /**
     * The restaurant text is run through Html.fromHtml and then toString, which drops the markup
     * and leaves plain text, since the factory takes a String.
     */
    fun showConfirmRestaurantBookingDialog(fm: FragmentManager?, listener: ConfirmBookingDialog.OnSendDialogListener) {
        ConfirmBookingDialog.newInstance(
                RepositoryFactory.languageRepository().currentLanguage().dictionary.alertConfirmBookingRest,
                Html.fromHtml(RepositoryFactory.languageRepository().currentLanguage().dictionary.alertConfirmBookingRestText).toString(),
                RepositoryFactory.languageRepository().currentLanguage().dictionary.confirm,
                RepositoryFactory.languageRepository().currentLanguage().dictionary.cancel
        )
                .apply {
                    setListener(listener)
                }.show(fm, ErrorDialog.TAG)
    }
}
