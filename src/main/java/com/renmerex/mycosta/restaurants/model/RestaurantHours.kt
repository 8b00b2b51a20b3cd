/*
 * Collects one day's hour strings; getHours returns one per line, or an empty string if none were
 * added.
 */
package com.renmerex.mycosta.restaurants.model

class RestaurantHours(val day: String) {
    private val hours = mutableListOf<String>()

    fun addHour(hour: String) {
        hours.add(hour)
    }

    fun getHours(): String{
        return hours.joinToString(separator = "\n")
    }
}
