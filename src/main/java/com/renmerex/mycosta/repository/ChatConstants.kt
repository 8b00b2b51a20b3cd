/*
 * Server host, XMPP domain and client port read by ChatRepository.buildConnection.
 */
package com.renmerex.mycosta.repository

object ChatConstants {
    const val chatIp = "messaging.example"
    const val chatDomain = "messaging.example"
    const val chatPort = 5222
}
