/*
 * Common type of Father and Child, so a view holder's bind accepts either.
 */
package com.renmerex.mycosta.logbook.ui.recycler

interface Element
