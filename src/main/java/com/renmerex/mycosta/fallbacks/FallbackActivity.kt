/*
 * Screen that shows a fallback image, title and subtitle built from a FallbackResponse carried in
 * the launching intent. onCreate and onNewIntent both call initialize, so a reused instance
 * redraws from the newest intent. The FROM_MORE extra chooses slide animations and a visible
 * toolbar, or no transitions and a hidden toolbar. Back either removes the bottom bar and closes
 * the screen, or shows the exit dialog.
 */
package com.renmerex.mycosta.fallbacks

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.home.ui.menu.CostaBottomBarView
import com.renmerex.mycosta.network.menu.featureFlag.FallbackResponse
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new

import timber.log.Timber

class FallbackActivity : BaseActivity() {

    companion object {
        const val DATA = "data"
        const val FROM_MORE = "from"
    }

    private var more = false
    private var data: FallbackResponse? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fallback)
        initialize()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent is replaced before initialize runs; otherwise initialize would read the
        // previous intent's extras.
        setIntent(intent)
        initialize()
    }

    override fun onBackPressed() {
        if (isFromMore) {
            val parent: RelativeLayout = findViewById(R.id.activityCallback)
            parent.removeView(findViewById<CostaBottomBarView>(R.id.bottomBar))
            super.onBackPressed()
        } else {
            showExitDialog()
        }
    }

    private fun initialize() {
        // Without extras nothing is filled in and the views keep their layout defaults.
        if (intent.extras != null) {
            more = intent.extras.getBoolean(FROM_MORE, false)
            data = intent.extras.getParcelable(DATA)
            if (more) {
                setAnimationSlideIn()
                setAnimationSlideOut()
            } else {
                window.exitTransition = null
                window.enterTransition = null
            }

            // A missing DATA extra makes data!! throw; the exception is logged and the texts are
            // still set.
            try {
                ImageCache.getInstance()
                    .loadImage(findViewById<ImageView>(R.id.imgFallback), data!!.image)
            } catch (e: Exception) {
                Timber.e(e)
            }

            val title: CostaTextView = findViewById(R.id.titleFallback)
            title.text = currentLanguage().alertFunctionOnboardTitle

            val subtitle: CostaTextView = findViewById(R.id.subtitleFallback)
            // A non-empty description from the response takes priority; otherwise the dictionary's
            // generic onboarding text is shown.
            if (data != null && !data?.onlyOnBoardDescription.isNullOrEmpty()) {
                subtitle.text = data?.onlyOnBoardDescription
            } else {
                subtitle.text = currentLanguage().alertFunctionOnboardText
            }

            if (more) {
                val toolbar: CostaToolbar_new = findViewById(R.id.toolbar)
                toolbar.visibility = View.VISIBLE
            } else {
                val toolbar: CostaToolbar_new = findViewById(R.id.toolbar)
                toolbar.visibility = View.GONE
            }
        }
    }

}
