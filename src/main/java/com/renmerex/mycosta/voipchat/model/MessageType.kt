/*
 * Lists message delivery states, each constructed with an integer code.
 */
package com.renmerex.mycosta.voipchat.model

enum class MessageType(code: Int) {
    RECEIVEDMESSAGE(6),
    MESSAGEARRIVEDTOSERVER(3),
    MESSAGEARRIVEDTOUSER(4),
    MESSAGENOTSEND(5),
    MESSAGENONE(8)
}
