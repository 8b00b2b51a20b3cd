/*
 * Reads the page address from the URL extra of its Intent and puts a HybridFragment into the
 * layout, built from that address and a text from the current language.
 */
package com.renmerex.mycosta.profile.ui

import android.os.Bundle
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.replaceFragment
import com.renmerex.mycosta.hybridview.HybridFragment

/**
 * Club benefits page of a market (extra "URL"), shown in the app's web view.
 */
class JoinCostaClubBenefitsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_costa_club_benefits)

        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // existing one, so replacing it again would rebuild the page.
        if (savedInstanceState == null) {
            // A missing extra becomes an empty address rather than null.
            replaceFragment(HybridFragment.newInstance(intent.getStringExtra(URL) ?: "", currentLanguage().registrationLandingBenefitButton))
        }
    }

    companion object {
        const val URL = "URL"
    }
}
