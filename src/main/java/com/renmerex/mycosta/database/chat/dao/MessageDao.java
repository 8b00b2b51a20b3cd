/*
 * Declares the Room data-access contract for ChatMessage rows. Two loaders return RxJava Singles,
 * one filtered by name and one over the whole table. Insert, delete and the stanza-based update
 * and delete run at once and return a row id or a count, except deleteMessage, which returns
 * nothing.
 */
package com.renmerex.mycosta.database.chat.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.renmerex.mycosta.database.chat.ChatMessage;
import com.renmerex.mycosta.voipchat.model.MessageType;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface MessageDao {

    @Query("SELECT * FROM chatmessage WHERE name LIKE :username")
    Single<List<ChatMessage>> loadMessages(String username);

    @Query("SELECT * FROM chatmessage")
    Single<List<ChatMessage>> loadMessages();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public Long insertMessage(ChatMessage message);

    @Delete
    void deleteMessage(ChatMessage message);

    @Query("DELETE FROM chatmessage WHERE name LIKE :username")
    public int deleteMessagesFor(String username);

    /**
     * Filters here and below use LIKE on name and stanza_id, so % and _ in the arguments act as
     * wildcards. messageType is stored as an integer through MessageTypeConverters.
     */
    @Query("UPDATE chatmessage SET message_type = :messageType WHERE stanza_id LIKE :stanzaId")
    public int updateMessage(String stanzaId, MessageType messageType);

    @Query("DELETE FROM chatmessage WHERE name LIKE :username AND stanza_id LIKE :stanzaID")
    public int deleteFakeMessagesForJid(String username, String stanzaID);

}
