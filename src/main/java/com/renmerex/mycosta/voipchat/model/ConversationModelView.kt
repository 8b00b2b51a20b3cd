/*
 * Holds one conversation row's display data: the peer's names, the last message text, an optional
 * picture, a time value, a badge count and a friendship status.
 */
package com.renmerex.mycosta.voipchat.model

import android.graphics.Bitmap

import com.renmerex.mycosta.database.chat.FriendshipStatus

data class ConversationModelView(val username: String,
                                 val nickname: String,
                                 val lastMsg: String,
                                 val bitmap: Bitmap?,
                                 val time: Long,
                                 val badge: Int,
                                 val type: FriendshipStatus)
