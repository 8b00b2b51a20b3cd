/*
 * A ViewPager that takes its height from its children while measuring, instead of only from the
 * parent's constraints.
 */
package com.renmerex.mycosta.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

class DynamicHeightViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    // Sizes the pager to its tallest child
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpecCopy = 0
        val childCount = getChildCount()

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // An UNSPECIFIED height spec lets each child report its natural height, not limited by
            // the pager's incoming spec.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if(h > heightMeasureSpecCopy) {
                heightMeasureSpecCopy = h
            }
        }

        // Children of 120 and 300 px give an EXACTLY spec of 300; with no children, or all heights
        // zero, the parent's original spec is passed on unchanged.
        val heightMeasureSpec = if (heightMeasureSpecCopy != 0) View.MeasureSpec.makeMeasureSpec(heightMeasureSpecCopy, View.MeasureSpec.EXACTLY) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
