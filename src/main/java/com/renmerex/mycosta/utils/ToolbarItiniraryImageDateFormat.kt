package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

/**
 * EEE gives the abbreviated weekday, e.g. "Tue 05 March 2024".
 */
val toolbarItiniraryImageDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("EEE dd MMMM yyyy", CostaDateUtils.dateLocale)
}
