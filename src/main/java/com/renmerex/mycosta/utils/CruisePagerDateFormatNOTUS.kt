/*
 * Shared lazy formatter for dashed day-month-year text, pinned to UTC.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat
import java.util.TimeZone

val cruisePagerDateFormatNOTUS: SimpleDateFormat by lazy {
    val formatter = SimpleDateFormat("dd-MM-yyyy", CostaDateUtils.dateLocale)
    // Without this, the printed day follows the device zone and can differ for one instant.
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    formatter
}
