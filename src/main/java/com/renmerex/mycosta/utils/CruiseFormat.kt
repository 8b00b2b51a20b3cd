package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

/**
 * Pattern letters are case-sensitive: MM is month, dd is day of month.
 */
val cruiseFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("yyMMdd",
            CostaDateUtils.dateLocale)
}
