/*
 * Shared lazy 24-hour hour:minute formatter fixed to UTC.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat
import java.util.TimeZone

val restaurantDateFormatMDR: SimpleDateFormat by lazy {
    val sdf = SimpleDateFormat("HH:mm", CostaDateUtils.dateLocale)
    // In UTC, parsing 14:05 yields exactly 50,700,000 ms, no zone offset added.
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    sdf
}
