/*
 * Builds a horizontally scrolling strip of tier boxes, one per tier of the current language, and
 * scrolls it to the member's current tier. Construction inflates the layout, adds a box for each
 * tier in list order, and registers a one-shot layout listener. Half a second after the first
 * layout, that listener writes the stored points into the current tier's box and scrolls to it.
 * The points field is shared between setPoints and that delayed runnable, so points set before the
 * runnable fires still reach the box.
 */
package com.renmerex.mycosta.profile.ui.points

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.language.Item
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CostaClubCardPointUtils

class ProfilePointsScroll : LinearLayout {

    /**
     * Last value passed to setPoints; stays 0 until it is called.
     */
    private var points: Int = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.profile_progress, this)
        val menuScroll = findViewById<HorizontalScrollView>(R.id.scroll)
        val currentLanguage = RepositoryFactory.languageRepository().currentLanguage()
        // Box index equals tier index, which both current-position lookups rely on; a null tier
        // list throws here.
        for ((i, it) in currentLanguage.tiers.items!!.withIndex()) {
            addPointBox(getContext(), menuScroll.findViewById(R.id.container_points), it, i)
        }
        menuScroll.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first keeps the delayed scroll from repeating on every
                // later layout pass.
                menuScroll.viewTreeObserver.removeOnGlobalLayoutListener(this)
                menuScroll.postDelayed(Runnable {
                    val currentPosition = CostaClubCardPointUtils.getCurrentPosition()
                    // Assumes the scroll view's first child is the box container and that the
                    // current position is below the tier count; otherwise getChildAt returns null
                    // and the cast throws.
                    val box = (menuScroll.getChildAt(0) as LinearLayout).getChildAt(currentPosition) as ProfilePointsBox
                    val offset = box.left
                    // Reads points when the delayed runnable runs; a later setPoints updates the
                    // box directly.
                    box.setPoints(points)
                    menuScroll.smoothScrollTo(offset, 0)
                }, 500)
            }
        })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            menuScroll.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

                if (scrollX > oldScrollX) {
                    getContext().track(AnalyticsEvent.trackSlideRight())
                } else {
                    getContext().track(AnalyticsEvent.trackSlideLeft())
                }
            }
        }
    }

    private fun addPointBox(context: Context, scroll: ViewGroup, item: Item, position: Int) {
        val view = ProfilePointsBox(context)
        // Width depends on the position and is rounded to whole pixels, while the height fills the
        // strip.
        view.layoutParams = LinearLayout.LayoutParams(Math.round(ProfilePointsBox.getWidth(context, position)), LinearLayout.LayoutParams.MATCH_PARENT)
        // A missing lower bound is written back to the tier item as 0, so every later read sees 0
        // too.
        if (item.from == null) {
            item.from = 0L
        }
        view.setLowerLevel(item.from?:0L)
        // Missing upper bounds are filled in and written back to the tier item: the first tier
        // gets 1 and the last gets 1000000.
        if (item.to == null) {
            if (position == 0) {
                item.to = 1L
                view.setUpperLevel(item.to?:1L)
            } else if (position == RepositoryFactory.languageRepository().currentLanguage().tiers.items!!.size - 1) {
                item.to = 1000000L
                view.setUpperLevel(item.to?:1000000L)
            }
        }
        view.setUpperLevel(item.to)
        view.setName(item.name)
        view.setColor(item.color)
        // The last tier shows an open range, so a tier starting at 500 is labelled "500" and "+".
        if (position == RepositoryFactory.languageRepository().currentLanguage().tiers.items!!.size - 1) {
            view.setLevelRange(item.from.toString(), "+")
        } else {
            view.setLevelRange(item.from.toString(), item.to.toString())
        }
        scroll.addView(view)
    }

    /**
     * Safe calls let this run before the current box exists or when the index has no box, and the
     * stored value is still used by the delayed runnable.
     */
    fun setPoints(points: Int) {
        this.points = points
        (findViewById<ViewGroup>(R.id.container_points)?.getChildAt(CostaClubCardPointUtils.getCurrentPosition()) as? ProfilePointsBox)?.setPoints(points)
    }
}
