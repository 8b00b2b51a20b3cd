/*
 * Handles incoming VIEW intents whose URL contains "/forgot-password" by forwarding them, and
 * always finishes itself. A first pass without the has_schema extra sends the URI to
 * SplashActivity with has_schema set. A pass that carries the extra opens ForgotPasswordActivity
 * with the URI instead. Any exception during routing is logged and swallowed.
 */
package com.renmerex.mycosta

import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.util.Log
import com.renmerex.mycosta.forgotpassword.ui.ForgotPasswordActivity
import com.renmerex.mycosta.home.ui.menu.CostaBottomBarView
import com.renmerex.mycosta.splash.ui.SplashActivity
import timber.log.Timber

class DeepLinkActivity : BaseActivity() {

    /**
     * Read from the incoming intent in onCreate and consumed by createIntentFromExternalSchema.
     */
    private var hasSchema = false

    override fun appIsCrashed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deeplink)
        Timber.tag("DeepLink").d("oncreate")

        // check if it has schema
        if (intent.extras != null) {
            hasSchema = intent.getBooleanExtra(HAS_SCHEMA, false)
        }

        try {
            if (Intent.ACTION_VIEW == intent.action) {
                Timber.tag("DeepLink").d("ACTION_VIEW")
                val data = intent.data ?: throw IllegalArgumentException("Uri can not be null")
                val intentResult = createIntentFromExternalSchema(data)
                if (intentResult != null) {
                    // Animates with the bottom bar from activity_deeplink as the shared element
                    // named "shared".
                    val optionsCompat = ActivityOptions.makeSceneTransitionAnimation(this, findViewById<CostaBottomBarView>(R.id.bottomBar), "shared")
                        .toBundle()
                    ActivityCompat.startActivity(this, intentResult, optionsCompat)
                }
            }
        } catch (e: Exception) {
            Log.d("test", "deeplink exception...")
        } finally {
            // Runs on every path, so this activity never stays on screen.
            finish()
        }
    }


    private fun createIntentFromExternalSchema(uri: Uri?): Intent? {
        Timber.tag("DeepLink").d("createIntentFromExternalSchema")

        if (uri == null) {
            throw IllegalArgumentException("Uri cannot be null")
        }

        val url = uri.toString()
        var intent: Intent? = null
        if (url.contains("/forgot-password")) {
            if (hasSchema) {
                // Cleared so that the flag routes only one link.
                hasSchema = false
                intent = Intent(this, ForgotPasswordActivity::class.java)
                intent.data = uri
            } else {
                intent = Intent(this, SplashActivity::class.java)
                intent.data = uri
                intent.putExtra(HAS_SCHEMA, true)
            }
        }

        // Null for any URL without "/forgot-password", in which case onCreate starts nothing.
        return intent
    }

    companion object {
        const val HAS_SCHEMA = "has_schema"
    }
}
