package com.renmerex.mycosta.extensions

/**
 * During the cruise, some cities can be visited more than one day.
 * This enums is to mantain trace throughout various litle transaformation in the app about how this happen
 */
enum class OvernightType {
    /**
     * An unvisited or single-day stop is NONE; a multi-day stop moves FIRST, MIDDLE, LAST.
     */
    NONE, FIRST, MIDDLE, LAST
}
