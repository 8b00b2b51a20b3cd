/*
 * Restaurant version of the loyalty-club invitation, built as a vertical LinearLayout. It runs the
 * same one-time checks at construction and hides itself for non-light, crew or underage users.
 * Loyalty users get only a login button. Other users see the benefits content and a join button
 * that records analytics before opening registration. Unlike the profile version, its benefits
 * link has no click handler. The visibility choice is made only once, so later changes in
 * repository state are not picked up.
 */
package com.renmerex.mycosta.common.ui

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.currentLanguagePopUp
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.login.ui.LoginActivity
import com.renmerex.mycosta.registration.ui.RegistrationActivity
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.repository.UserRepository
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.costaClubFontSpannable
import kotlinx.android.synthetic.main.no_costa_club_profile_element_restaurant.view.*

class NoCostaClubRestaurant @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        init()
    }

    // Runs from the init block for every constructor overload, inflating the restaurant layout
    // into this view.
    private fun init() {
        View.inflate(context, R.layout.no_costa_club_profile_element_restaurant, this)
        orientation = VERTICAL
        resources.getDimensionPixelSize(R.dimen.settings_layout_paddingStartEnd).apply {
            setPadding(this, 0, this, 0)
        }

        // The repository flag wins when it is true. Only when it is false is the stored passenger
        // birth date checked.
        var isUnderAge = RepositoryFactory.userRepository().isUnderAgeFlag
        if (!isUnderAge) {
            try {
                isUnderAge = CostaDateUtils.isUnderAge(PreferenceStorageManager.getInstance().passenger.birthDate)
            } catch (e: Exception) {
                // no usable birth date: keep the repository flag
            }

        }
        // Any one of these three conditions hides the whole element and returns before any labels
        // or listeners are set.
        if (!UserRepository.getInstance().isLight || RepositoryFactory.userRepository().isCrew || isUnderAge) {
            gone()
            return
        }

        visible()
        // The benefits popup content is read before branching, even though only the non-loyalty
        // path uses it.
        val benefitsLight = context.currentLanguagePopUp().benefitsLight
        joinBtn.text = currentLanguage().buttonJoinCostaClub
        loginBtn.text = currentLanguage().buttonCostaClubLogin.costaClubFontSpannable()
        val spannable = SpannableString(currentLanguage().linkCostaClubBenefits)
        spannable.setSpan(UnderlineSpan(), 0, spannable.length, 0)


        // Loyalty users keep only the login button, which opens the loyalty-club login screen. The
        // return skips the benefits setup below.
        if (RepositoryFactory.userRepository().isLoyalty) {
            joinBtn.gone()
            discoverImg.gone()
            discoverTV.gone()
            discoverSubtitleTV.gone()
            loginBtn.setOnClickListener { LoginActivity.startCostaClubLogin(context) }
            return
        }

        discoverTV.text = benefitsLight.title
        discoverSubtitleTV.text = benefitsLight.text
        // With no image URL, discoverImg is left as the layout defines it.
        if (benefitsLight.imgUrlProfile != null) {
            discoverImg.loadImage(benefitsLight.imgUrlProfile)
        }
        // The login button is hidden here, so non-loyalty users see only the join action.
        loginBtn.gone()

        // Each tap sends the tracking event first and then starts registration with this view's
        // context.
        joinBtn.setOnClickListener {
            val addFromLightProfileToJoinCostaClub = AnalyticsEvent.trackFromLightProfileToJoinCostaClub()
            context.track(addFromLightProfileToJoinCostaClub)
            RegistrationActivity.startRegistration(context)
        }

    }


}
