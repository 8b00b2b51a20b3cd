package com.renmerex.mycosta.voipchat.model

/**
 * Chat Message Object used as parameter object
 */
data class ChatMessageModelView(val idMessage: String?, val from: String?, val bodyMessage: String?=null,
                                val time: Long, val messageType: MessageType = MessageType.RECEIVEDMESSAGE)
