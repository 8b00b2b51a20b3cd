package com.renmerex.mycosta.utils

import java.text.SimpleDateFormat

/**
 * Short month name, e.g. "05 Mar 2024".
 */
val toolbarItiniraryDateFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("dd MMM yyyy", CostaDateUtils.dateLocale)
}
