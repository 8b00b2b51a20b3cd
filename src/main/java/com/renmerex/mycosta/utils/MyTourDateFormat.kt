/*
 * Shared lazy formatter for day/month/two-digit-year text, default zone, locale from
 * CostaDateUtils.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

val myTourDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("dd/MM/yy", CostaDateUtils.dateLocale)
}
