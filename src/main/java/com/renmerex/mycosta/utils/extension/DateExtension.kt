/*
 * Adds a Date check that holds only before the repository's board time and when the date is not
 * today.
 */
package com.renmerex.mycosta.utils.extension

import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.utils.CostaDateUtils
import java.util.Date

fun Date.isBeforeToday(): Boolean {
    val boardTime = CheckRepository.getInstance().boardTime

    return this.before(Date(boardTime)) && !CostaDateUtils.isToday(this)
}
