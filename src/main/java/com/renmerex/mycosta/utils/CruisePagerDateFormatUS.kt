/*
 * Shared lazy formatter with the month first, as month-day-year with dashes, pinned to UTC.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat
import java.util.TimeZone

val cruisePagerDateFormatUS: SimpleDateFormat by lazy {
    val formatter = SimpleDateFormat("MM-dd-yyyy", CostaDateUtils.dateLocale)
    // Pinning to UTC keeps parse and format symmetric on any device zone.
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    formatter
}
