/*
 * Shared, lazily built formatter for 24-hour times such as 14:05, using CostaDateUtils.dateLocale.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

val agendaItemDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("HH:mm", CostaDateUtils.dateLocale)
}
