/*
 * Shows a screen with a title, a back or forward clock image and an HTML description taken from a
 * PPAAsset. Callers use start, which puts the direction flag, the asset and the title into the
 * intent. onCreate reads the same three extras back, so both sides depend on the key constants.
 * The description is the asset entity's shortDescription, or null when aemAssetEntity finds no
 * entity.
 */
package com.renmerex.mycosta.logbook.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.aemAssetEntity
import com.renmerex.mycosta.extensions.fromHtml
import com.renmerex.mycosta.network.logbook.EntitiesItem
import com.renmerex.mycosta.network.logbook.PPAAsset
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

class LogBookChangeHourActivity : BaseActivity() {

    companion object {
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_BACK = "KEY_BACK"
        const val PPAASSET_KEY = "PPAASSET_KEY"

        @JvmStatic
        fun start(context: Context, back: Boolean, ppaAsset: PPAAsset, title: String) {
            val intent = Intent(context, LogBookChangeHourActivity::class.java)
            intent.putExtra(KEY_BACK, back)
            // The asset has to go into the intent as a Parcelable or Serializable, because
            // onCreate casts it back to PPAAsset.
            intent.putExtra(PPAASSET_KEY, ppaAsset)
            intent.putExtra(KEY_TITLE, title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.logbook_change_hour_activity)
        val toolbar = findViewById<CostaToolbar_new>(R.id.toolbar)
        // extras!! throws if the activity is started without extras, for example by an intent not
        // built through start.
        toolbar.setCenterModule(TitleCostaToolbarModule(intent.extras!!.getString(KEY_TITLE)))

        val entities: EntitiesItem?
        val asset = intent.extras!!.get(PPAASSET_KEY) as PPAAsset
        entities = asset.aemAssetEntity()
        // getBoolean returns false when the flag is missing, which picks the forward image.
        val isBack = intent.extras!!.getBoolean(KEY_BACK)
        // With no entity the text is null, and that null is passed as is to fromHtml.
        val text = if (entities != null) entities.shortDescription else null

        if (isBack) {
            findViewById<ImageView>(R.id.image).setImageResource(R.drawable.clock_back)
        } else {
            findViewById<ImageView>(R.id.image).setImageResource(R.drawable.clock_forward)
        }

        findViewById<CostaTextView>(R.id.description).fromHtml(text)
    }
}
