/*
 * Supplies the Room plumbing behind ChatDatabase. On first open it creates the two chat tables and
 * Room's master table, and after any migration it checks that the on-disk schema matches the
 * entities. It runs the registered callbacks on create and open. The open hook stores the live
 * database and starts the invalidation tracker that watches both tables. DAO implementations are
 * created lazily, once per database object, and clearAllTables empties both tables in one
 * transaction before compacting the file.
 */
package com.renmerex.mycosta.database.chat;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.renmerex.mycosta.database.chat.dao.ConversationDao;
import com.renmerex.mycosta.database.chat.dao.ConversationDao_Impl;
import com.renmerex.mycosta.database.chat.dao.MessageDao;
import com.renmerex.mycosta.database.chat.dao.MessageDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class ChatDatabase_Impl extends ChatDatabase {
  /**
   * volatile lets the unsynchronized first check in conversationDao see a fully built DAO
   * published by another thread.
   */
  private volatile ConversationDao _conversationDao;

  private volatile MessageDao _messageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version; the open helper compares the identity hash stored in
    // room_master_table with the first hash passed below to detect a schema that does not match
    // this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names and types must stay in step with the entity fields and with
        // validateMigration; friendshipStatus has no ColumnInfo, so the field name is used.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatConversation` (`jid` TEXT NOT NULL, `most_recent_message` TEXT, `timestamp` INTEGER, `unread_messages` INTEGER, `friendshipStatus` INTEGER, PRIMARY KEY(`jid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stanza_id` TEXT, `body` TEXT, `name` TEXT, `date_received` INTEGER, `message_type` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that Room reads back on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3a3d698f1c7ddc84244ddbc8e4951b2d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables; room_master_table is left for createAllTables to
        // overwrite.
        _db.execSQL("DROP TABLE IF EXISTS `ChatConversation`");
        _db.execSQL("DROP TABLE IF EXISTS `ChatMessage`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added through the builder, run in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker starts, because the tracker works through this
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after a migration: the expected schema is built by hand and compared with the one
      // read from disk, and any difference throws with both printed.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsChatConversation = new HashMap<String, TableInfo.Column>(5);
        // The arguments are name, SQL type, not-null flag and position in the primary key, where 1
        // is the first key column and 0 means none.
        _columnsChatConversation.put("jid", new TableInfo.Column("jid", "TEXT", true, 1));
        _columnsChatConversation.put("most_recent_message", new TableInfo.Column("most_recent_message", "TEXT", false, 0));
        _columnsChatConversation.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
        _columnsChatConversation.put("unread_messages", new TableInfo.Column("unread_messages", "INTEGER", false, 0));
        _columnsChatConversation.put("friendshipStatus", new TableInfo.Column("friendshipStatus", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatConversation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatConversation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatConversation = new TableInfo("ChatConversation", _columnsChatConversation, _foreignKeysChatConversation, _indicesChatConversation);
        final TableInfo _existingChatConversation = TableInfo.read(_db, "ChatConversation");
        // Any mismatch, such as a missing column or a changed type, stops the open instead of
        // letting queries hit a wrong schema.
        if (! _infoChatConversation.equals(_existingChatConversation)) {
          throw new IllegalStateException("Migration didn't properly handle ChatConversation(com.renmerex.mycosta.database.chat.ChatConversation).\n"
                  + " Expected:\n" + _infoChatConversation + "\n"
                  + " Found:\n" + _existingChatConversation);
        }
        final HashMap<String, TableInfo.Column> _columnsChatMessage = new HashMap<String, TableInfo.Column>(6);
        // id is the sole primary key; it is declared NOT NULL, so the not-null flag is true.
        _columnsChatMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChatMessage.put("stanza_id", new TableInfo.Column("stanza_id", "TEXT", false, 0));
        _columnsChatMessage.put("body", new TableInfo.Column("body", "TEXT", false, 0));
        _columnsChatMessage.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsChatMessage.put("date_received", new TableInfo.Column("date_received", "INTEGER", false, 0));
        _columnsChatMessage.put("message_type", new TableInfo.Column("message_type", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatMessage = new TableInfo("ChatMessage", _columnsChatMessage, _foreignKeysChatMessage, _indicesChatMessage);
        final TableInfo _existingChatMessage = TableInfo.read(_db, "ChatMessage");
        if (! _infoChatMessage.equals(_existingChatMessage)) {
          throw new IllegalStateException("Migration didn't properly handle ChatMessage(com.renmerex.mycosta.database.chat.ChatMessage).\n"
                  + " Expected:\n" + _infoChatMessage + "\n"
                  + " Found:\n" + _existingChatMessage);
        }
      }
    }, "3a3d698f1c7ddc84244ddbc8e4951b2d", "e8da4dae4cf3800bda4379295fd3a5fc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is built by the configured factory, with the file name taken from the builder, so
    // each JID-named file gets its own helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to either table mark it invalid so that observing queries re-run.
    return new InvalidationTracker(this, "ChatConversation","ChatMessage");
  }

  @Override
  public void clearAllTables() {
    // Room's check against main-thread use, as configured on the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes commit together or not at all.
      _db.execSQL("DELETE FROM `ChatConversation`");
      _db.execSQL("DELETE FROM `ChatMessage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends, because SQLite cannot vacuum
      // inside a transaction; VACUUM is skipped if an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConversationDao conversationDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each building one.
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    // Same lazy, once-only creation as conversationDao, sharing this object's lock.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }
}
