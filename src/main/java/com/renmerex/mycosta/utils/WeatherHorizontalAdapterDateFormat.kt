package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

/**
 * E gives the abbreviated weekday, e.g. "Tue 05/03".
 */
val weatherHorizontalAdapterDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("E dd/MM", CostaDateUtils.dateLocale)
}
