/*
 * Eight digits, year first, so the strings sort lexically in chronological order.
 */
package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

val myMomentsDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("yyyyMMdd", CostaDateUtils.dateLocale)
}
