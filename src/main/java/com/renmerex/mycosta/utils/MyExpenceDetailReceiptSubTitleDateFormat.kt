package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

/**
 * Date and 24-hour time joined by " - ", e.g. "05 Mar 2024 - 14:30".
 */
val myExpenceDetailReceiptSubTitleDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("dd MMM yyyy - HH:mm", CostaDateUtils.dateLocale)
}
