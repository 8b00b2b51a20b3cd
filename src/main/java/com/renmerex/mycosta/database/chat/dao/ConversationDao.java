/*
 * Declares the Room data-access contract for ChatConversation rows. Reads return RxJava Singles
 * that query when subscribed. Inserts, updates, deletes and the unread reset run at once on the
 * calling thread and return a row id or a count of changed rows.
 */
package com.renmerex.mycosta.database.chat.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.renmerex.mycosta.database.chat.ChatConversation;

import io.reactivex.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface ConversationDao {

    @Query("SELECT * FROM ChatConversation")
    Single<List<ChatConversation>> loadConversations();

    /**
     * This query and the two below match jid with SQL LIKE, so % and _ in the argument act as
     * wildcards and ASCII letters compare case-insensitively.
     */
    @Query("SELECT * FROM ChatConversation WHERE jid LIKE :jid")
    Single<ChatConversation> loadConversation(String jid);

    @Query("SELECT COUNT(*) FROM ChatConversation WHERE jid LIKE :jid")
    Single<Integer> conversationForJid(String jid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public Long insertConversation(ChatConversation conversation);

    @Update
    public int updateConversation(ChatConversation conversation);

    @Delete
    public int deleteConversation(ChatConversation conversation);

    @Query("UPDATE ChatConversation SET unread_messages = '0' WHERE jid LIKE :jid")
    public int readedConversation(@NotNull String jid);
}
