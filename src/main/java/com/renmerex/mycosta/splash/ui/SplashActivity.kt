/*
 * Decides the first screen of the app. SplashViewModel does the startup work and publishes one
 * Resource on attractLoopLiveData. onStartupResult turns failures into dialogs or exit screens and
 * hands successes to route. route either opens the final screen and calls endStartup, or opens an
 * update screen. An optional update and a failed autologin both pause the flow, which resumes by
 * calling continueStartupFlow on the view model.
 */
package com.renmerex.mycosta.splash.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.DeepLinkActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.attractloop.ui.AttractLoopActivity
import com.renmerex.mycosta.excursion.ui.ExcursionPortListActivity
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.isMaintenance
import com.renmerex.mycosta.extensions.launchInternalSchemaAfterStartUpFlow
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.showCostaDialogWithMessage
import com.renmerex.mycosta.home.ui.HomeActivity
import com.renmerex.mycosta.logbook.ui.LogBookActivity
import com.renmerex.mycosta.login.ui.LoginActivity
import com.renmerex.mycosta.maintenance.showErrorOnStartup
import com.renmerex.mycosta.maintenance.showMaintenance
import com.renmerex.mycosta.profile.ui.ProfileActivity
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.dialog.ErrorDialog

/**
 * Launcher screen: runs the startup flow of SplashViewModel and opens the screen its result names
 * (update, welcome slides, home after an autologin, maintenance or startup error). A link that
 * came through DeepLinkActivity (data plus has_schema) is launched again once the flow is done.
 */
class SplashActivity : BaseActivity() {

    private lateinit var splashViewModel: SplashViewModel

    /**
     * Link to open after the startup flow, set only when DeepLinkActivity sent it here.
     */
    private var pendingSchema: Uri? = null

    /**
     * This screen loads the labels, so their absence is the normal state here and must not
     * restart the app.
     */
    override fun appIsCrashed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the window is built with
        // it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Only a link marked with HAS_SCHEMA is kept; intent data without the flag is ignored.
        if (intent.getBooleanExtra(DeepLinkActivity.HAS_SCHEMA, false)) {
            pendingSchema = intent.data
        }

        splashViewModel = ViewModelProviders.of(this).get(SplashViewModel::class.java)
        splashViewModel.attractLoopLiveData.observe(this, Observer { resource ->
            resource?.let { onStartupResult(it) }
        })

        // A recreated activity does not restart the flow: the view model outlives it, and the new
        // observer receives its latest result again.
        if (savedInstanceState == null) {
            splashViewModel.doStartup()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The optional update screen only closes itself, so any return goes on with the startup.
        if (requestCode == REQUEST_OPTIONAL_UPDATE) {
            splashViewModel.continueStartupFlow()
        }
    }

    private fun onStartupResult(resource: Resource<SplashViewModel.SplashResult>) {
        when (resource.status) {
            // Success must carry a result, as data is dereferenced with !!.
            Resource.Status.SUCCESS -> route(resource.data!!)
            Resource.Status.FAILURE -> {
                val retrofitException = resource.retrofitException
                when {
                    // A failure whose data has the login schema marks a failed autologin and takes
                    // precedence over the maintenance check.
                    resource.data?.schema == LOGIN -> {
                        // The autologin failed and the stored login is already cleared, so the
                        // startup goes on to the welcome slides once the message is closed.
                        showCostaDialogWithMessage(currentLanguage().alertAutologinErrorText ?: "", object : ErrorDialog.OnErrorDialogListener {
                            override fun onClose() {
                                splashViewModel.continueStartupFlow()
                            }
                        })
                    }
                    // Maintenance is recognised from the RetrofitException; any other failure,
                    // including one without an exception, ends on the startup error screen.
                    retrofitException != null && retrofitException.isMaintenance() -> {
                        showMaintenance()
                        finish()
                    }
                    else -> {
                        showErrorOnStartup()
                        finish()
                    }
                }
            }
            Resource.Status.LOADING -> {
            }
        }
    }

    private fun route(result: SplashViewModel.SplashResult) {
        val schema = result.schema
        when {
            schema == ATTRACT_LOOP -> {
                // Missing welcome view models become an empty list, copied into a new ArrayList
                // for the slides screen.
                AttractLoopActivity.start(this, ArrayList(result.welcomeViewModels ?: emptyList()))
                endStartup()
            }
            // Update cases are matched by comparing schema with the current language's update
            // labels, so they are recognised only when schema holds exactly that label text.
            schema == currentLanguage().alertUpdateMandatory -> {
                // Forced update: this screen goes, so closing the update screen leaves the app.
                startActivity(updateIntent(true, result.storeLink))
                finish()
            }
            schema == currentLanguage().alertUpdateOptionalWithDate -> {
                // This screen stays open underneath; the return lands in onActivityResult, which
                // resumes the flow.
                startActivityForResult(updateIntent(false, result.storeLink), REQUEST_OPTIONAL_UPDATE)
            }
            else -> {
                // Every other schema counts as an autologin destination.
                showHome(schema)
                endStartup()
            }
        }
    }

    private fun updateIntent(mandatory: Boolean, storeLink: String?): Intent {
        return Intent(this, UpdateActivity::class.java)
            .putExtra(UpdateActivity.MANDATORY, mandatory)
            .putExtra(UpdateActivity.STORE_LINK, storeLink)
    }

    /**
     * Opens the screen an autologin leads to, as LoginActivity does after a login; any other app
     * schema goes through the app's own link routing.
     */
    private fun showHome(page: String) {
        // The substring tests run in this order, so a page containing both "home" and "profile"
        // opens home.
        if (page.contains("excursions")) {
            ExcursionPortListActivity.start(this)
        } else if (page.contains("home")) {
            // A home page must carry a "?": the text after the first one, e.g. "abc" for
            // "home?abc", goes to HomeActivity.
            HomeActivity.start(this, page.split("?")[1])
        } else if (page.contains("profile")) {
            ProfileActivity.start(this, true)
        } else if (page.contains("passengersView")) {
            LoginActivity.startPassengerView(this)
        } else if (page.contains("boardDiary")) {
            if (MenuRepository.getInstance().isBoardDiaryEnabled) {
                LogBookActivity.start(this, System.currentTimeMillis())
            } else {
                // With the board diary switched off in the menu, home opens on the current sell
                // cruise instead.
                HomeActivity.start(this, RepositoryFactory.itineraryRepository().currentSellCruiseId)
            }
        } else {
            launchSchema(this, page, false)
        }
    }

    /**
     * Relaunches the pending link, if any, over the screen just opened, then closes this one.
     */
    private fun endStartup() {
        pendingSchema?.let {
            launchInternalSchemaAfterStartUpFlow(it.toString())
        }
        finish()
    }

    companion object {
        private const val ATTRACT_LOOP = "attractLoop"
        private const val LOGIN = "login"
        /**
         * Lets onActivityResult tell the optional update screen's return from any other.
         */
        private const val REQUEST_OPTIONAL_UPDATE = 1001
    }
}
