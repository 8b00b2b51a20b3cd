/*
 * Provides a lazily built, per-user Room database holding chat conversations and messages, with
 * enum columns stored through the two type converters. The file name is fixed from the stored chat
 * JID when the instance is first built. Later JID changes therefore only take effect after the
 * cached instance is cleared.
 */
package com.renmerex.mycosta.database.chat;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

import com.renmerex.mycosta.CostaApplication;
import com.renmerex.mycosta.database.chat.dao.ConversationDao;
import com.renmerex.mycosta.database.chat.dao.MessageDao;
import com.renmerex.mycosta.storage.PreferenceStorageManager;

@Database(entities = {ChatConversation.class, ChatMessage.class}, version = 1, exportSchema = false)
@TypeConverters({FriendshipStatusConverters.class, MessageTypeConverters.class})
public abstract class ChatDatabase extends RoomDatabase {

    public abstract ConversationDao conversationDao();
    public abstract MessageDao messageDao();

    // Shared across the process; it stays tied to the JID read when it was first built.
    private static ChatDatabase sInstance;

    // Synchronized so that concurrent first calls cannot build two databases for the same user.
    public static synchronized ChatDatabase getInstance() {
        if (sInstance == null) {

            RoomDatabase.Callback roomCallBack = new RoomDatabase.Callback() {
                @Override
                public void onCreate(SupportSQLiteDatabase db) {
                }

                @Override
                public void onOpen(SupportSQLiteDatabase db) {
                }
            };

            Context context = CostaApplication.Companion.getContext().getApplicationContext();
            // The JID is appended to the file name, so each chat user gets a separate database
            // file; for example a jid of "a@b" gives "chat_db_a@b".
            String chatUserJid = PreferenceStorageManager.getInstance().getChatJid();
            // Main-thread queries are allowed, and the registered callback has empty create and
            // open hooks.
            sInstance = Room.databaseBuilder(context,
                    ChatDatabase.class, "chat_db_"+ chatUserJid).allowMainThreadQueries().addCallback(roomCallBack).build();
        }
        return sInstance;
    }

    // Clears the cached instance so the next call builds a new database.
    public void clearInstace(){
      sInstance = null;
    }
}
