/*
 * Decides from a port's date and the board clock whether its excursions can still be sold, and the
 * second function builds on the first. The two treat a missing date differently: it counts as not
 * after the cut-off, but also as not sellable.
 */
package com.renmerex.mycosta.extensions

import com.renmerex.mycosta.network.excursions.ExcursionPorts
import com.renmerex.mycosta.utils.CostaDateUtils
import java.util.Date

/**
 * Hour of the board clock from which tomorrow's excursions are no longer sold; the same 19:00
 * threshold as the reminders for tomorrow's excursions.
 */
fun ExcursionPorts.isTomorrowAndIsAfterCutOffTime(): Boolean {
    val portDate = date ?: return false
    return CostaDateUtils.isTomorrow(Date(portDate)) && CostaDateUtils.isAfterNineteen(Date(boardTime()))
}

/**
 * True when the port can no longer be sold: no date, a day before today (board clock), or
 * tomorrow after the cut-off.
 */
fun ExcursionPorts.shouldShowZeroExcursions(): Boolean {
    val portDate = date ?: return true
    return CostaDateUtils.isBeforeToday(portDate) || isTomorrowAndIsAfterCutOffTime()
}
