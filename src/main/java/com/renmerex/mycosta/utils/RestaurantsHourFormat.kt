/*
 * Shared lazy formatter for 24-hour hour:minute text in the default time zone.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

val restaurantsHourFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("HH:mm", CostaDateUtils.dateLocale)
}
