/*
 * Shows the maintenance layout as a generic startup error screen with fixed text from the string
 * resources. It never offers the skip button. Going back clears every repository before the
 * activity finishes.
 */
package com.renmerex.mycosta.maintenance

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.splash.ui.SplashViewModel
import com.renmerex.mycosta.widget.CostaTextView

class ErrorActivity : BaseActivity() {

    private lateinit var splashViewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies when the layout is inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maintenance_activity)

        // Any failure while setting the texts is swallowed, and the layout keeps whatever text it
        // already had.
        try {
            findViewById<CostaTextView>(R.id.titleMaintenance).text = this.getString(R.string.systems_on_maintenance)
            findViewById<CostaTextView>(R.id.descriptionMaintenance).text = this.getString(R.string.please_try_again)
        } catch (ex: Throwable) {

        }

        splashViewModel = ViewModelProviders.of(this).get(SplashViewModel::class.java)

        //Never show skip maintenance in error window
        findViewById<CostaTextView>(R.id.btnSkipMaintenance).visibility = View.GONE
    }

    /**
     * Overridden with an empty body, so BaseActivity's crash handling does nothing on this screen.
     */
    override fun appIsCrashed() {}

    override fun onBackPressed() {
        // Clears cached repository data before leaving, so the next screen starts from an empty
        // state.
        RepositoryFactory.clearAll()
        super.onBackPressed()
    }
}
