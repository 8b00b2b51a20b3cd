/*
 * Room entity for one chat conversation, keyed by the partner's JID, with its latest message,
 * time, unread count and friendship status.
 */
package com.renmerex.mycosta.database.chat;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.NonNull;

@Entity
public class ChatConversation{

    /**
     * Saving a conversation with an existing jid targets the same row.
     */
    @ColumnInfo(name = "jid")
    @PrimaryKey
    @NonNull
    public String jid;

    @ColumnInfo(name = "most_recent_message")
    public String mostRecentMessage;

    @ColumnInfo(name = "timestamp")
    public Long timestamp;

    @ColumnInfo(name = "unread_messages")
    public Integer unreadMessages;

    /**
     * Stored as an INTEGER column named friendshipStatus; the converter writes null as 0, which
     * reads back as NONE.
     */
    @TypeConverters(FriendshipStatusConverters.class)
    private FriendshipStatus friendshipStatus;

    public void setFriendshipStatus(FriendshipStatus friendshipStatus) {
        this.friendshipStatus = friendshipStatus;
    }

    public FriendshipStatus getFriendshipStatus() {
        return friendshipStatus;
    }
}
