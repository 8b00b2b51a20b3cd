/*
 * Builds the settings screen and wires its rows. Each row label is filled from the current
 * language strings. Rows are hidden according to the config flag, the light-user state, the
 * contact-us pair, the chat settings and the dev-settings check. Most taps record an analytics
 * event and then either hand a new fragment to the activity's replaceFragment or start a terms or
 * privacy activity. Logout goes through the activity-scoped SettingsViewModel, and its live data
 * drives the loading indicator; on success the splash screen restarts in a fresh task.
 * onActivityCreated sets the title and back-action tracking on the host activity's toolbar.
 */
package com.renmerex.mycosta.settings.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.replaceFragment
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.repository.ConfigRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.settings.shouldShowDevSettings
import com.renmerex.mycosta.settings.showDevSettings
import com.renmerex.mycosta.settings.viewmodel.SettingsViewModel
import com.renmerex.mycosta.splash.ui.SplashActivity
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.termsandprivacy.ui.TermsAndPrivacyActivity
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import kotlinx.android.synthetic.main.fragment_settings.*

class SettingsFragment : Fragment() {

    // Assigned in onViewCreated and used by the observer and the logout tap, so it must not be
    // read before the view exists.
    private lateinit var viewModel: SettingsViewModel

    companion object {
        /**
         * Takes no arguments and sets no bundle, so the screen needs no input.
         */
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, not the fragment, so every fragment of this activity that asks
        // gets the same instance and the same logout live data; activity!! throws if the fragment
        // is detached.
        viewModel = ViewModelProviders.of(activity!!).get(SettingsViewModel::class.java)
        // Observed with the fragment as owner; earlier observers of this fragment are removed first
        // so only one is active per view; a null resource matches no branch and is ignored.
        viewModel.logoutLiveData.removeObservers(this)
        viewModel.logoutLiveData.observe(this, object : Observer<Resource<Any>?> {
            override fun onChanged(t: Resource<Any>?) {
                when (t?.status) {
                    Resource.Status.LOADING -> showLoadingBlue()
                    // Loading is hidden and the action tracked before logout(), because logout()
                    // finishes the activity.
                    Resource.Status.SUCCESS -> {
                        AdobeUtils.getInstance().trackAction("profile", "settingList", "event2", actionName = "logoutNow")
                        hideLoading()
                        logout()
                    }
                    // A failure only hides the loading indicator and shows no message.
                    Resource.Status.FAILURE -> hideLoading()
                    else -> {
                    }
                }
            }
        })

        // Labels are read once here, so a language change made elsewhere only shows once this view
        // is created again.
        profileInfoLabel.text = currentLanguage().menuSetProfileInfo
        changePasswordLabel.text = currentLanguage().menuSetChangePassword
        chatConfigurationLabel.text = currentLanguage().menuSetChatConfig
        languageLabel.text = currentLanguage().menuSetLanguage
        privacyLabel.text = currentLanguage().menuSetPrivacySet
        contactUsLabel.text = currentLanguage().menuSetContactUs
        appTermsAndConditionsLabel.text = currentLanguage().menuSetAppTermCond
        ccTermsAndConditionsOldLabel.text = currentLanguage().menuSetClubTermCondOld
        ccTermsAndConditionsNewLabel.text = currentLanguage().menuSetClubTermCondNew
        logoutLabel.text = currentLanguage().menuSetLogout
        ccPrivacyLabel.text = currentLanguage().titlePrivacyPolicy

        val parameters = ConfigRepository.getInstance().parameters
        // When true the old Costa Club conditions row is hidden; when false it is set visible
        // again, overriding whatever the layout declares.
        val hideMyCosta = parameters.isHideOldCostaClubCondition
        if(hideMyCosta)
            costaclubOldConditionContainer.visibility = View.GONE
        else
            costaclubOldConditionContainer.visibility = View.VISIBLE

        // Light users lose the profile info, change password and privacy rows; everyone else keeps
        // the layout's default visibility.
        if (RepositoryFactory.userRepository().isLight) {
            profileInfo.gone()
            changePassword.gone()
            privacy.gone()
        }

        touchIdLabel.gone()
        touchId.setOnClickListener {
            touchIdToggle.toggle()
        }

        profileInfo.setOnClickListener {
            track(AnalyticsEvent.trackFromSettingsToProfileInfo())
            activity!!.replaceFragment(YourProfileFragment.newInstance(), true)
            AdobeUtils.getInstance().trackState("profile", "profileInfo")
        }

        changePassword.setOnClickListener {
            track(AnalyticsEvent.trackFromSettingsToChangePassword())
            activity!!.replaceFragment(ChangePasswordFragment.newInstance(), true)
        }

        chatConfiguration.setOnClickListener {
            track(AnalyticsEvent.trackFromSettingsToChatConfiguration())
            activity!!.replaceFragment(ChatConfigurationFragment.newInstance(false,true, true), true)
        }

        language.setOnClickListener {
            track(AnalyticsEvent.trackFromSettingsToChangeLanguage())
            activity!!.replaceFragment(LanguageFragment.newInstance(), true)
        }

        privacy.setOnClickListener {
            track(AnalyticsEvent.trackFromSettingsToPrivacySettings())
            activity!!.replaceFragment(PrivacySettingsFragment.newInstance(), true)
        }

        // A null pair hides the row; otherwise first is the recipient address and second is the
        // mail subject.
        val contactUsPair = RepositoryFactory.menuRepository().contactUs()
        if (contactUsPair == null) {
            contactUs.gone()
        } else {
            contactUs.setOnClickListener {
                track(AnalyticsEvent.trackFromSettingsToContactUs())
                AdobeUtils.getInstance().trackState("profile", "costaNumbers")
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    // The message/rfc822 type narrows the chooser to mail-capable apps, and the
                    // address goes in as a one-element array because EXTRA_EMAIL takes an array.
                    intent.type = "message/rfc822"
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(contactUsPair.first))
                    intent.putExtra(Intent.EXTRA_SUBJECT, contactUsPair.second)
                    intent.putExtra(Intent.EXTRA_TEXT, "")
                    // If no activity can handle the intent, ActivityNotFoundException is caught
                    // and the tap does nothing.
                    startActivity(Intent.createChooser(intent, "Send mail..."))
                } catch (ex: android.content.ActivityNotFoundException) {
                }

            }
        }

        ccPrivacy.setOnClickListener {
            track(AnalyticsEvent.trackFromSettingsToPrivacyPolicy())
            TermsAndPrivacyActivity.startPrivacyActivity(activity!!)
        }

        // The tap only starts the request; the result comes back through the logoutLiveData
        // observer above.
        logout.setOnClickListener {
            track(AnalyticsEvent.trackSettingsLogOut())
            viewModel.logout()
        }

        // The old and new Costa Club terms rows send the same analytics event and differ only in
        // which activity they open.
        ccTermsAndConditionsOld.setOnClickListener {
            track(AnalyticsEvent.trackFromSettingsToCostaClubTerms())
            TermsAndPrivacyActivity.startCostaClubTermsOldActivity(activity!!)
        }

        ccTermsAndConditionsNew.setOnClickListener {
            track(AnalyticsEvent.trackFromSettingsToCostaClubTerms())
            TermsAndPrivacyActivity.startCostaClubTermsNewActivity(activity!!)
        }

        appTermsAndConditions.setOnClickListener {
            track(AnalyticsEvent.trackFromSettingsToAppTerms())
            TermsAndPrivacyActivity.startTermsActivity(activity!!)
        }

        // When false, only versionLabel is hidden; devSettings keeps whatever visibility the
        // layout gives it.
        if (shouldShowDevSettings()) {
            versionLabel.text = CostaApplication.versionInfo
            versionLabel.visible()
            devSettings.visible()
            devSettings.setOnClickListener { showDevSettings() }
        } else {
            versionLabel.gone()
        }

        // TextUtils.isEmpty is true for null or "", so the chat row stays only when isChatEnabled
        // is false and a chat JID is stored.
        if (RepositoryFactory.menuRepository().isChatEnabled
        || TextUtils.isEmpty(PreferenceStorageManager.getInstance().chatJid)) {
            chatConfiguration.gone()
        }
        // The touch ID row is hidden on every pass, after its click listener was set.
        touchId.gone()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Looked up in the activity's view tree, so the host layout must hold a CostaToolbar_new
        // with this id.
        val toolbar_new = activity!!.findViewById<CostaToolbar_new>(R.id.toolbar_new)
        toolbar_new.setCenterModule(
            TitleCostaToolbarModule(
                toolbar_new.currentLanguage().titleSettings
            )
        )
        // Only the back-button id is handled, and only by tracking; any other action id falls
        // through the when and is ignored.
        toolbar_new.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                when (actionId) {
                    "back_button_costa_toolbar_module" ->{
                        track(AnalyticsEvent.trackFromSettingsToProfile())
                    }
                }
            }
        })
    }

    // The flags start SplashActivity as the root of a new task and clear the existing task, so
    // Back cannot return to the signed-in screens. startActivity still runs after finish() because
    // the fragment has not yet been detached at that point.
    fun logout() {
        activity!!.finish()
        val intent = Intent(activity, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    // Runs on every resume, including when returning from a sub-screen, so the settings-list state
    // is tracked again each time; any exception from the tracker is ignored.
    override fun onResume() {
        super.onResume()
        try {
            AdobeUtils.getInstance().trackState("profile", "settingList")
        } catch (e: Exception) {
        }
    }
}
