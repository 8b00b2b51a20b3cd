/*
 * Holds display values for an on-board credit row; its text fields default to empty but stay
 * nullable, and isHost has no default.
 */
package com.renmerex.mycosta.expenses.ui

data class ItemOnBoardCredits(val title: String? = "",
                              val name: String? = "",
                              val cabin: String? = "",
                              val amount: String? = "",
                              val subtitle:String? = "",
                              val currency: String = "",
                              val isHost: Boolean)
