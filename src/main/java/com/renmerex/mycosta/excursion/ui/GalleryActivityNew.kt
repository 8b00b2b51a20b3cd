/*
 * Shows a full-screen photo gallery with a swipeable pager, a page indicator and, when the layout
 * includes it, a horizontal thumbnail strip. Callers launch it through startActivity, which packs
 * the images, the selected path and the ids into the intent. onCreate unpacks them, flags the
 * selected image, sends a gallery event, then runs initMainRecycler, initThumbRecycler and setup
 * in that order. The pager and the thumbnail strip are kept in step by index: swiping the pager
 * scrolls the strip, and tapping a thumbnail moves the pager.
 */
package com.renmerex.mycosta.excursion.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.excursion.adapter.GalleryBigImagePagerAdapter
import com.renmerex.mycosta.excursion.adapter.GalleryThumbsAdapter
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.excursions.GalleryItemData
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.widget.CenterLayoutManager
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.decoration.SpacesItemDecoration

import android.support.v4.view.ViewPager

import me.relex.circleindicator.CircleIndicator

class GalleryActivityNew : BaseActivity() {

    /**
     * Both adapters get this same list, so a pager page and a thumbnail share one index.
     */
    private lateinit var images: ArrayList<GalleryItemData>
    private lateinit var galleryPager: ViewPager
    private lateinit var pageIndicatorView: CircleIndicator
    /**
     * Defaults to empty in startActivity, and an empty name makes onResume skip the Adobe state
     * call.
     */
    private lateinit var restaurantName: String
    /**
     * Assigned only when the layout contains the thumbnail strip.
     */
    private lateinit var layoutManagerThumbs: CenterLayoutManager
    private lateinit var type : Type
    private lateinit var portId : String
    private lateinit var tourId : String

    enum class Type{
        RESTAURANT,
        EXCURSION,
        DIARY
    }

    companion object {
        val IMAGES_KEY = "images"
        val SELECTED_PATH = "selected_path"
        val TYPE = "type"
        val PORT_ID = "port_id"
        val TOUR_ID = "tour_id"
        val TITLE_NAME = "title:name"
        val SECTION = "section"

        /**
         * The Type enum travels as a Serializable extra and is read back with getSerializableExtra
         * plus a cast. The restaurant name and section default to empty strings.
         */
        fun startActivity(context: Context, images : ArrayList<GalleryItemData> , selectedPath :String, portId: String, tourId: String, type: Type, restaurantName:String = "", section:String = "") {
            val intent = Intent(context, GalleryActivityNew::class.java)
            intent.putParcelableArrayListExtra(IMAGES_KEY, images)
            intent.putExtra(SELECTED_PATH, selectedPath)
            intent.putExtra(TYPE, type)
            intent.putExtra(PORT_ID, portId)
            intent.putExtra(TOUR_ID, tourId)
            intent.putExtra(TITLE_NAME, restaurantName)
            intent.putExtra(SECTION, section)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gallery_new)

        galleryPager = findViewById(R.id.galleryPager)
        pageIndicatorView = findViewById(R.id.pageIndicatorView)

        // get data from intent
        intent?.let {
            images = it.getParcelableArrayListExtra(IMAGES_KEY)
            restaurantName = it.getStringExtra(TITLE_NAME)
            val selectedPath = it.getStringExtra(SELECTED_PATH)
            type = it.getSerializableExtra(TYPE) as Type
            portId = it.getStringExtra(PORT_ID)
            tourId = it.getStringExtra(TOUR_ID)
            // Rewrites every item's flag from a path match. For example, with paths a, b, c and
            // selected b, the flags become false, true, false. With no match, no item is flagged,
            // so setup leaves the pager on page 0.
            images.forEach { e ->
                e.isSelected = e.path == selectedPath
            }
        }
        // The gallery event is tracked once per creation, while onResume sets it as the entry
        // point on every resume.
        if (portId != null && tourId != null) {
            val aen = AnalyticsEventNew.trackGallery(portId, tourId)
            track(aen)
        }

        findViewById<ImageView>(R.id.closeIcon).setOnClickListener {
            finish()
        }

        // The order matters because setup moves the pager and the strip, which needs both adapters
        // and the thumbnail layout manager in place first.
        initMainRecycler()
        initThumbRecycler()
        setup()
    }

    override fun onResume() {
        super.onResume()

        if (portId != null && tourId != null) {
            val aen = AnalyticsEventNew.trackGallery(portId, tourId)
            setAnalyticsCurrentEntryPoint(aen)
        }

        try {
            // The state name is the section extra followed by "Gallery", so a section of "dining"
            // gives "diningGallery".
            if (restaurantName.length > 0) {
                AdobeUtils.getInstance().trackState(
                    "shipPublicArea",
                    intent.getStringExtra(SECTION) + "Gallery",
                    "event1, event5",
                    restaurantName = restaurantName
                )
            }
        } catch (e: Exception) {}
    }

    private fun initMainRecycler() {

        val galleryAdapter = GalleryBigImagePagerAdapter(this)

        galleryPager.adapter = galleryAdapter
        galleryAdapter.updateData(images)

        // listener to move extaernal item when viewpage item was changed
        galleryPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Page positions map one to one onto thumbnail positions because both adapters were
            // fed the same list.
            override fun onPageSelected(position: Int) {
                if (findViewById<RecyclerView>(R.id.galleryThumbs) != null)
                    findViewById<RecyclerView>(R.id.galleryThumbs).smoothScrollToPosition(position)
            }
        })

        // Bound after the adapter is assigned, so the indicator is attached to a pager that
        // already has its pages.
        pageIndicatorView.setViewPager(galleryPager)
    }

    /**
     * Returns the first flagged index, so if several items share the selected path, the earliest
     * one wins. Returns null when none is flagged.
     */
    private fun getSelectedIndex(): Int? {
        images.forEachIndexed { index, galleryItemData ->
            if (galleryItemData.isSelected) return index
        }
        return null
    }

    private fun initThumbRecycler() {

        // The strip is optional in the layout, and every other use of it also checks for null.
        if (findViewById<RecyclerView>(R.id.galleryThumbs) == null) return

        layoutManagerThumbs = CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.galleryThumbs).apply {
            layoutManager = layoutManagerThumbs
            // Adds horizontal spacing only, with the vertical spacing set to 0.
            addItemDecoration(SpacesItemDecoration(this@GalleryActivityNew.resources.getDimensionPixelSize(R.dimen.gallery_thumbs_horiz_spacing), 0))
        }

        // Makes a fling settle with the thumbnail nearest the strip's center snapped to the
        // middle.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.galleryThumbs))

        val galleryThumbsAdapter = GalleryThumbsAdapter(object : GalleryThumbsAdapter.ItemThumbClickListener {
            override fun onClick(position: Int) {
                // A smooth pager move fires onPageSelected, which then scrolls the strip to the
                // tapped thumbnail.
                galleryPager.setCurrentItem(position, true)
            }
        })

        findViewById<RecyclerView>(R.id.galleryThumbs).apply {
            adapter = galleryThumbsAdapter
        }

        galleryThumbsAdapter.updateData(images)
    }

    private fun setup() {

        // When no image is flagged, nothing here runs, so the pager stays on the first page and
        // the labels are never set.
        val selectedIndex:Int? = getSelectedIndex()

        if (selectedIndex != null){
            galleryPager.setCurrentItem(selectedIndex)
            if (findViewById<RecyclerView>(R.id.galleryThumbs) != null) {
                // Jumps without animation so that the strip opens already on the selected
                // thumbnail.
                findViewById<RecyclerView>(R.id.galleryThumbs).layoutManager.scrollToPosition(selectedIndex)
                // Falls back to a fixed placeholder text when the current language has no rotate
                // label, and the photos label below follows the same rule. Both labels are filled
                // only when the strip exists and a selected index was found.
                if (currentLanguage().galleryRotateLabel != null)
                    findViewById<CostaTextView>(R.id.labelCentered).text = currentLanguage().galleryRotateLabel
                else
                    findViewById<CostaTextView>(R.id.labelCentered).text = "INSERIRE LABEL"

                if (currentLanguage().galleryPhotosLabel != null){
                    findViewById<CostaTextView>(R.id.labelPhoto).text = currentLanguage().galleryPhotosLabel
                }else{
                    findViewById<CostaTextView>(R.id.labelPhoto).text = "INSERIRE LABEL"
                }
            }

        }
    }

    private fun TESTAddFakeItem(list: ArrayList<GalleryItemData>) : ArrayList<GalleryItemData> {

        var item = GalleryItemData("https://picsum.photos/420/320?image=2", "https://picsum.photos/420/320?image=2", false, false, type = Type.EXCURSION)

        list.add(item)
        list.add(item)
        list.add(item)
        list.add(item)
        list.add(item)
        list.add(item)
        list.add(item)
        list.add(item)
        list.add(item)
        list.add(item)
        list.add(item)
        list.add(item)
        list.add(item)

        return list
    }
}
