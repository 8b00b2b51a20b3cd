/*
 * Shared lazy formatter for 24-hour hour:minute text such as 09:30, default zone.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

val itineraryDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("HH:mm", CostaDateUtils.dateLocale)
}
