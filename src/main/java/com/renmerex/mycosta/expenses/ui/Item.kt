/*
 * Holds one expense row's text values plus an Int who field.
 */
package com.renmerex.mycosta.expenses.ui

data class Item(val title: String? = "",
                val amount: String,
                val currency: String = "",
                val who: Int)
