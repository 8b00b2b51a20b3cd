package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

/**
 * Numeric date plus time, e.g. "05/03/2024 - 14:30".
 */
val myExpenceReceiptDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("dd/MM/yyyy - HH:mm", CostaDateUtils.dateLocale)
}
