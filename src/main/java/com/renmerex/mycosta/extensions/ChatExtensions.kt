/*
 * Maps chat usernames to bare JIDs and builds the roster lookup, the roster addition and the
 * friendship reading on that single conversion, so every roster call here follows the same domain
 * rule.
 */
package com.renmerex.mycosta.extensions

import com.renmerex.mycosta.database.chat.FriendshipStatus
import com.renmerex.mycosta.repository.ChatConstants

import org.jivesoftware.smack.roster.Roster
import org.jivesoftware.smack.roster.RosterEntry
import org.jivesoftware.smack.roster.packet.RosterPacket

import org.jxmpp.jid.EntityBareJid
import org.jxmpp.jid.impl.JidCreate

/**
 * The chat JID of a chat username (localpart), e.g. "1234" becomes "1234@<chat domain>". A string
 * that already holds a domain is taken as it is.
 */
fun String.createBareJid(): EntityBareJid {
    // Any "@" counts as a domain being present; entityBareFrom throws when the text does not form
    // a valid bare JID.
    return if (contains("@")) {
        JidCreate.entityBareFrom(this)
    } else {
        JidCreate.entityBareFrom("$this@${ChatConstants.chatDomain}")
    }
}

/**
 * The roster entry of a chat username, or null when the roster does not hold it.
 */
fun Roster.findFromJid(username: String): RosterEntry? {
    return getEntry(username.createBareJid())
}

/**
 * The friendship of this contact from the user's side: TO the contact asked us, FROM we asked the
 * contact (also while our request is still pending), BOTH friends, NONE otherwise.
 */
fun RosterEntry.friendShipStatus(): FriendshipStatus {
    return when (type) {
        RosterPacket.ItemType.to -> FriendshipStatus.TO
        RosterPacket.ItemType.from -> FriendshipStatus.FROM
        RosterPacket.ItemType.both -> FriendshipStatus.BOTH
        // Only the none type looks at the pending flag; a pending request on any other type does
        // not change the result.
        RosterPacket.ItemType.none -> if (isSubscriptionPending) FriendshipStatus.FROM else FriendshipStatus.NONE
        else -> FriendshipStatus.NONE
    }
}

/**
 * Adds the chat username to the roster under the entry name [name] and asks for the contact's
 * presence.
 */
fun Roster.addEntry(name: String, username: String) {
    // The null groups argument leaves the new entry outside every roster group.
    createEntry(username.createBareJid(), name, null)
}
