/*
 * Card model with a title, a description, a coloured cover title and subtitle, and an action
 * string. The image comes from an optional URL (null by default) and a resource id (0 by default);
 * TYPE is passed to the base as its tag.
 */
package com.renmerex.mycosta.itinerary.model

import android.support.annotation.ColorInt

class ItineraryPageItemCardButtonModel(
        val title: String,
        val description: String,
        val coverTitle: String,
        @ColorInt val coverTitleColor: Int,
        val coverSubitle: String,
        @ColorInt val coverSubtitleColor: Int,
        val action: String,
        val urlImage: String? = null,
        val imageResId: Int = 0)
    : AItineraryPageListItemModel(TYPE) {

    companion object {
        const val TYPE = "cp_button_card"
    }
}
