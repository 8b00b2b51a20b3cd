/*
 * Shows an update prompt whose message depends on the MANDATORY intent extra. The close button
 * only finishes this screen, and the store button opens STORE_LINK and then finishes. Both extras
 * are read lazily on first use, so the starting intent must carry them before onCreate runs.
 */
package com.renmerex.mycosta.splash.ui

import android.os.Bundle
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.widget.CostaTextView

open class UpdateActivity : BaseActivity() {

    /**
     * A missing extra reads as false, so the optional message is the default.
     */
    private val isMandatory by lazy { intent.getBooleanExtra(MANDATORY, false) }
    /**
     * Null when the extra is absent; the value goes unchanged to launchSchema.
     */
    private val storeLink by lazy { intent.getStringExtra(STORE_LINK) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme applies when the window and layout are created.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_activity)

        if (isMandatory) {
            findViewById<CostaTextView>(R.id.message_mandatory).text =
                    currentLanguage().alertUpdateMandatory
            findViewById<CostaTextView>(R.id.close).text = currentLanguage().close
            findViewById<CostaTextView>(R.id.close).setOnClickListener {
                finish()
            }
        } else {
            findViewById<CostaTextView>(R.id.message_mandatory).text =
                    currentLanguage().alertUpdateOptionalWithDate
            findViewById<CostaTextView>(R.id.close).text = currentLanguage().close
            findViewById<CostaTextView>(R.id.close).setOnClickListener {
                finish()
            }
        }
        findViewById<CostaTextView>(R.id.go).text =
                currentLanguage().alertUpdateGoToStore

        // One tap opens the store link and closes this screen, so it does not stay behind the
        // store.
        findViewById<CostaTextView>(R.id.go).setOnClickListener {
            launchSchema(storeLink)
            finish()
        }

    }

    companion object {
        const val STORE_LINK = "STORE_LINK"
        const val MANDATORY = "MANDATORY"
    }
}
