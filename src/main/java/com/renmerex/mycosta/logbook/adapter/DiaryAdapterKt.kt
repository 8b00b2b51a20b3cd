/*
 * Declares a file-private constant holding the diary event row layout id.
 */
@file:JvmName("DiaryAdapterKt")

package com.renmerex.mycosta.logbook.adapter

import com.renmerex.mycosta.R

private const val TYPE_DIARY_EVENT = R.layout.item_diary_event_list
