package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

/**
 * Full month name in the app locale, e.g. "05 March 2024".
 */
val cruiseDepartureDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("dd MMMM yyyy", CostaDateUtils.dateLocale)
}
