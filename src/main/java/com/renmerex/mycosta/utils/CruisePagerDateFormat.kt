/*
 * Shared lazy formatter for two-digit day/month and a four-digit year, in the default time zone.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

val cruisePagerDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("dd/MM/yyyy", CostaDateUtils.dateLocale)
}
