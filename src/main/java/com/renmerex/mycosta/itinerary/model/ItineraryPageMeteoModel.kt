/*
 * Weather entry: an integer type plus two label-and-value rows.
 */
package com.renmerex.mycosta.itinerary.model

class ItineraryPageMeteoModel(
        val type: Int,
        val firstRow: Pair<String, String>,
        val secondRow: Pair<String, String>)
