/*
 * Drives the same collapsing-header effect from AppBarLayout offsets as the single-colour variant:
 * cover blur and scale, an info container fade and a toolbar colour switch. The difference is that
 * the toolbar's centre title colour is switched too, alongside the icon colour. All effects read a
 * scroll range that is cached on the first callback, and onScrollProgress is an empty hook that
 * subclasses may override.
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

open class ScaleBlurOffsetChangedListenerDifferentModuleColor:
		AppBarLayout.OnOffsetChangedListener {

	private val costaToolbar: CostaToolbar_new?
	private val coverBlurView: BlurredView
	/**
	 * Its alpha follows the square of the visible scroll fraction, reaching 0 when fully
	 * collapsed.
	 */
	private val infoContainerView: View
	// -1 until the app bar's total scroll range has been read
	private var scrollRange = -1
	// Offset from the previous callback, so a repeated 0 can be skipped
	private var lastOffset = 0

	private val expandedIconColor: Int
	private val collapsedIconColor: Int
	private val expandedTitleColor: Int
	private val collapsedTitleColor: Int

	/**
	 * The constructor's updateScrollBehavior call with range -1 counts as expanded and applies
	 * both expanded colours. The updateColor call after it sets the expanded icon colour again.
	 */
	constructor(costaToolbar: CostaToolbar_new?, coverBlurView: BlurredView, infoContainerView: View, expandedIconColor: Int = 0, expandedTitleColor: Int = 0, collapsedIconColor: Int = 0, collapsedTitleColor: Int = 0) {
		this.costaToolbar = costaToolbar
		this.coverBlurView = coverBlurView
		this.infoContainerView = infoContainerView
		this.expandedIconColor = expandedIconColor
		this.expandedTitleColor = expandedTitleColor
		this.collapsedIconColor = collapsedIconColor
		this.collapsedTitleColor = collapsedTitleColor

		if (costaToolbar != null) {
			updateScrollBehavior(costaToolbar, scrollRange, 0)
		}
		costaToolbar?.updateColor(expandedIconColor)
		coverBlurView.findViewById<ImageView>(R.id.blurredview_origin_img)?.scaleType = ImageView.ScaleType.CENTER_CROP
		coverBlurView.findViewById<ImageView>(R.id.blurredview_blurred_img)?.scaleType = ImageView.ScaleType.CENTER_CROP
	}

	override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
		// After the range is cached, an offset of 0 is skipped only when it repeats the previous
		// one, so returning to the fully expanded position re-applies colours and effects.
		if (scrollRange != -1 && verticalOffset == 0 && lastOffset == 0) {
			return
		}
		lastOffset = verticalOffset
		if (scrollRange == -1) {
			scrollRange = appBarLayout.totalScrollRange
		}
		// scroll is the visible remainder of the range: a range of 600 with an offset of -200
		// gives 400.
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

		// The icon and title colours always change together. With a 56 px toolbar, the switch to
		// collapsed colours happens once scroll drops to 112 or below.
		if (isExpandedPivot) {
			toolbar.updateColor(expandedIconColor)
			toolbar.updateCenterColor(expandedTitleColor)
		} else {
			toolbar.updateColor(collapsedIconColor)
			toolbar.updateCenterColor(collapsedTitleColor)
		}
	}

	// Treated as expanded while more than twice the toolbar height is still visible
	private fun isExpandedPivot(toolbar: View, scroll: Int)
			= scroll == -1 || scroll > toolbar.height * 2

	/**
	 * This is called before the colours change, and only when a toolbar was given, including once
	 * from the constructor with offset 0.
	 */
	open fun onScrollProgress(isExpanded: Boolean, offset: Int) {}

	/**
	 * The fraction is squared, so 400 of 600 gives about 0.667 and an alpha of about 0.444.
	 */
	private fun alpha(view: View, scrollRange: Int, scroll: Int) {
		val a = scroll / scrollRange.toFloat()
		view.alpha = Math.min(1.0f, a * a)
	}

	private fun blurCover(blurView: BlurredView, scrollRange: Int, scroll: Int) {
		val extra = blurView.height.toFloat()
		val offset = scrollRange - scroll.toFloat()
		if (offset > extra) {
			return
		}
		// The blur level goes from 0 to 100 over the first half of the cover height. Levels below
		// 15 are set to 0 and the blurred layer is switched off, so a small scroll leaves the
		// cover sharp.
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

		// The factor runs from 1 to 1.5 across one cover height. Both images get the same factor,
		// so the sharp and blurred layers stay in register.
		val scaleFactor = 1f + offset / extra * 0.5f
		val originView = blurView.findViewById<ImageView>(R.id.blurredview_origin_img)
		val blurredView = blurView.findViewById<ImageView>(R.id.blurredview_blurred_img)
		originView.scaleX = scaleFactor
		originView.scaleY = scaleFactor
		blurredView.scaleX = scaleFactor
		blurredView.scaleY = scaleFactor
	}

}
