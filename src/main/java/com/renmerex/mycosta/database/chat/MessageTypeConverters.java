/*
 * Converts MessageType to and from the integer stored in the message_type column, using codes 3
 * through 7. Values outside that range fail instead of getting a default.
 */
package com.renmerex.mycosta.database.chat;

import android.arch.persistence.room.TypeConverter;

import com.renmerex.mycosta.voipchat.model.MessageType;

public class MessageTypeConverters {
    @TypeConverter
    public static int fromStatus(MessageType messageType){
        // A null messageType makes the switch throw NullPointerException; any constant not listed
        // reaches the default and throws IllegalStateException.
        switch (messageType){
            case MESSAGEARRIVEDTOSERVER: return 3;
            case MESSAGEARRIVEDTOUSER: return 4;
            case MESSAGENOTSEND: return 5;
            case RECEIVEDMESSAGE: return 6;
            case MESSAGENONE: return 7;
            default: throw new IllegalStateException("Unrecognized status");
        }
    }

    @TypeConverter
    public static MessageType fromInt(int statusString){
        // Only 3 to 7 are accepted; for example 0 or 8 throws IllegalStateException instead of
        // mapping to MESSAGENONE.
        switch (statusString){
            case 3: return MessageType.MESSAGEARRIVEDTOSERVER;
            case 4: return MessageType.MESSAGEARRIVEDTOUSER;
            case 5: return MessageType.MESSAGENOTSEND;
            case 6: return MessageType.RECEIVEDMESSAGE;
            // MESSAGENONE has its own code, 7, so a stored 7 reads back as MESSAGENONE.
            case 7: return MessageType.MESSAGENONE;
            default: throw new IllegalStateException("Unrecognized status");
        }
    }
}
