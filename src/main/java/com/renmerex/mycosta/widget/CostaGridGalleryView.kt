/*
 * Shows a list of gallery items in a RecyclerView: a two-column grid when there is more than one
 * item, and a single vertical list otherwise. Callers set analytics data through setAnalyticsInfo
 * and setAnalyticsInfoNew, then call setImages. setImages stores the list, builds the layout
 * manager, spacing decoration and adapter, and then hands the data to the adapter. The adapter's
 * click callback reads the stored analytics fields at click time to send tracking events. The item
 * decoration and the span lookup both read the current images list, so in a three-item gallery the
 * last cell stretches over both columns.
 */
package com.renmerex.mycosta.widget

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.excursion.adapter.GalleryAdapterNew
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.excursions.GalleryItemData
import com.renmerex.mycosta.network.restaurant.Restaurant
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew

import timber.log.Timber

class CostaGridGalleryView : LinearLayout {
    private var gallery: RecyclerView? = null
    private var adapter: GalleryAdapterNew? = null
    private var layoutManager: LinearLayoutManager? = null

    private var mContext: Context? = null
    private var analyticsInfo: AnalyticsInfo? = null
    /**
     * Read on every layout pass by the spacing decoration and the span lookup, so it must hold the
     * same list the adapter shows; setImages replaces it before rebuilding.
     */
    private var images: List<GalleryItemData> = ArrayList()

    // ANALYTICS
    private var SPAtype: String? = null
    private var restaurant: Restaurant? = null

    /**
     * Every constructor runs init, so gallery is set before setImages uses it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        orientation = VERTICAL
        inflate(context, R.layout.view_gallery_main, this)
        gallery = findViewById(R.id.gallery)
    }

    /**
     * Runs on every setImages call and creates a new layout manager and adapter each time. The
     * grid-or-list choice depends only on the list size: zero or one item gives a vertical list,
     * and two or more give the two-column grid.
     */
    private fun initRecycler() {
        if (images.size > 1) {
            layoutManager = GridLayoutManager(mContext, 2, VERTICAL, false)
            setSpacing(resources.getDimensionPixelSize(R.dimen.excursion_cell_grid_spacing_vertical_horizontal), 2)
            setSpanSize()
        } else {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        }

        if (layoutManager != null) {
            gallery!!.layoutManager = layoutManager

            // The restaurant id and SPAtype are captured here, not at click time, with "ListPath"
            // removed and an empty string used for null. setAnalyticsInfoNew must therefore be
            // called before setImages for the adapter to receive them.
            adapter = GalleryAdapterNew(object : GalleryAdapterNew.OnSendInfoToAnalytics {
                override fun onClick(isVideo: Boolean) {
                    if (analyticsInfo != null) {
                        if (!isVideo) {
                            // For example, portId "P1" and tourId "T9" give the screen name
                            // "P1_T9"; a null id shows up as "null" in the string.
                            val screenName = "${analyticsInfo!!.portId}_${analyticsInfo!!.tourId}"
                            mContext!!.track(AnalyticsEvent.trackExcursionsGalleryImage(screenName))
                        } else {
                            mContext!!.track(
                                AnalyticsEvent.trackExcursionsVideo(analyticsInfo!!.tourId, analyticsInfo!!.portId)
                            )
                        }
                        // An Adobe tracking failure is only logged, so the SPA event below is
                        // still sent for the same click.
                        try {
                            AdobeUtils.getInstance().trackState(
                                "excursions", "excursionGallery", "event1", null, null, null,
                                null, null, null, null, null, "excursions", null, null, analyticsInfo!!.portId,
                                null, analyticsInfo?.globalId.toString()
                            )
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }

                    // SPA ANALYTICS
                    mContext?.let {
                        // Sent on every click, even when analyticsInfo is null, and SPAtype or the
                        // restaurant id may be null.
                        it.track(
                            AnalyticsEventNew.trackSPADetailGallery(SPAtype, restaurant?.id)
                        )
                    }
                }
            }, restaurant?.id ?: "", SPAtype?.replace("ListPath", "") ?: "")
            gallery!!.adapter = adapter
        }
    }

    private fun setSpacing(spacing: Int, spanCount: Int) {
        gallery?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                val position = parent.getChildAdapterPosition(view)
                // Views without a valid adapter position, such as ones being removed, get zero
                // offsets.
                if (position >= 0) {
                    val column = position % spanCount
                    doAddSpace(outRect, spacing, column, spanCount, position)

                    // In a three-item grid the last item sits at position 2 in column 0, so
                    // doAddSpace gives it only half the spacing on its right. Because it spans
                    // both columns, this sets the full spacing on that edge.
                    if (position == images.size - 1 && images.size == 3) {
                        outRect.right = spacing
                    }
                } else {
                    outRect.left = 0
                    outRect.right = 0
                    outRect.top = 0
                    outRect.bottom = 0
                }
            }
        })
    }

    private fun doAddSpace(outRect: Rect, spacing: Int, column: Int, spanCount: Int, position: Int) {
        // With spacing 16 and two columns, column 0 gets left 16 and right 8, and column 1 gets
        // left 8 and right 16. The gap between cells is therefore 8+8=16, the same as the outer
        // edges.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount

        // Only the first row gets top spacing; every cell gets bottom spacing, so rows end up one
        // spacing apart.
        if (position < spanCount) {
            outRect.top = spacing
        }
        outRect.bottom = spacing
    }

    private fun setSpanSize() {
        val lm = layoutManager
        if (lm is GridLayoutManager) {
            lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With three images, positions 0 and 1 take one column each and position 2
                    // takes both.
                    return if (images.size == 3 && position == 2) 2 else 1
                }
            }
        }
    }

    /**
     * The list and the analytics info current at this moment go to the new adapter. Analytics info
     * set later still reaches the click callback, but not updateData.
     */
    fun setImages(images: java.util.ArrayList<GalleryItemData>) {
        this.images = images
        initRecycler()
        adapter?.updateData(images, analyticsInfo)
        invalidate()
    }

    fun setAnalyticsInfo(analyticsInfo: AnalyticsInfo) {
        this.analyticsInfo = analyticsInfo
    }

    // ANALYTICS
    fun setAnalyticsInfoNew(restaurantName: Restaurant, schema: String) {
        this.restaurant = restaurantName
        this.SPAtype = schema
    }

    /**
     * Ids used to build the excursion tracking names and parameters; each may be null.
     */
    class AnalyticsInfo(var portId: String?, var tourId: String?, var globalId: String?)
}
