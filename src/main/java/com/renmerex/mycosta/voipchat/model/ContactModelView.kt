/*
 * Holds a chat contact's display data, keyed by an XMPP bare address; Parcelize generates the
 * parcel code so it can travel in bundles and intents.
 */
package com.renmerex.mycosta.voipchat.model

import android.graphics.Bitmap
import android.os.Parcelable

import com.renmerex.mycosta.database.chat.FriendshipStatus

import kotlinx.android.parcel.Parcelize

import org.jxmpp.jid.BareJid

/**
 * Only the friendship status can change after construction, and it defaults to NONE.
 */
@Parcelize
data class ContactModelView(val jid: BareJid,
                            val name: String,
                            val username: String,
                            val bitmap: Bitmap?,
                            var friendshipStatus: FriendshipStatus = FriendshipStatus.NONE,
                            val isPublic: Boolean) : Parcelable
