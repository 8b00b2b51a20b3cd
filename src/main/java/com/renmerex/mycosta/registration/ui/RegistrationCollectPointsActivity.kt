/*
 * Shows a full-screen page filled from a GainPointsInfo passed in the launching Intent. Callers
 * use start, which stores the item under GAIN_INFO_ITEM and slides the screen in from the bottom.
 * onCreate reads the item back before initContent copies its page fields into the views, and going
 * back slides the screen out to the bottom.
 */
package com.renmerex.mycosta.registration.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.setTextViewHTML
import com.renmerex.mycosta.extensions.showFullScreen
import com.renmerex.mycosta.network.language.GainPointsInfo
import com.renmerex.mycosta.widget.toolbar.modules.CloseButtonCostaToolbarModule
import kotlinx.android.synthetic.main.activity_registration_collect_points.*

class RegistrationCollectPointsActivity : BaseActivity() {

    // Set in onCreate from the Intent extras and read by initContent; if the Intent has no extras
    // it stays unset, and the first read throws UninitializedPropertyAccessException.
    lateinit var gainPointInfoItem: GainPointsInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFullScreen()
        setContentView(R.layout.activity_registration_collect_points)

        toolbar.setRightModule(CloseButtonCostaToolbarModule())

        intent.extras?.let {
            gainPointInfoItem = it.getParcelable<GainPointsInfo>(GAIN_INFO_ITEM) as GainPointsInfo
        }

        initContent()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super so this exit animation replaces the default transition for the finish
        // that super starts.
        this.overridePendingTransition(0, R.anim.slide_out_to_bottom)
    }

    private fun initContent() {
        collectPointsTitleView.text = gainPointInfoItem.page.mainTitle
        collectPointsCoverView.loadImage(gainPointInfoItem.page.assetImage)
        collectPointsDescriptionView.setTextViewHTML(gainPointInfoItem.page.description)
        collectPointsCalculateTitleView.text = gainPointInfoItem.page.title
        collectionPointsDescriptionViewWithHtml.setTextViewHTML(gainPointInfoItem.page.text)
    }

    companion object {
        const val GAIN_INFO_ITEM = "gain_info_item"

        fun start(context: Context, gainPointsInfo: GainPointsInfo) {
            val intent = Intent(context, RegistrationCollectPointsActivity::class.java)
            intent.putExtra(GAIN_INFO_ITEM, gainPointsInfo)
            context.startActivity(intent)
            // overridePendingTransition exists only on Activity, so any other Context gets the
            // default transition.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold)
            }
        }
    }
}
