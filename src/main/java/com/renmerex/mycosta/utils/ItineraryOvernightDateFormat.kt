/*
 * Day/month only; parsed text gets year 1970 because the pattern lacks a year.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

val itineraryOvernightDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("dd/MM", CostaDateUtils.dateLocale)
}
