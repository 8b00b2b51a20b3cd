/*
 * Turns an AppBarLayout's offset callbacks into a collapsing-header effect: it blurs and enlarges
 * a cover image, fades an info container and switches the toolbar icon colour between an expanded
 * and a collapsed value. The total scroll range is read on the first callback and cached, so later
 * changes to it are not seen. Subclasses can override onScrollProgress to react to the same
 * expanded flag that picks the colour.
 */
package com.renmerex.mycosta.common.ui.appbar

import android.support.design.widget.AppBarLayout
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.qiushui.blurredview.BlurredView
import timber.log.Timber

open class ScaleBlurOffsetChangedListener :
		AppBarLayout.OnOffsetChangedListener {

	/**
	 * When null, colour updates and onScrollProgress calls are skipped, but the cover and
	 * container effects still run.
	 */
	private val costaToolbar: CostaToolbar_new?
	// -1 until the app bar's total scroll range has been read
	private var scrollRange = -1
	// Offset from the previous callback, so a repeated zero offset can be skipped
	private var lastOffset = 0
	private val coverBlurView: BlurredView
	private val infoContainerView: View

	private val expandedIconColor: Int
	private val collapsedIconColor: Int

	/**
	 * Passing the unset range -1 makes isExpandedPivot true, so the toolbar starts in the expanded
	 * icon colour before any scroll; CENTER_CROP keeps both cover images filling the view while
	 * they are scaled.
	 */
	constructor(costaToolbar: CostaToolbar_new?, coverBlurView: BlurredView, infoContainerView: View, expandedIconColor: Int = 0, collapsedIconColor: Int = 0) {
		this.costaToolbar = costaToolbar
		this.coverBlurView = coverBlurView
		this.infoContainerView = infoContainerView
		this.expandedIconColor = expandedIconColor
		this.collapsedIconColor = collapsedIconColor

		if (costaToolbar != null) {
			updateScrollBehavior(costaToolbar, scrollRange, 0)
		}
		coverBlurView.findViewById<ImageView>(R.id.blurredview_origin_img)?.scaleType = ImageView.ScaleType.CENTER_CROP
		coverBlurView.findViewById<ImageView>(R.id.blurredview_blurred_img)?.scaleType = ImageView.ScaleType.CENTER_CROP
	}

	override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
		// Once the range is known, a zero offset that repeats the previous zero offset is ignored.
		if (scrollRange != -1 && verticalOffset == 0 && lastOffset == 0) {
			return
		}
		lastOffset = verticalOffset
		if (scrollRange == -1) {
			scrollRange = appBarLayout.totalScrollRange
		}
		// verticalOffset is 0 when fully expanded and negative while collapsing, so scroll is the
		// still visible part of the range: range 600 and offset -150 give 450.
		val scroll = scrollRange + verticalOffset

		costaToolbar?.let {
			updateScrollBehavior(it, scroll, verticalOffset)
		}

		blurCover(coverBlurView, scrollRange, scroll)
		alpha(infoContainerView, scrollRange, scroll)
		scaleCover(coverBlurView, scrollRange, scroll)
	}

	private fun updateScrollBehavior(toolbar: CostaToolbar_new, scroll: Int, offset: Int) {
		Timber.d("scroll value: $scroll")
		val isExpandedPivot = isExpandedPivot(toolbar, scroll)

		onScrollProgress(isExpandedPivot, offset)

		if (isExpandedPivot) {
			toolbar.updateColor(expandedIconColor)
		} else {
			toolbar.updateColor(collapsedIconColor)
		}
	}

	// Treated as expanded while more than twice the toolbar height is still visible
	private fun isExpandedPivot(toolbar: View, scroll: Int)
			= scroll == -1 || scroll > toolbar.height * 2

	open fun onScrollProgress(isExpanded: Boolean, offset: Int) {}

	/**
	 * Squaring makes the fade steeper near collapse: scroll 450 of 600 gives 0.75, so alpha is
	 * 0.5625.
	 */
	private fun alpha(view: View, scrollRange: Int, scroll: Int) {
		val a = scroll / scrollRange.toFloat()
		view.alpha = Math.min(1.0f, a * a)
	}

	private fun blurCover(blurView: BlurredView, scrollRange: Int, scroll: Int) {
		val extra = blurView.height.toFloat()
		val offset = scrollRange - scroll.toFloat()
		// Once the cover's height has been scrolled, the blur is no longer updated and keeps its
		// last level.
		if (offset > extra) {
			return
		}
		// Full blur is reached at half the cover height: a 400 px cover scrolled 150 px gives
		// 150/400*2 = 0.75, so level 75; levels under 15 turn the blurred layer off.
		var alpha = (Math.min(1f, offset / extra * 2) * 100).toInt()
		if (alpha < 15) {
			alpha = 0
			blurView.disableBlurredView()
		} else {
			blurView.enableBlurredView()
		}
		Log.d("test", "alpha level: " + alpha)
		blurView.setBlurredLevel(alpha)
	}

	private fun scaleCover(blurView: BlurredView, scrollRange: Int, scroll: Int) {
		val extra = blurView.height.toFloat()
		val offset = scrollRange - scroll.toFloat()

		if (offset > extra) {
			return
		}

		// Rises from 1 when fully expanded to 1.5 after one cover height, e.g. 1 + 150/400*0.5 =
		// 1.1875, and is applied to both stacked images so they stay aligned.
		val scaleFactor = 1f + offset / extra * 0.5f
		val originView = blurView.findViewById<ImageView>(R.id.blurredview_origin_img)
		val blurredView = blurView.findViewById<ImageView>(R.id.blurredview_blurred_img)
		originView.scaleX = scaleFactor
		originView.scaleY = scaleFactor
		blurredView.scaleX = scaleFactor
		blurredView.scaleY = scaleFactor
	}

}
