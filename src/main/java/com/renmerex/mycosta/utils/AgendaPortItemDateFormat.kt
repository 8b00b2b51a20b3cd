package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

/**
 * Short month name follows the app date locale, e.g. "05 Mar 2024".
 */
val agendaPortItemDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("dd MMM yyyy", CostaDateUtils.dateLocale)
}
