/*
 * Shows a horizontally paging image gallery whose list, title and type arrive as intent extras
 * written by startActivity. onCreate builds a GalleryAdapter over the list and attaches a
 * horizontal LinearLayoutManager with a PagerSnapHelper, so each swipe settles on one image. It
 * then starts the list far from position zero. The arrow buttons step one page with wrap-around,
 * and leaving by back records an analytics close event chosen by the gallery type.
 */
package com.renmerex.mycosta.excursion.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.adapter.GalleryAdapter
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.invisible
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.utils.AnalyticsEvent
import kotlinx.android.synthetic.main.activity_gallery.*
import java.util.ArrayList

class GalleryActivity : BaseActivity() {

    /**
     * All three are assigned only when intent is non-null; reading a lateinit property before it
     * is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var images: ArrayList<String>
    private lateinit var restaurantName: String
    private lateinit var type: Type

    enum class Type {
        RESTAURANT, EXCURSION, DIARY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        if (intent != null) {
            images = intent.getStringArrayListExtra(IMAGES_KEY)
            restaurantName = intent.getStringExtra(TITLE_NAME)
            type = intent.getSerializableExtra(TYPE) as GalleryActivity.Type
        }
        val imagesAdapter = GalleryAdapter(images)

        gallery_pager.adapter = imagesAdapter
        gallery_pager.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Start at the middle of the Int range
        gallery_pager.layoutManager.scrollToPosition(1073741823)
        // Makes a fling or drag stop on a single item, which gives the list its pager-like
        // behaviour.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(gallery_pager)

        // With only one image the arrows are made invisible, so they keep their layout space.
        if (images.size == 1) {
            arrow_left.invisible()
            arrow_right.invisible()
        } else {
            arrow_left.visible()
            arrow_right.visible()
        }

        arrow_left.setOnClickListener { movePrevious() }
        arrow_right.setOnClickListener { moveNext() }

        closeIcon.setOnClickListener { back() }
    }

    override fun onBackPressed() {
        // The title extra is passed to the event whichever type is chosen.
        val trackEvent = when (type) {
            Type.RESTAURANT -> AnalyticsEvent.trackRestaurantGalleryClose(restaurantName)
            Type.EXCURSION -> AnalyticsEvent.trackExcursionGalleryClose(restaurantName)
            Type.DIARY -> AnalyticsEvent.trackDiaryGalleryClose(restaurantName)
        }
        track(trackEvent)
        super.onBackPressed()
    }

    /**
     * Moves to the position after the first visible one and wraps at the end of the list: with
     * three images, position 2 goes to 0 and position 1 goes to 2.
     */
    private fun moveNext() {
        gallery_pager.layoutManager.let {
            val manager = it as LinearLayoutManager
            val currentItem = manager.findFirstVisibleItemPosition()
            if (currentItem == (images.size - 1)) {
                manager.scrollToPosition(0)
            } else {
                manager.scrollToPosition(currentItem + 1)
            }
        }
    }

    /**
     * Works like moveNext in the other direction: with three images, position 0 goes to 2 and
     * position 2 goes to 1.
     */
    private fun movePrevious() {
        gallery_pager.layoutManager.let {
            val manager = it as LinearLayoutManager
            val currentItem = manager.findFirstVisibleItemPosition()
            if (currentItem == 0) {
                manager.scrollToPosition(images.size - 1)
            } else {
                manager.scrollToPosition(currentItem - 1)
            }
        }
    }

    companion object {
        val IMAGES_KEY = "IMAGES"
        val TITLE_NAME = "TITLE_NAME"
        val TYPE = "TYPE"

        fun startActivity(activity: Activity, images: ArrayList<String>, titleName: String, type: Type) {
            val intent = Intent(activity, GalleryActivity::class.java).apply {
                putStringArrayListExtra(IMAGES_KEY, images)
                putExtra(TITLE_NAME, titleName)
                putExtra(TYPE, type)
            }
            activity.startActivity(intent)
        }
    }

}
