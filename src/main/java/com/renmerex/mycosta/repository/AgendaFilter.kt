/*
 * Holds one agenda filter option and its selection flags; instances sort by title with
 * case-sensitive String comparison, so "Zoo" precedes "apple".
 */
package com.renmerex.mycosta.repository

data class AgendaFilter(val type: Int,var title: String, var exists: Boolean = false, var selected: Boolean = false, var checkBoxSelected : Boolean = false): Comparable<AgendaFilter> {
    override fun compareTo(other: AgendaFilter): Int =
        if (title < other.title)
            -1
        else if (title > other.title)
            1
        else
            0
}
