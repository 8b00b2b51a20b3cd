/*
 * Row data for a logbook list entry; every field has an empty or zero default, so any of them can
 * be left out.
 */
package com.renmerex.mycosta.logbook.ui.recycler

import com.renmerex.mycosta.network.logbook.PPAAsset
import com.renmerex.mycosta.network.restaurant.Restaurant

class Child(
        val promotions: List<PPAAsset> = emptyList(),
        val hours: List<PPAAsset> = emptyList(),
        val restaurants: List<Restaurant> = emptyList(),
        val title: String = "",
        val viewType: Int = 0) : Element
