/*
 * Shows a restaurant's position screen from intent extras: the name, an image loaded from a URL,
 * and a description. The restaurant type read in onCreate is combined with the ID extra when the
 * screen state is reported on each resume. The close button tracks the close with the name and
 * then goes back.
 */
package com.renmerex.mycosta.restaurants.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.widget.CostaTextView

class RestaurantDetailPositionActivity : BaseActivity() {

    /**
     * This field holds the RESTYPE extra; a missing extra leaves it as "". onCreate sets it before
     * onResume reads it, so a type of "bar" is reported as "barPosition".
     */
    var type:String =""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restaurant_position)

        val name = intent.getStringExtra(NAME)
        val nameView = findViewById<CostaTextView>(R.id.name)
        nameView.text = name

        val imageView = findViewById<ImageView>(R.id.image)
        val url =   intent.getStringExtra(URL)
        imageView.loadImage(url)

        val description = findViewById<CostaTextView>(R.id.description)
        description.text = intent.getStringExtra(DESCRIPTION)

        type = intent.getStringExtra(RESTYPE) ?: ""

        // The tracked name is the extra read above, and it may be null when no NAME extra was
        // sent.
        findViewById<ImageView>(R.id.close).setOnClickListener{
            track(AnalyticsEvent.trackRestaurantPositionClose(name))
            back()
        }
    }

    override fun onResume() {
        super.onResume()
        // Any exception thrown while reporting the state is caught and ignored, so resume
        // continues even when tracking fails.
        try {
            AdobeUtils.getInstance().trackState(
                    "shipPublicArea",
                    type + "Position",
                    "event1, event22",
                    null,
                    null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, intent.getStringExtra(ID))
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * These keys are mutable, and each lookup in onCreate and onResume uses their current
         * values.
         */
        var NAME = "NAME"
        var URL = "URL"
        var DESCRIPTION = "DESCRIPTION"
        var ID = "ID"
        var RESTYPE = "RESTYPE"

        /**
         * This launcher adds no extras, so the screen then shows null texts and an empty type.
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, RestaurantDetailPositionActivity::class.java))
        }
    }
}
