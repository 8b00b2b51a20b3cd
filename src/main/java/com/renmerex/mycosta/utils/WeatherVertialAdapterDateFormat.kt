package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

/**
 * EEEE gives the full weekday name, e.g. "Tuesday 05/03".
 */
val weatherVertialAdapterDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("EEEE dd/MM", CostaDateUtils.dateLocale)
}
