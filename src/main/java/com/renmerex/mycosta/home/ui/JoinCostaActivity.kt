/*
 * Shows a benefits popup whose title, text and image come from the current language's
 * benefitsLightV2 entry and whose button labels come from its dictionary. The skip link only
 * closes the screen. The join button records an analytics event, opens the club registration page
 * through launchSchema and then closes the screen.
 */
package com.renmerex.mycosta.home.ui

import android.os.Bundle
import android.text.Html
import android.widget.TextView

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.language.HelpInfoPopup
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaTextView
import com.crashlytics.android.Crashlytics

class JoinCostaActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_costa)

        // Stays null when the lookup throws, because the exception is only logged; the image call
        // below then receives a null URL.
        var helpInfoPopup: HelpInfoPopup? = null
        try {
            helpInfoPopup = LanguageRepository.getInstance().currentLanguage().popups.benefitsLightV2
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }


        findViewById<TextView>(R.id.title).apply {
            // Falls back to empty text whenever the popup lookup above failed, so the catch only
            // adds a log entry.
            text = Html.fromHtml(helpInfoPopup?.title ?: "")
        }
        findViewById<TextView>(R.id.text).apply {
            text = Html.fromHtml(helpInfoPopup?.text ?: "")
        }
        findViewById<CostaTextView>(R.id.link).apply {
            text = LanguageRepository.getInstance().currentLanguage().dictionary.buttonBenefitsSkip
            setOnClickListener {
                finish()
            }
        }
        findViewById<CostaTextView>(R.id.joinButton).apply {
            text = LanguageRepository.getInstance().currentLanguage().dictionary.buttonBenefitsNoLoyalty
            setOnClickListener {
                // Tracking runs before launchSchema and finish, so the event is recorded even
                // though this screen closes right after.
                this@JoinCostaActivity.track(AnalyticsEvent.trackFromLightLoginToJoinCostaClub())
                this@JoinCostaActivity.launchSchema(this@JoinCostaActivity, "mycosta://native?pageID=costaclubregistration", false, null)
                finish()
            }
        }
        ImageCache.getInstance().loadImage(findViewById(R.id.img), helpInfoPopup?.imgUrl)
    }
}
