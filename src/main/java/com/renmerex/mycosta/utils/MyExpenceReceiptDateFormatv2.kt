/*
 * Shared lazy formatter for time of day only, 24-hour, such as 18:45.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

val myExpenceReceiptDateFormatv2: SimpleDateFormat by lazy {
    SimpleDateFormat("HH:mm", CostaDateUtils.dateLocale)
}
