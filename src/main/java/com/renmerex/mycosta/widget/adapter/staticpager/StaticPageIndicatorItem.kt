/*
 * State of one indicator dot: whether it is selected, and its drawing scale, 1f by default.
 */
package com.renmerex.mycosta.widget.adapter.staticpager

data class StaticPageIndicatorItem(
        var isSelected: Boolean,
        var dimensionScale: Float = 1f
)
