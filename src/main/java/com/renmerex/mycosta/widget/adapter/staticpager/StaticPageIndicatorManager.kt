/*
 * Builds the dot list for a horizontal page indicator and installs it on a RecyclerView.
 * applyStaticPageIndicator sets the layout manager, the spacing decoration and a fresh adapter,
 * then fills the adapter from createItemList. With no fixed dot count there is one dot per page.
 * Otherwise a window of dots is shown, in which the selected dot is pinned to a slot and edge dots
 * shrink when pages overflow the window.
 */
package com.renmerex.mycosta.widget.adapter.staticpager

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.renmerex.mycosta.widget.decoration.SpacesItemDecoration
import kotlin.math.min

object StaticPageIndicatorManager {

    private const val SMALL_INDICATOR_SCALE = 0.7F

    /**
     * Replaces the layout manager and adapter on every call, but the decoration is added, so
     * calling it again on the same view adds a further spacing decoration. The default
     * fixedElementCount of -1 selects the one-dot-per-page mode.
     */
    fun applyStaticPageIndicator(
        recyclerView: RecyclerView,
        normalIconResId: Int,
        selectedIconResId: Int,
        spacing: Int,
        totElementCount: Int,
        currentSelectedElementIndex: Int,
        fixedElementCount: Int = -1,
        startFromPosition: Int = 0
    ) {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(SpacesItemDecoration(spacing, 0))
            adapter = StaticPageIndicatorAdapter(
                normalIconResId,
                selectedIconResId
            ).apply {
                updateData(
                    createItemList(
                        totElementCount,
                        currentSelectedElementIndex,
                        fixedElementCount,
                        startFromPosition
                    )
                )
            }
        }
    }

    private fun createItemList(
        tot: Int,
        selectedIndex: Int,
        fixedElementCount: Int,
        startFromPosition: Int
    ): ArrayList<StaticPageIndicatorItem> {
        // Clamps an out-of-range selection to the last page, e.g. selectedIndex 12 with tot 10
        // gives 9.
        val fixedSelectedIndex = min(selectedIndex, tot - 1)

        // With tot 0 the range 0..-1 is empty and an empty list is returned; a negative selection
        // leaves every dot unselected.
        if (fixedElementCount <= 0) {
            return ArrayList<StaticPageIndicatorItem>().apply {
                for (i in 0..tot.dec()) {
                    add(StaticPageIndicatorItem(i == fixedSelectedIndex))
                }
            }
        }

        // The window never has more dots than there are pages; with tot <= 0 the list stays empty
        // and the else branch below selects nothing.
        val elementCount = min(fixedElementCount, tot)

        val elements = ArrayList<StaticPageIndicatorItem>().apply {
            for (i in 0..elementCount.dec()) {
                add(StaticPageIndicatorItem(false))
            }
        }

        if (elements.size > 1) {
            when {
                // Pages up to startFromPosition map one-to-one onto dots, e.g. with
                // startFromPosition 0 page 0 lights dot 0.
                fixedSelectedIndex <= startFromPosition -> {
                    elements[fixedSelectedIndex].isSelected = true
                }
                // The last two pages pin to the last two dots; any other page sits on the middle
                // dot when pages overflow the window, e.g. 5 dots gives slot 2.
                fixedSelectedIndex == tot.dec() -> {
                    elements[elements.size.dec()].isSelected = true
                }
                fixedSelectedIndex == tot - 2 -> {
                    elements[elements.size - 2].isSelected = true
                }
                else -> {
                    elements[if (tot > elementCount) elementCount / 2 else fixedSelectedIndex].isSelected = true
                }
            }

            // Shrinks the ends only when pages overflow the window. For example, 5 dots and 10
            // pages with page 8 selected put the selection on slot 3, past the middle slot 2, so
            // only dot 0 is scaled to 0.7 to hint at earlier pages.
            if (tot > elementCount) {
                val middleIndex = elementCount / 2
                val selectedPageIndex = elements.indexOfFirst { it.isSelected }
                when {
                    selectedPageIndex == -1 || selectedPageIndex == middleIndex -> {
                        elements[0].dimensionScale = SMALL_INDICATOR_SCALE
                        elements[elements.size.dec()].dimensionScale = SMALL_INDICATOR_SCALE
                    }

                    selectedPageIndex < middleIndex -> {
                        elements[elements.size.dec()].dimensionScale = SMALL_INDICATOR_SCALE
                    }

                    selectedPageIndex > middleIndex -> {
                        elements[0].dimensionScale = SMALL_INDICATOR_SCALE
                    }
                }
            }
        } else {
            // A window of one dot always shows that dot as selected, whatever the page.
            elements.firstOrNull()?.isSelected = true
        }
        return elements
    }
}
