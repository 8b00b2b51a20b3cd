/*
 * Treats an agenda filter as selected only when it exists and is selected.
 */
@file:JvmName("MyAgendaRepositoryKt")

package com.renmerex.mycosta.repository

fun AgendaFilter.isSelected(): Boolean {
    return exists && selected
}
