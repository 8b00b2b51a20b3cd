/*
 * Turns in-app and external links into Intents and launches them, deciding whether the calling
 * screen stays open or is closed afterwards. receiveSchema is the entry point: it reads the
 * HAS_SCHEMA and FROM_BOTTOM_BAR flags, builds an Intent with createIntent for links with the app
 * scheme, and falls back to createIntentFromExternalSchema when that gives nothing. It then picks
 * a launch path based on the caller type and flags. createIntent switches on the host: "native"
 * maps the pageID query to a native screen, while "hybrid" builds a web-view or browser intent
 * with extra query parameters. The caller is closed only through a "finisher" ResultReceiver
 * extra, and only once that receiver gets a result.
 */
package com.renmerex.mycosta

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.os.ResultReceiver
import android.support.v4.app.ActivityCompat
import android.text.TextUtils

import com.renmerex.mycosta.agenda.ui.MyAgendaActivity
import com.renmerex.mycosta.chatwizard.ui.ChatWizardActivity
import com.renmerex.mycosta.deckPlans.bundle.DeckPlansBundle
import com.renmerex.mycosta.deckPlans.ui.DeckPlansActivity
import com.renmerex.mycosta.excursion.ui.ExcursionListActivity
import com.renmerex.mycosta.excursion.ui.ExcursionPortListActivity
import com.renmerex.mycosta.expenses.ui.MyExpensesActivity
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.currentSellCruiseId
import com.renmerex.mycosta.fallbacks.FallbackActivity
import com.renmerex.mycosta.forgotpassword.ui.ForgotPasswordActivity
import com.renmerex.mycosta.home.ui.HomeActivity
import com.renmerex.mycosta.home.ui.menu.CostaBottomBarView
import com.renmerex.mycosta.home.ui.menu.ui.MenuActivity
import com.renmerex.mycosta.hybridview.HybridActivity
import com.renmerex.mycosta.hybridview.HybridDeckPlansActivity
import com.renmerex.mycosta.internetPackages.bundle.InternetPackageBundle
import com.renmerex.mycosta.internetPackages.ui.InternetPackagesBridgeActivity
import com.renmerex.mycosta.logbook.ui.LogBookActivity
import com.renmerex.mycosta.login.ui.LoginActivity
import com.renmerex.mycosta.network.restaurant.Restaurant
import com.renmerex.mycosta.profile.ui.JoinCostaClubBenefitsActivity
import com.renmerex.mycosta.profile.ui.ProfileActivity
import com.renmerex.mycosta.registration.ui.RegistrationActivity
import com.renmerex.mycosta.repository.ConfigRepository
import com.renmerex.mycosta.repository.ItineraryRepository
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.repository.ProfileRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.repository.RestaurantsRepository
import com.renmerex.mycosta.repository.UserRepository
import com.renmerex.mycosta.restaurants.view.RestaurantDetailActivity
import com.renmerex.mycosta.restaurants.view.RestaurantListActivity
import com.renmerex.mycosta.settings.ui.SettingsActivity
import com.renmerex.mycosta.splash.ui.SplashActivity
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.termsandprivacy.ui.TermsAndPrivacyActivity
import com.renmerex.mycosta.usefulInfo.bundle.UsefulInfoBundle
import com.renmerex.mycosta.usefulInfo.ui.UsefulInfoActivity
import com.renmerex.mycosta.usefulInfo.ui.UsefulInfoListActivity
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.voipchat.ui.ChatActivity
import com.renmerex.mycosta.weather.ui.WeatherActivity
import com.google.gson.Gson

import timber.log.Timber

/**
 * Each instance keeps its own hasSchema flag between calls, but receiveSchema reloads it from the
 * intent whenever the intent has extras. A new instance can therefore still carry on the
 * forgot-password hand-off through SplashActivity.
 */
class DeepLinkManager {

    /**
     * Set from the HAS_SCHEMA extra when the intent has any extras, and kept from the previous
     * call when it has none. createIntentFromExternalSchema resets it to false once it has routed
     * a forgot-password link to ForgotPasswordActivity.
     */
    private var hasSchema = false
    private var analyticsLabel: String = ""

    /**
     * Acts only on ACTION_VIEW intents; for any other action it just reads the two flags and
     * returns. bundle may be a plain Bundle, which carries FROM_BOTTOM_BAR and BACK_VISIBLE, or a
     * DeepLinkManagerBundle, which carries titles and fallback data; either is passed on to the
     * target screen. Every exception is caught and logged, so a bad link starts nothing and never
     * reaches the caller.
     */
    fun receiveSchema(
        intent: Intent, currentActivity: Activity, isChildOfMoreMenu: Boolean, bundle: Parcelable? =
                null
    ) {

        Timber.tag("DeepLink").d("oncreate")

        // getBooleanExtra would also return false with no extras. The guard matters because with
        // no extras the previous value of hasSchema is kept instead of being cleared.
        if (intent.extras != null) {
            hasSchema = intent.getBooleanExtra(HAS_SCHEMA, false)
        }

        var fromBottomBar = false
        // Only a plain Bundle can carry FROM_BOTTOM_BAR. A DeepLinkManagerBundle or null leaves
        // fromBottomBar false, which selects the non-bottom-bar branches below.
        if (bundle is Bundle) {
            fromBottomBar = bundle.getBoolean(FROM_BOTTOM_BAR)
        }

        try {
            if (Intent.ACTION_VIEW == intent.action) {
                Timber.tag("DeepLink").d("ACTION_VIEW")
                val linkUri = intent.data
                if (linkUri == null) {
                    // Thrown on purpose and caught at the end of this method, so a VIEW intent
                    // without data starts nothing and also skips the fade transition.
                    throw IllegalArgumentException("Uri can not be null")
                } else {

                    val processedIntent = (if (SCHEMA == linkUri.scheme) {
                        createIntent(
                            currentActivity,
                            linkUri,
                            !fromBottomBar && currentActivity is MenuActivity,
                            bundle
                        )
                    } else {
                        null
                    }) ?: createIntentFromExternalSchema(currentActivity, linkUri)

                    // The page id is compared with == (a null-safe compare): links without one (hybrid pages) threw on .equals.
                    if (processedIntent != null) {
                        // The target's component class name is compared with the caller's
                        // localClassName; when they are equal nothing is launched. Intents with no
                        // component (the contact-us ACTION_SEND and the moments browser intent)
                        // make isADifferentActivity return true.
                        if (isADifferentActivity(processedIntent, currentActivity)) {
                            // The shared-element animation uses the caller's bottom bar under the
                            // name "shared". Screens without that view get null options and a
                            // default start.
                            val bottomBar =
                                currentActivity.findViewById<CostaBottomBarView>(R.id.bottomBar)
                            val opt =
                                bottomBar?.let {
                                    ActivityOptions.makeSceneTransitionAnimation(
                                        currentActivity, it,
                                        "shared"
                                    ).toBundle()
                                }

                            // First case: the caller is a child of the More menu and the link is
                            // not the More button. FROM_MORE is forced to true here, replacing
                            // whatever createIntent stored under that key.
                            if (isChildOfMoreMenu && linkUri.getQueryParameter(PAGE_ID) != BOTTOM_MENU_MORE_BUTTON
                            ) {
                                processedIntent.putExtra(FROM_MORE, true)
                                val intentUri = linkUri.toString()
                                // A link whose text contains lowercase "mymoments" gets no
                                // "finisher" extra at all. Every other link gets a no-op finisher,
                                // so the More-menu child stays open.
                                if (!intentUri.contains("mymoments"))
                                    notFinishActivity(processedIntent)
                                currentActivity.startActivity(processedIntent, opt)
                            } else if (currentActivity !is MenuActivity && linkUri.getQueryParameter(PAGE_ID) != BOTTOM_MENU_MORE_BUTTON
                            ) {
                                // From the bottom bar, outside FallbackActivity, the caller is
                                // marked to close after the target reports back. A target whose
                                // class name contains ChatWizardActivity leaves the caller open.
                                // The launch is for a result with request code 998.
                                if (fromBottomBar && currentActivity !is FallbackActivity) {
                                    val componentName = processedIntent.component
                                    val className = componentName.className

                                    if (!className.contains("ChatWizardActivity"))
                                        finishActivity(processedIntent, currentActivity)
                                    ActivityCompat.startActivityForResult(
                                        currentActivity,
                                        processedIntent,
                                        998,
                                        opt
                                    )
                                } else {
                                    // Opened from inside the screen rather than the bottom bar, so
                                    // the caller stays in the back stack.
                                    notFinishActivity(processedIntent)
                                    currentActivity.startActivity(processedIntent, opt)
                                }
                            } else if (currentActivity !is MenuActivity && linkUri.getQueryParameter(PAGE_ID) == BOTTOM_MENU_MORE_BUTTON
                            ) {
                                if (fromBottomBar) {
                                    processedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    finishActivity(processedIntent, currentActivity)
                                    ActivityCompat.startActivityForResult(
                                        currentActivity,
                                        processedIntent,
                                        998,
                                        opt
                                    )
                                } else {
                                    notFinishActivity(processedIntent)
                                    currentActivity.startActivity(processedIntent, opt)
                                }
                            } else if (currentActivity is MenuActivity) {
                                finishActivity(processedIntent, currentActivity)
                                ActivityCompat.startActivityForResult(
                                    currentActivity,
                                    processedIntent,
                                    998,
                                    opt
                                )
                            }
                        }
                    }
                }
                // Applied after every ACTION_VIEW link, including ones that resolved to no intent
                // or to the current screen.
                currentActivity.overridePendingTransition(R.anim.menu_more_fade_in, R.anim
                        .menu_more_fade_out)
            }
        } catch (e: Exception) {
            Timber.d("deeplink exception: ${e.message}")
        }
    }

    /**
     * Attaches a "finisher" receiver whose callback does nothing, so a target that reports through
     * it does not close the caller. Intents whose action contains "SEND", such as ACTION_SEND for
     * contact-us, get no receiver. An intent with no action is treated as non-SEND and does get
     * one.
     */
    private fun notFinishActivity(intent: Intent?) {
        intent?.let {
            val isActionBottomMenu = it.action?.contains("SEND") ?: run { false }
            if (!isActionBottomMenu) {
                // Receiver that leaves the calling activity open
                intent.putExtra("finisher", object : ResultReceiver(null) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle) {

                    }
                })
            }
        }
    }

    /**
     * The receiver closes currentActivity 1000 ms after any result arrives, whatever the result
     * code. If the started screen never sends a result, the caller stays open. A later putExtra
     * under "finisher" replaces this one.
     */
    private fun finishActivity(intent: Intent?, currentActivity: Activity) {
        intent?.let {
            intent.putExtra("finisher", object : ResultReceiver(null) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            currentActivity.finish()
                        }
                    }, 1000)
                }
            })
        }
    }

    /**
     * A missing component makes className throw, and the catch turns that into true, so
     * component-less intents always count as a different screen.
     */
    private fun isADifferentActivity(intent: Intent, currentActivity: Activity): Boolean {
        return try {
            val componentName = intent.component
            val className = componentName.className
            val activityClassName = currentActivity.localClassName
            className != activityClassName
        } catch (e: Exception) {
            true
        }
    }

    private fun isChildOfMoreMenu(
        schema: Uri
    ): Boolean {
        MenuRepository.getInstance().cacheMenuMore().forEach { mmvnew ->
            if (mmvnew.isChildOfMoreMenu) {
                val menuUri = Uri.parse(mmvnew.appSchema)
                if (menuUri.getQueryParameter(PAGE_ID) == schema.getQueryParameter(PAGE_ID)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns true when any task's base activity is MenuActivity. getRunningTasks is asked for as
     * many tasks as it will return; since API 21 it reports only the app's own tasks, and
     * MenuActivity belongs to this app.
     */
    fun isRunningMenuActivity(activity: Activity): Boolean {
        val mngr = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val taskList = mngr.getRunningTasks(Integer.MAX_VALUE)

        val taskInfo = taskList

        for (info in taskInfo) {
            val base = info.baseActivity
            Timber.d("activity running : ${base.className}")
            Timber.d("activity to compare: ${activity.localClassName}")

            // The check uses the fully qualified class name as text, so moving or renaming
            // MenuActivity makes this method always return false without a compile error.
            if ("com.renmerex.mycosta.home.ui.menu.ui.MenuActivity" == base.className) {
                return true
            }
        }
        return false
    }

    /**
     * Returns null when the host is neither "native" nor "hybrid", the pageID is empty, or the
     * page maps to no screen. A URI with no host makes the !! below throw, and receiveSchema
     * swallows that.
     */
    private fun createIntent(
        currentActivity: Activity,
        uri: Uri?,
        fromMore: Boolean,
        bundle: Parcelable? = null
    ): Intent? {
        if (uri == null) throw IllegalArgumentException("Uri cannot be null")

        var intent: Intent? = null

        // Only the host is lower-cased, so "Native" works. pageID and shipPublicAreaType values
        // are matched with exact case against the constants.
        when (uri.host!!.toLowerCase()) {
            NATIVE_TYPE -> {
                val pageId: String? = uri.getQueryParameter(PAGE_ID)
                val bodyData: String? = uri.getQueryParameter(BODY_DATA)
                val shipPublicAreaType: String? = uri.getQueryParameter(SHIP_PUBLIC_AREA_TYPE)
                // A missing or empty pageID skips the whole native branch, so the result is null.
                if (!TextUtils.isEmpty(pageId)) {
                    when (pageId) {
                        // The header title is set only when the caller passed a
                        // DeepLinkManagerBundle; with a plain Bundle the screen gets no extra
                        // bundle.
                        INTERNET_PACKAGES -> {
                            intent =
                                Intent(currentActivity, InternetPackagesBridgeActivity::class.java)
                            if (bundle is DeepLinkManagerBundle) {
                                val iPack = InternetPackageBundle()
                                iPack.headerTitle = bundle.menuMoreItemListDescription
                                intent.putExtra(EXTRA_BUNDLE, iPack)
                            }
                        }

                        PROFILE -> intent = Intent(currentActivity, ProfileActivity::class.java)
                        // Three-way choice. With no stored chat JID it opens the setup wizard.
                        // With a JID and chat active it opens ChatActivity. Otherwise it opens the
                        // chat step of settings.
                        CHAT_SCHEMA -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(CHAT_SCHEMA))
                            val preferenceStorageManager = PreferenceStorageManager.getInstance()
                            if (TextUtils.isEmpty(preferenceStorageManager.chatJid)) {
                                intent = Intent(currentActivity, ChatWizardActivity::class.java)
                            } else {
                                if (preferenceStorageManager.isChatActivate) {
                                    intent = Intent(currentActivity, ChatActivity::class.java)
                                } else {
                                    // This branch needs bundle to be a non-null plain Bundle for
                                    // BACK_VISIBLE. null or a DeepLinkManagerBundle throws, and
                                    // receiveSchema then logs the exception and launches nothing.
                                    intent = Intent(currentActivity, SettingsActivity::class.java)
                                        .putExtra("typeStep", SettingsActivity.CHAT_SETTINGS)
                                        .putExtra(ChatActivity.BACK_VISIBLE, (bundle as Bundle?)!!.getBoolean(ChatActivity.BACK_VISIBLE))
                                        .putExtra(FROM_MORE, fromMore)
                                }
                            }
                        }
                        EXCURSIONS -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(EXCURSIONS))
                            intent = Intent(currentActivity, ExcursionPortListActivity::class.java)
                            // The caller's bundle is forwarded as is, whatever its type, along
                            // with the fromMore flag.
                            intent.putExtra(EXTRA_BUNDLE, bundle)
                            intent.putExtra(FROM_MORE, fromMore)
                        }
                        EXCURSION_LIST -> {
                            // A port's list opens unfiltered, as ExcursionListActivity.startActivity does:
                            // a filter chosen for one port must not stay on the others.
                            RepositoryFactory.excursionsRepository().setActiveFilterList(null)
                            intent = Intent(currentActivity, ExcursionListActivity::class.java)
                            intent.putExtra("pos", Integer.parseInt(bodyData))
                        }
                        DECKPLANS -> {
                            intent = Intent(currentActivity, DeckPlansActivity::class.java)
                            // Copies only the title and the ship-public-area append data; the
                            // hybrid deck-plans branch below copies more fields.
                            if (bundle is DeepLinkManagerBundle) {
                                val deckBundle = DeckPlansBundle()
                                deckBundle.headerTitle = bundle.menuMoreItemListDescription
                                deckBundle.appendForDetailSPA = bundle.appendForDetailSPA
                                intent.putExtra(EXTRA_BUNDLE, deckBundle)
                            }
                        }

                        RELOAD_ITINERARY -> {
                            // Rebuilds the home screen for the cruise returned by
                            // currentSellCruiseId().
                            intent = HomeActivity.createIntent(currentActivity, currentSellCruiseId())
                        }

                        RESTAURANTS -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(RESTAURANTS))
                            intent =
                                Intent(
                                    currentActivity,
                                    RestaurantListActivity::class.java
                                )
                            intent!!.putExtra(FROM_MORE, fromMore)
                            intent!!.putExtra(SECTION_TYPE, RESTAURANTS)
                        }

                        BARS_LOUNGES -> {
                            intent = Intent(currentActivity, RestaurantListActivity::class.java)
                            intent.putExtra(FROM_MORE, fromMore)
                            intent.putExtra(SECTION_TYPE, BARS_LOUNGES)
                        }

                        USEFULINFO -> {
                            intent = Intent(currentActivity, UsefulInfoActivity::class.java)
                            if (bundle is DeepLinkManagerBundle) {
                                val infoBundle = UsefulInfoBundle()
                                infoBundle.headerTitle = bundle.menuMoreItemListDescription
                                intent.putExtra(EXTRA_BUNDLE, infoBundle)
                            }
                        }
                        // The restaurant key receives bodyData as text. A missing bodyData becomes
                        // the four-letter string "null" through Kotlin's nullable toString.
                        RESTAURANT_DETAIL -> {
                            intent = Intent(currentActivity, RestaurantDetailActivity::class.java)
                            intent.putExtra(
                                RestaurantDetailActivity.RESTAURANT_KEY,
                                bodyData.toString()
                            )
                            intent!!.putExtra(EXTRA_BUNDLE, bundle)
                        }
                        USEFULINFO_LIST -> {
                            intent =
                                Intent(currentActivity, UsefulInfoListActivity::class.java)
                            intent!!.putExtra(EXTRA_BUNDLE, bundle)
                        }

                        // ForgotPasswordActivity gets the onboard or pre-cruise mode depending on
                        // isOnBoard() at the time the link is followed.
                        FORGOT_PASSWORD_SCHEMA -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(FORGOT_PASSWORD_SCHEMA))
                            intent = Intent(currentActivity, ForgotPasswordActivity::class.java)
                            intent.putExtra(ForgotPasswordActivity.typeFG, if (isOnBoard()) ForgotPasswordActivity.ONBOARD else ForgotPasswordActivity.PRECRUISE)
                        }
                        // The three terms and privacy links share one screen and differ only in
                        // "type_termsAndPrivacy": 2 for privacy, 1 for the club terms and 0 for
                        // the app terms.
                        PRIVACY_SCHEMA -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(PRIVACY_SCHEMA))
                            intent = Intent(
                                currentActivity,
                                TermsAndPrivacyActivity::class.java
                            )
                            intent.putExtra("type_termsAndPrivacy", 2)
                        }
                        TERMS_AND_CONDITIONS_SCHEMA -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(TERMS_AND_CONDITIONS_SCHEMA))
                            intent = Intent(
                                currentActivity,
                                TermsAndPrivacyActivity::class.java
                            )
                            intent.putExtra("type_termsAndPrivacy", 1)
                        }
                        TERMS_AND_CONDITIONS_APP_SCHEMA -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(TERMS_AND_CONDITIONS_APP_SCHEMA))
                            intent = Intent(
                                currentActivity,
                                TermsAndPrivacyActivity::class.java
                            )
                            intent.putExtra("type_termsAndPrivacy", 0)
                        }
                        JOIN_COSTA_CLUB_BENEFIT_SCHEMA -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(JOIN_COSTA_CLUB_BENEFIT_SCHEMA))
                            intent = Intent(
                                currentActivity,
                                JoinCostaClubBenefitsActivity::class.java
                            )
                            // Reads the query key "pageUrl", which differs in case from PAGE_URL
                            // ("pageURL"). Query keys are case-sensitive, so links must use this
                            // spelling.
                            intent.putExtra("URL", uri.getQueryParameter("pageUrl"))
                        }
                        COSTA_CLUB_REGISTRATION_SCHEMA -> {
                            intent = Intent(currentActivity, RegistrationActivity::class.java)
                        }
                        ITINERARY_CRUISE -> {
                            intent = Intent(currentActivity, HomeActivity::class.java)
                        }

                        BOTTOM_MENU_MORE_BUTTON -> {
                            intent = Intent(currentActivity, MenuActivity::class.java)
                        }

                        // Every list type opens RestaurantListActivity and differs only in
                        // SECTION_TYPE. A missing or unknown shipPublicAreaType leaves intent
                        // null, so no screen opens.
                        SHIP_PUBLIC_AREA_LIST -> {
                            if (shipPublicAreaType != null) {
                                when (shipPublicAreaType) {
                                    SHOPS_LIST -> {
                                        intent =
                                            Intent(
                                                currentActivity,
                                                RestaurantListActivity::class.java
                                            )
                                        intent.putExtra(SECTION_TYPE, SHOPS_LIST)

                                    }

                                    KIDS_LIST -> {
                                        intent =
                                            Intent(
                                                currentActivity,
                                                RestaurantListActivity::class.java
                                            )
                                        intent.putExtra(SECTION_TYPE, KIDS_LIST)

                                    }
                                    USEFUL_INFO_LIST -> {
                                        intent =
                                            Intent(
                                                currentActivity,
                                                RestaurantListActivity::class.java
                                            )
                                        intent.putExtra(SECTION_TYPE, USEFUL_INFO_LIST)

                                    }
                                    FACILITIES_LIST -> {
                                        intent =
                                            Intent(
                                                currentActivity,
                                                RestaurantListActivity::class.java
                                            )
                                        intent.putExtra(SECTION_TYPE, FACILITIES_LIST)

                                    }
                                    WELLNESS_SPORT_LIST -> {
                                        intent =
                                            Intent(
                                                currentActivity,
                                                RestaurantListActivity::class.java
                                            )
                                        intent.putExtra(SECTION_TYPE, WELLNESS_SPORT_LIST)

                                    }
                                    ENTERTAINMENT_LIST -> {
                                        intent =
                                            Intent(
                                                currentActivity,
                                                RestaurantListActivity::class.java
                                            )
                                        intent.putExtra(SECTION_TYPE, ENTERTAINMENT_LIST)

                                    }
                                    BARS_LOUNGES -> {
                                        intent =
                                            Intent(
                                                currentActivity,
                                                RestaurantListActivity::class.java
                                            )
                                        intent.putExtra(SECTION_TYPE, BARS_LOUNGES)

                                    }
                                    RESTAURANTS -> {
                                        currentActivity.track(AnalyticsEvent.trackFromMenuToPage(RESTAURANTS))
                                        intent =
                                            Intent(
                                                currentActivity,
                                                RestaurantListActivity::class.java
                                            )
                                        intent.putExtra(SECTION_TYPE, RESTAURANTS)
                                    }
                                }

                                intent?.putExtra(FROM_MORE, fromMore)
                                // The fallback data is added only when bundle is a
                                // DeepLinkManagerBundle. Any other bundle makes the cast throw
                                // inside this local catch, so the list still opens without
                                // FALLBACK.
                                intent?.let {
                                    try {
                                        //SPA data
                                        it.putExtra(
                                            FALLBACK,
                                            (bundle as DeepLinkManagerBundle).fallback as Parcelable?
                                        )

                                    } catch (e: Exception) {

                                    }
                                }

                            }
                        }
                        // Looks the area up by shipPublicAreaID. Bars use getBarFromID,
                        // restaurants use getRestaurantFromID, and all other area types use
                        // getSPAfromID.
                        SHIP_PUBLIC_AREA_DETAIL -> {

                            val shipPublicAreaId: String? = uri.getQueryParameter(SHIP_PUBLIC_AREA_ID)
                            if (shipPublicAreaType != null) {
                                var restaurant: Restaurant? = null
                                when (shipPublicAreaType) {
                                    SHOPS_LIST -> {
                                        restaurant =
                                                RestaurantsRepository.getInstance().getSPAfromID(shipPublicAreaId)
                                    }

                                    KIDS_LIST -> {
                                        restaurant =
                                                RestaurantsRepository.getInstance().getSPAfromID(shipPublicAreaId)
                                    }
                                    USEFUL_INFO_LIST -> {
                                        restaurant =
                                                RestaurantsRepository.getInstance().getSPAfromID(shipPublicAreaId)
                                    }
                                    FACILITIES_LIST -> {
                                        restaurant =
                                                RestaurantsRepository.getInstance().getSPAfromID(shipPublicAreaId)
                                    }
                                    WELLNESS_SPORT_LIST -> {
                                        restaurant =
                                                RestaurantsRepository.getInstance().getSPAfromID(shipPublicAreaId)
                                    }
                                    ENTERTAINMENT_LIST -> {
                                        restaurant =
                                                RestaurantsRepository.getInstance().getSPAfromID(shipPublicAreaId)
                                    }
                                    BARS_LOUNGES -> {
                                        restaurant = RestaurantsRepository.getInstance().getBarFromID(shipPublicAreaId)
                                    }
                                    RESTAURANTS -> {
                                        restaurant = RestaurantsRepository.getInstance().getRestaurantFromID(shipPublicAreaId)
                                    }
                                }
                                // The intent is built for any non-null type, even an unknown one.
                                // In that case restaurant stays null, and Gson writes it as the
                                // text "null" under RESTAURANT_KEY.
                                intent =
                                        Intent(currentActivity, RestaurantDetailActivity::class.java)
                                intent.putExtra(
                                        RestaurantDetailActivity.RESTAURANT_KEY,
                                        Gson().toJson(restaurant)
                                )
                                intent.putExtra(EXTRA_BUNDLE, bundle)
                            }

                        }
                        // No intent is built here, so the link falls through to the
                        // external-scheme check and usually launches nothing.
                        MYMOMENTS -> {

                        }
                        // Builds a plain-text ACTION_SEND with one recipient and a subject from
                        // the query and an empty body. The system picks the app that handles it,
                        // and notFinishActivity adds no receiver because the action contains
                        // "SEND".
                        CONTACT_US_SCHEMA -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(CONTACT_US_SCHEMA))
                            val recipientEmail = uri.getQueryParameter("email")
                            val subjectValue = uri.getQueryParameter("subject")
                            val messageValue = ""
                            intent = Intent(Intent.ACTION_SEND)
                            intent.type = "text/plain"
                            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipientEmail))
                            intent.putExtra(Intent.EXTRA_SUBJECT, subjectValue)
                            intent.putExtra(Intent.EXTRA_TEXT, messageValue)
                        }
                        WEATHER_SCHEMA -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(WEATHER_SCHEMA))
                            intent = Intent(currentActivity, WeatherActivity::class.java)
                        }
                        // Unlike the chat branch above, this one passes neither BACK_VISIBLE nor
                        // FROM_MORE.
                        CHAT_SETTINGS_SCHEMA -> {
                            intent = Intent(currentActivity, SettingsActivity::class.java)
                            intent.putExtra("typeStep", SettingsActivity.CHAT_SETTINGS)
                        }
                        BOARD_DIARY -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(BOARD_DIARY))
                            intent = Intent(currentActivity, LogBookActivity::class.java)
                            // Writes the current time in milliseconds into the caller's own Bundle
                            // under "KEY_DAY". That same object is forwarded, so the caller's
                            // bundle keeps the key afterwards.
                            if (bundle is Bundle) {
                                bundle.putLong(
                                    "KEY_DAY",
                                    System.currentTimeMillis()
                                )
                            }
                            intent.putExtra(EXTRA_BUNDLE, bundle)
                            intent.putExtra(FROM_MORE, fromMore)
                        }
                        AGENDA -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(AGENDA))
                            intent = Intent(currentActivity, MyAgendaActivity::class.java)
                        }
                        EXPENSES -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(EXPENSES))
                            // The expenses repository is cleared before the screen opens.
                            RepositoryFactory.expensesRepository().clearExpenses()
                            intent = Intent(currentActivity, MyExpensesActivity::class.java)
                        }
                        LOGIN -> {
                            /**DO NOTHING*/
                        }
                        MAIN_FALLBACK -> {
                            intent = Intent(currentActivity, FallbackActivity::class.java)
                            // The fallback screen reads its data under "data" and the More flag
                            // under "from", not under EXTRA_BUNDLE and FROM_MORE like the other
                            // screens.
                            intent.putExtra("data", bundle)
                            intent.putExtra("from", fromMore)
                        }
                        SCHEMA -> {/**DO NOTHING*/
                        }

                        PASSENGER_VIEW -> {
                            currentActivity.track(AnalyticsEvent.trackFromMenuToPage(PASSENGER_VIEW))
                            // The intent comes from LoginActivity.getPassengerViewIntent rather
                            // than being built here.
                            intent = LoginActivity.getPassengerViewIntent(currentActivity)

                        }
                        ATTRACT_LOOP -> {

                        }

                        // Resolves by calling createIntent again on the menu's deck URL with the
                        // same bundle and fromMore, so the result is whatever that URL maps to.
                        // Without a DeepLinkManagerBundle or a deck URL it returns null.
                        EXPLORE_DECKS -> {
                            // Opens the menu's explore-decks page (it was started with no URL, so it never loaded).
                            val deckUrl = MenuRepository.getInstance().deckUrl
                            if (bundle is DeepLinkManagerBundle && deckUrl != null) {
                                intent = createIntent(currentActivity, Uri.parse(deckUrl), fromMore, bundle)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }

            HYBRID_TYPE -> {
                // url may be null when pageURL is absent. String concatenation on it then yields
                // text starting with "null".
                var url = uri.getQueryParameter(PAGE_URL)
                val webView = uri.getQueryParameter(WEB_VIEW_ID)

                if (webView != null) {

                    // Appends the culture and cruise dates built by
                    // getParametersForCruiseNavigator. Any failure there is logged, and the page
                    // opens with the URL unchanged.
                    if (webView.contains("navigator")) {
                        try {
                            url += getParametersForCruiseNavigator()
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    } else if (webView.contains("myMoments")) {

                        // Builds an ACTION_VIEW intent for the system browser instead of an in-app
                        // screen, and returns it at once so the deck and hybrid choice below is
                        // skipped.
                        val userCint = RepositoryFactory.userRepository().userProfile.retrieveCustomerWeb.birthDate

                        val cint = CostaDateUtils.formatDateForMyMoments(userCint)
                        val badgeId = UserRepository.getInstance().badgeId
                        val lang = LanguageRepository.getInstance().currentLanguage().language


                        // Every "$" is removed, then every occurrence of the text "language" is
                        // replaced with the current language code.
                        url = url.replace("$", "")

                        url = url.replace("language", lang)
                        // blockingGet waits on the calling thread until the configuration is
                        // available.
                        val config = ConfigRepository.getInstance().config().blockingGet()

                        val myMomentsSource = config.parameters.myMomentsSource

                        // The card, birthdate and source pairs are appended with no separator
                        // before "card=". The pageURL template must therefore already end with "?"
                        // or "&" for them to be read as query parameters.
                        url = "$url" +
                                "card=" + badgeId +
                                "&birthdate=" + cint +
                                "&source=" + myMomentsSource


                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(url)
                        return i

                    }
                }

                // Any URI whose full text contains "exploreDecks" opens the hybrid deck-plans
                // screen; every other hybrid link opens the generic web screen with just the URL.
                if (uri.toString().contains(EXPLORE_DECKS)) {
                    intent =
                        Intent(
                            currentActivity,
                            HybridDeckPlansActivity::class.java
                        )
                    intent.putExtra(WEB_VIEW_URL, url)
                    // Copies more fields than the native deck-plans branch: restaurant flag,
                    // restaurant id and idSchema, besides the title and append data.
                    if (bundle is DeepLinkManagerBundle) {
                        val deckBundle = DeckPlansBundle()
                        deckBundle.headerTitle = bundle.menuMoreItemListDescription
                        deckBundle.appendForDetailSPA = bundle.appendForDetailSPA
                        deckBundle.isRestaurant = bundle.isRestaurant
                        deckBundle.restaurantId = bundle.restaurantId
                        deckBundle.idSchema = bundle.idSchema
                        intent.putExtra(EXTRA_BUNDLE, deckBundle)

                    }
                } else {
                    intent = Intent(currentActivity, HybridActivity::class.java)
                        .putExtra(WEB_VIEW_URL, url)
                }

            }
        }
        return intent


    }

    /**
     * Handles only URIs containing "/forgot-password"; everything else returns null. It also runs
     * for app-scheme links that createIntent could not map.
     */
    private fun createIntentFromExternalSchema(currentActivity: Activity, uri: Uri?): Intent? {
        Timber.tag("DeepLink").d("createIntentFromExternalSchema")
        var intent: Intent? = null

        if (uri == null) throw IllegalArgumentException("Uri cannot be null")
        val uriString: String = uri.toString()
        when {
            uriString.contains("/forgot-password") -> {
                // The first pass goes to SplashActivity with the link and HAS_SCHEMA set. When
                // that intent comes back through receiveSchema, the flag routes it to
                // ForgotPasswordActivity and is cleared, so the next such link starts at the
                // splash again.
                if (hasSchema) {
                    hasSchema = false
                    intent = Intent(currentActivity, ForgotPasswordActivity::class.java)
                    intent.data = uri
                } else {
                    intent = Intent(currentActivity, SplashActivity::class.java)
                    intent.data = uri
                    intent.putExtra(HAS_SCHEMA, true)
                }
            }
        }
        return intent
    }

    /**
     * Returns "Culture=<cruiseCulture>&StartDate=<date>&EndDate=<date>" for the first booking
     * whose sellCruiseId matches the current one, ignoring case, and "" when none matches. The
     * profile lookup blocks. A null booking list throws, and the hybrid branch catches that. A
     * language missing from the map gives "Culture=null".
     */
    private fun getParametersForCruiseNavigator(): String {
        val lang = LanguageRepository.getInstance().currentLanguage().language
        val culture = "Culture=" + RepositoryFactory.languageRepository().currentLanguage()
            .supportedLanguageMap[lang]?.cruiseCulture
        val code = ItineraryRepository.getInstance().currentSellCruiseId
        val itineraryListResponse =
            ProfileRepository.getInstance().userProfile().blockingGet().retriveBookingList!!
        itineraryListResponse.forEach { item ->
            if (item.sellCruiseId.equals(code, true)) {
                val startDate = CostaDateUtils.formatBirthDateForLogin(item.startDate)
                val endDate = CostaDateUtils.formatBirthDateForLogin(item.endDate)
                return "$culture&StartDate=$startDate&EndDate=$endDate"
            }
        }
        return ""
    }

    companion object {

        const val HYBRID_TYPE = "hybrid"
        const val NATIVE_TYPE = "native"
        const val SCHEMA = "mycosta"
        const val BODY_DATA = "bodyData"
        const val PAGE_URL = "pageURL"
        const val PAGE_ID = "pageID"
        const val WEB_VIEW_ID = "webviewID"
        const val INTERNET_PACKAGES = "internetPackages"
        const val EXPLORE_DECKS = "exploreDecks"
        const val DECKPLANS = "deckPlans"
        /**
         * Extra key for the More-menu flag on launched screens; receiveSchema forces it to true
         * for More-menu children.
         */
        const val FROM_MORE = "from_more"
        const val WEB_VIEW_URL = "web_view_url"
        const val HAS_SCHEMA = "has_schema"
        const val FROM_BOTTOM_BAR = "from_bottom_bar"
        /**
         * Holds different types depending on the screen: a per-screen bundle class built here, or
         * the caller's bundle forwarded unchanged.
         */
        const val EXTRA_BUNDLE = "extra"
        const val MYMOMENTS = "MyMoments"

        //HOME-ITINERARY
        const val ITINERARY = "home"
        const val FROM_ITINERARY = "from_itinerary"

        //PROFILE
        const val PROFILE = "profile"
        const val RELOAD_ITINERARY = "reload_itinerary"
        const val ITINERARY_CRUISE = "cruise"

        //DEEPLINK PROFILE
        const val PROFILE_POINTS = "profilePoints"


        //MENU
        const val LOGIN = "login"
        const val ATTRACT_LOOP = "attractLoop"
        const val MAINTENANCE = "maintenance"
        const val AGENDA = "myAgenda"
        const val WEATHER_SCHEMA = "weather"
        const val USEFULINFO = "usefulInfo"
        const val USEFULINFO_LIST = "usefulInfoList"
        const val EXCURSION_CATEGORY = "excursionCategory"
        /**
         * RESTAURANTS and BARS_LOUNGES serve three roles: pageID values, shipPublicAreaType values
         * and SECTION_TYPE extras. A change to one of them affects all three.
         */
        const val RESTAURANTS = "restaurantListPath"
        const val BARS_LOUNGES = "loungeListPath"
        const val RESTAURANT_DETAIL = "restaurantDetail"

        const val TERMS_AND_CONDITIONS_SCHEMA = "termsConditionsCostaClub"
        const val TERMS_AND_CONDITIONS_APP_SCHEMA = "termsConditionsApp"
        const val PRIVACY_SCHEMA = "privacyPolicy"
        const val EXPENSES = "myExpenses"
        const val CHAT_SCHEMA = "chat"
        const val CHAT_SETTINGS_SCHEMA = "chat_settings"
        const val CONTACT_US_SCHEMA = "contactUS"
        const val PASSENGER_VIEW = "passengersView"
        const val JOIN_COSTA_CLUB_BENEFIT_SCHEMA = "joincostaclubbenefits"
        const val COSTA_CLUB_REGISTRATION_SCHEMA = "costaclubregistration"
        const val BOARD_DIARY = "boardDiary"
        const val FORGOT_PASSWORD_SCHEMA = "forgotPassword"

        //EXCURSION
        const val EXCURSIONS = "excursions"
        const val EXCURSION_LIST = "excursionList"
        const val SCHEMA_USEFUL_INFO_LIST = SCHEMA + "://" + NATIVE_TYPE + "?pageID=" + USEFULINFO_LIST

        //MAINFALLBACK
        const val MAIN_FALLBACK = "mainFallback"
        const val SCHEMA_MAIN_FALLBACK = SCHEMA + "://" + NATIVE_TYPE + "?pageID=" + MAIN_FALLBACK

        //MENU-MORE
        const val BOTTOM_MENU_MORE_BUTTON = "menuMore"
        /**
         * Key for the DeepLinkManagerBundle fallback data that is added to ship-public-area list
         * intents.
         */
        const val FALLBACK = "fallback"

        //EXCURSION
        const val SCHEMA_EXCURSION_LIST = SCHEMA + "://" + NATIVE_TYPE + "?pageID=" + EXCURSION_LIST
        const val SCHEMA_EXCURSIONS = SCHEMA + "://" + NATIVE_TYPE + "?pageID=" + EXCURSIONS

        //RESTAURANT DETAIL
        const val SCHEMA_RESTAURANT_DETAIL = SCHEMA + "://" + NATIVE_TYPE + "?pageID=" + RESTAURANT_DETAIL

        //EXPLORE_DECKS
        const val SCHEMA_EXPLORE_DECKS = SCHEMA + "://" + NATIVE_TYPE + "?pageID=" + EXPLORE_DECKS
        /**
         * Gives "webviewID=exploreDecks".
         */
        const val EXPLORE_DECKSv2 = WEB_VIEW_ID + "=" + EXPLORE_DECKS

        const val SECTION_TYPE = "section_type"
        const val SHIP_PUBLIC_AREA_LIST = "shipPublicAreaList"
        const val SHIP_PUBLIC_AREA_DETAIL = "shipPublicAreaDetail"
        const val SHIP_PUBLIC_AREA_TYPE = "shipPublicAreaType"

        const val SHOPS_LIST = "shopsListPath"
        const val KIDS_LIST = "kidsListPath"
        const val USEFUL_INFO_LIST = "usefulInfoListPath"
        const val FACILITIES_LIST = "facilitiesListPath"
        const val WELLNESS_SPORT_LIST = "wellnessSportListPath"
        const val ENTERTAINMENT_LIST = "entertainmentListPath"
        const val SHIP_PUBLIC_AREA_ID = "shipPublicAreaID"

        fun createInternalAppschemaWithBody(appScheme: String, dataToAppend: String): String {
            return "$appScheme" + "&" + "$BODY_DATA=" + "$dataToAppend"
        }
    }

}
