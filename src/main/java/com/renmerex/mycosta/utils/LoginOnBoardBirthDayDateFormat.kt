/*
 * Shared lazy formatter for year-month-day text with dashes, in the default time zone.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

val loginOnBoardBirthDayDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("yyyy-MM-dd", CostaDateUtils.dateLocale)
}
