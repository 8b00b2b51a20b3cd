/*
 * Shows the maintenance screen using the title and text from the current language's maintenance
 * popup. It falls back to string resources when either value is null. Its skip button stores a
 * skip flag in preferences and restarts the app, and showMaintenance reads that flag to stop
 * showing this screen. Going back clears every repository.
 */
package com.renmerex.mycosta.maintenance

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguagePopUp
import com.renmerex.mycosta.extensions.restartApp
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.splash.ui.SplashViewModel
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.widget.CostaTextView

class MaintenanceActivity : BaseActivity() {

    private lateinit var splashViewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maintenance_activity)

        try {
            // currentLanguagePopUp is called once for each field, and any exception it throws
            // lands in the empty catch, leaving the layout's own text in place.
            val title = currentLanguagePopUp().alertMaintenancePopup.title
            val description = currentLanguagePopUp().alertMaintenancePopup.text

            // The elvis fallback covers a missing title or text, so a popup with only a title
            // still shows the default description.
            findViewById<CostaTextView>(R.id.titleMaintenance).text = title ?: this.getString(R.string.systems_on_maintenance)
            findViewById<CostaTextView>(R.id.descriptionMaintenance).text = description ?: this.getString(R.string.please_try_again)
        } catch (ex: Throwable) {

        }

        splashViewModel = ViewModelProviders.of(this).get(SplashViewModel::class.java)

        shouldShowButtonSkipMaintenance()

        findViewById<CostaTextView>(R.id.btnSkipMaintenance).setOnClickListener {
            // The flag is persisted before the restart, so showMaintenance returns early on the
            // next launch.
            PreferenceStorageManager.getInstance().setSkipMaintenance(true)
            restartApp()

        }
    }

    // The skip button is only offered in the stage environment when prod is not forced
    private fun shouldShowButtonSkipMaintenance() {
        if ("prod".equals("stage", true)) {
            if (PreferenceStorageManager.getInstance().isForcedProd()) {
                findViewById<CostaTextView>(R.id.btnSkipMaintenance).visibility = View.GONE
            } else {
                findViewById<CostaTextView>(R.id.btnSkipMaintenance).visibility = View.VISIBLE
            }
        } else {
            findViewById<CostaTextView>(R.id.btnSkipMaintenance).visibility = View.GONE
        }
    }

    /**
     * An empty body turns off BaseActivity's crash handling on this screen.
     */
    override fun appIsCrashed() {}

    override fun onBackPressed() {
        // Clears repository state before finishing, the same way ErrorActivity does.
        RepositoryFactory.clearAll()
        super.onBackPressed()
    }
}
