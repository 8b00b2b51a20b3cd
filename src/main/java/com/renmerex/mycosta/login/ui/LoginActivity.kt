/*
 * Hosts the login screens. The LOGIN_TYPE extra on each incoming intent picks which login fragment
 * goes into the container, and callers set that extra through the companion start methods.
 * onCreate fills the privacy label, then routes the launch intent through onNewIntent only on a
 * fresh start. Fragments report where to go next through showHome, which closes this activity
 * (except for the passengers view) and opens the matching screen. Every back press clears the
 * network client before it decides whether to pop or finish.
 */
package com.renmerex.mycosta.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.ui.ExcursionPortListActivity
import com.renmerex.mycosta.extensions.addFragment
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.replaceFragment
import com.renmerex.mycosta.extensions.setTextViewHTML
import com.renmerex.mycosta.extensions.showTransparentScreen
import com.renmerex.mycosta.home.ui.HomeActivity
import com.renmerex.mycosta.logbook.ui.LogBookActivity
import com.renmerex.mycosta.network.NetworkClient
import com.renmerex.mycosta.profile.ui.ProfileActivity
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.widget.CostaTextView

class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_v2)

        // privacy policy contents
        findViewById<CostaTextView>(R.id.privacyPolicyLabel).setTextViewHTML(
            currentLanguage().appTermsConditions
        )

        showTransparentScreen()

        // On recreation the fragment manager restores the fragments already shown, so routing the
        // intent again would stack a second login fragment on top.
        if (savedInstanceState == null) {
            onNewIntent(intent)
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null) {
            // A missing extra reads as 0, which equals COSTA_CLUB, so an intent without the extra
            // shows the club login. Values outside 0 to 3 add no fragment.
            when (intent.getIntExtra(LOGIN_TYPE, 0)) {
                COSTA_CLUB -> addFragment(LoginCostaClubFragment.newInstance())
                ASHORE -> addFragment(LoginPreCruiseFragment.newInstance())
                ONBOARD -> addFragment(LoginOnBoardFragment.newInstance())
                // Unlike the other three branches, this one replaces the container's fragment
                // instead of adding another.
                ASHORE_GROUP -> replaceFragment(LoginPreCruisePassengersFragment.newInstance(), true)
            }
        }
    }

    override fun onBackPressed() {
        //reset the network client
        NetworkClient.clear()

        var fragment = supportFragmentManager.findFragmentById(R.id.container)

        // Only the passengers fragment gets the default back handling. Any other fragment, or an
        // empty container, closes the activity directly.
        if (fragment is LoginPreCruisePassengersFragment) {
            super.onBackPressed()
        } else {
            this.finish()
        }
    }

    //region page navigation
    fun showHome(page: String) {
        // Branches are tested in order using substring matching, so a page containing both
        // "excursions" and "home" goes to the excursion list.
        if (page.contains("excursions")) {
            overridePendingTransition(0, 0)
            finish()
           ExcursionPortListActivity.start(this)
        } else if (page.contains("home")) {
            overridePendingTransition(0, 0)
            finish()
            // Passes the text after the first '?' as the argument. For "home?123" the split gives
            // ["home", "123"], so "123" is sent.
            HomeActivity.start(this, page.split("?")[1])
        } else if (page.contains("profile")) {
            overridePendingTransition(0, 0)
            finish()
            ProfileActivity.start(this, true)
        } else if (page.contains("passengersView")) {
            overridePendingTransition(0, 0)
            // This is the only branch that does not finish, so this activity stays below the
            // passengers view it starts.
            startPassengerView(this)
        } else if (page.contains("boardDiary")) {
            overridePendingTransition(0, 0)
            finish()
            val menuRepo = MenuRepository.getInstance()

            // When the board diary is disabled, the user lands on home with the current sell
            // cruise id instead of an id parsed from the page.
            if (menuRepo.isBoardDiaryEnabled) {
                // go to today
                LogBookActivity.start(this, System.currentTimeMillis())
            } else {
                //fallback to home screen
                val currentSellCruiseId = RepositoryFactory.itineraryRepository().currentSellCruiseId
                HomeActivity.start(this, currentSellCruiseId)
            }
        }
    }
    //endregion

    companion object {

        /**
         * Intent extra key read by onNewIntent. The private int values below are the only ones it
         * routes.
         */
        const val LOGIN_TYPE = "type_login"
        private const val ASHORE = 1
        private const val ONBOARD = 2
        private const val COSTA_CLUB = 0
        private const val ASHORE_GROUP = 3

        /**
         * Start activity for costa club login
         * @param context
         */
        fun startCostaClubLogin(context: Context) {
            val costaIntent = Intent(context, LoginActivity::class.java)
            costaIntent.putExtra(LOGIN_TYPE, COSTA_CLUB)
            context.startActivity(costaIntent)
        }

        /**
         * Start activity for booking number
         * @param context
         */
        fun startAshore(context: Context) {
            val ashoreIntent = Intent(context, LoginActivity::class.java)
            ashoreIntent.putExtra(LOGIN_TYPE, ASHORE)
            context.startActivity(ashoreIntent)
        }

        /**
         * Start activity for OnBoard login
         * @param context
         */
        fun startOnBoard(context: Context) {
            val onboardIntent = Intent(context, LoginActivity::class.java)
            onboardIntent.putExtra(LOGIN_TYPE, ONBOARD)
            context.startActivity(onboardIntent)
        }

        /**
         * Start activity for PassengerView
         * @param context
         */
        fun startPassengerView(context: Context) {
            context.startActivity(getPassengerViewIntent(context))
        }

        /**
         * Get intent for PassengerView
         * @param context
         * @return
         */
        fun getPassengerViewIntent(context: Context): Intent {
            val ashoreIntent = Intent(context, LoginActivity::class.java)
            ashoreIntent.putExtra(LOGIN_TYPE, ASHORE_GROUP)
            return ashoreIntent
        }
    }

}
