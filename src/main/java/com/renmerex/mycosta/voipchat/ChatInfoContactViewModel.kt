/*
 * Sends removal of a contact's conversation or friendship to the chat repository; jid must be set
 * before either call.
 */
package com.renmerex.mycosta.voipchat

import android.arch.lifecycle.ViewModel
import com.renmerex.mycosta.repository.ChatRepository

class ChatInfoContactViewModel : ViewModel() {

    fun removeConversation() {
        ChatRepository.getInstance().removeAllMessagesFromConversationWith(jid)
    }

    fun removeFriendship() {
        ChatRepository.getInstance().removeFriendship(jid)
    }

    lateinit var jid: String
}
