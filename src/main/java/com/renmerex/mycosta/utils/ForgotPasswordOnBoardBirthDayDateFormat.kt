/*
 * Shared lazy formatter for slash-separated day/month/four-digit-year text in the default zone.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

val forgotPasswordOnBoardBirthDayDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("dd/MM/yyyy", CostaDateUtils.dateLocale)
}
