/*
 * Shared lazy formatter for dashed year-month-day text, pinned to UTC.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat
import java.util.TimeZone

val loginOnBoardFormat: SimpleDateFormat by lazy {
    val formatter = SimpleDateFormat("yyyy-MM-dd", CostaDateUtils.dateLocale)
    // A parsed day therefore starts at UTC midnight, independent of device zone.
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    formatter
}
