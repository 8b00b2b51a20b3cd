/*
 * Group entry holding its child rows; only isExpanded can change after construction.
 */
package com.renmerex.mycosta.logbook.ui.recycler

class Father(
        val title: String,
        val items: ArrayList<Child>,
        val shouldExpand: Boolean = false,
        var isExpanded: Boolean = false) : Element
