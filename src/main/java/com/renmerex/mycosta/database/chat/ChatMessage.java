/*
 * Room entity for one chat message: an auto-numbered id, the stanza id, body, sender name, receive
 * time and a delivery type stored through a type converter. It also carries a transient, in-memory
 * notification flag.
 */
package com.renmerex.mycosta.database.chat;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import com.renmerex.mycosta.voipchat.model.MessageType;

@Entity
public class ChatMessage{

    /**
     * An id of 0 lets SQLite assign the next value when the message is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "stanza_id")
    public String stanzaId;
    @ColumnInfo
    public String body;
    @ColumnInfo(name = "name")
    public String name;
    /**
     * Transient fields are not stored, so the flag is false on every message loaded from the
     * database.
     */
    public transient boolean isNotificated = false;
    @ColumnInfo(name = "date_received")
    public Long dateReceived;
    /**
     * Stored as an integer code from 3 to 7 through MessageTypeConverters.
     */
    @ColumnInfo(name = "message_type")
    @TypeConverters(MessageTypeConverters.class)
    private MessageType messageType;

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    /**
     * Only body and name are printed; id, stanza id, time and type are left out.
     */
    @Override
    public String toString() {
        return "ChatMessage{" +
                "body='" + body + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
