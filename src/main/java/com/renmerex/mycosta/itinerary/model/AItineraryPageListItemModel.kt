/*
 * Base for itinerary list item models, each carrying a string type tag.
 */
package com.renmerex.mycosta.itinerary.model

abstract class AItineraryPageListItemModel(val type: String)
