/*
 * Two-digit year; parsing places it within about 80 years before and 20 after now.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

val myExpenceTotalDetailDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("dd/MM/yy", CostaDateUtils.dateLocale)
}
