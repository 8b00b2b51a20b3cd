/*
 * Shared lazy formatter for 24-hour time with seconds, such as 14:05:30.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

val restaurantsOriginalHourFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("HH:mm:ss", CostaDateUtils.dateLocale)
}
