package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

/**
 * Pattern letters are case-sensitive: mm is minute of hour, DD is day of year.
 */
val cruiseFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("yymmDD",
            CostaDateUtils.dateLocale)
}
