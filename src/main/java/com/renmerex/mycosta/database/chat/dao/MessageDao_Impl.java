/*
 * Implements MessageDao over a RoomDatabase. The constructor creates one insert adapter, one
 * delete adapter and three shared statements that later calls reuse. Writes run synchronously,
 * each inside its own transaction, which endTransaction rolls back unless setTransactionSuccessful
 * was reached. The loaders bind their arguments at call time and defer the SELECT into
 * Single.fromCallable, mapping each cursor row into a ChatMessage. Queries name the table
 * chatmessage while the adapters use `ChatMessage`; SQLite table names are case-insensitive, so
 * both address the same table.
 */
package com.renmerex.mycosta.database.chat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.renmerex.mycosta.database.chat.ChatMessage;
import com.renmerex.mycosta.database.chat.MessageTypeConverters;
import com.renmerex.mycosta.voipchat.model.MessageType;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChatMessage;

  /**
   * Keyed on the numeric id only.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChatMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessagesFor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFakeMessagesForJid;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatMessage = new EntityInsertionAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a message whose id is still 0 gets a new id
        // from SQLite. A non-zero id targets that row, which OR REPLACE then overwrites.
        return "INSERT OR REPLACE INTO `ChatMessage`(`id`,`stanza_id`,`body`,`name`,`date_received`,`message_type`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        // id is a primitive and is always bound; 0 is the value nullif checks for.
        stmt.bindLong(1, value.id);
        if (value.stanzaId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.stanzaId);
        }
        if (value.body == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.body);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.dateReceived == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.dateReceived);
        }
        // message_type has no null branch; the converter's integer is always bound.
        stmt.bindLong(6, MessageTypeConverters.fromStatus(value.getMessageType()));
      }
    };
    this.__deletionAdapterOfChatMessage = new EntityDeletionOrUpdateAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ChatMessage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        // Only id is bound, so the other fields are ignored. An id matching no row deletes
        // nothing, and the caller cannot tell because the method returns void.
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteMessagesFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // name is matched with LIKE, so the argument 'a_b' removes rows named 'axb' as well as
        // 'a_b'.
        final String _query = "DELETE FROM chatmessage WHERE name LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chatmessage SET message_type = ? WHERE stanza_id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFakeMessagesForJid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chatmessage WHERE name LIKE ? AND stanza_id LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public Long insertMessage(ChatMessage message) {
    __db.beginTransaction();
    try {
      // When the message's id was 0, this is the id SQLite just assigned, which the caller can
      // store back on the message.
      long _result = __insertionAdapterOfChatMessage.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessage(ChatMessage message) {
    __db.beginTransaction();
    try {
      // The deleted-row count from handle is dropped because the interface method returns void.
      __deletionAdapterOfChatMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteMessagesFor(String username) {
    // Acquired before the transaction and released after it in finally, so the statement is
    // returned even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessagesFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (username == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, username);
      }
      // Number of messages removed; a null username removes none, since NULL LIKE anything is
      // never true.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessagesFor.release(_stmt);
    }
  }

  @Override
  public int updateMessage(String stanzaId, MessageType messageType) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessage.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Parameter 1 is the SET value and parameter 2 the stanza_id pattern. This follows the order
      // of the ? marks in the SQL, not the method's argument order.
      _stmt.bindLong(_argIndex, MessageTypeConverters.fromStatus(messageType));
      _argIndex = 2;
      if (stanzaId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, stanzaId);
      }
      // Counts every message whose stanza_id matches; 0 means no stored message carried that
      // stanza id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessage.release(_stmt);
    }
  }

  @Override
  public int deleteFakeMessagesForJid(String username, String stanzaID) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFakeMessagesForJid.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (username == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, username);
      }
      // Both patterns must match for a row to be deleted, since the conditions are joined with
      // AND.
      _argIndex = 2;
      if (stanzaID == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, stanzaID);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFakeMessagesForJid.release(_stmt);
    }
  }

  @Override
  public Single<List<ChatMessage>> loadMessages(String username) {
    final String _sql = "SELECT * FROM chatmessage WHERE name LIKE ?";
    // The username is bound now, so each subscription reuses the value given at call time. The
    // pooled query is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    // Deferred until subscription; each subscription re-runs the SELECT.
    return Single.fromCallable(new Callable<List<ChatMessage>>() {
      @Override
      public List<ChatMessage> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once. A missing column throws IllegalArgumentException,
          // delivered through the Single as an error.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfStanzaId = _cursor.getColumnIndexOrThrow("stanza_id");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDateReceived = _cursor.getColumnIndexOrThrow("date_received");
          final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
          // Presized to the row count; no matching rows yields an empty list.
          final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final com.renmerex.mycosta.database.chat.ChatMessage _item;
            _item = new com.renmerex.mycosta.database.chat.ChatMessage();
            final int _tmpId;
            // id is read as a plain int with no NULL check, matching the primitive field.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpStanzaId;
            _tmpStanzaId = _cursor.getString(_cursorIndexOfStanzaId);
            _item.stanzaId = _tmpStanzaId;
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.body = _tmpBody;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final Long _tmpDateReceived;
            // date_received is boxed, so SQL NULL stays null instead of becoming 0.
            if (_cursor.isNull(_cursorIndexOfDateReceived)) {
              _tmpDateReceived = null;
            } else {
              _tmpDateReceived = _cursor.getLong(_cursorIndexOfDateReceived);
            }
            _item.dateReceived = _tmpDateReceived;
            // message_type is read as an int and mapped back to a MessageType through
            // MessageTypeConverters.fromInt.
            _item.setMessageType(MessageTypeConverters.fromInt(_cursor.getInt(_cursorIndexOfMessageType)));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<ChatMessage>> loadMessages() {
    final String _sql = "SELECT * FROM chatmessage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same mapping as the filtered loader, over every row, with no bound arguments.
    return Single.fromCallable(new Callable<List<ChatMessage>>() {
      @Override
      public List<ChatMessage> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfStanzaId = _cursor.getColumnIndexOrThrow("stanza_id");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDateReceived = _cursor.getColumnIndexOrThrow("date_received");
          final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
          final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final com.renmerex.mycosta.database.chat.ChatMessage _item;
            _item = new com.renmerex.mycosta.database.chat.ChatMessage();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpStanzaId;
            _tmpStanzaId = _cursor.getString(_cursorIndexOfStanzaId);
            _item.stanzaId = _tmpStanzaId;
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.body = _tmpBody;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final Long _tmpDateReceived;
            if (_cursor.isNull(_cursorIndexOfDateReceived)) {
              _tmpDateReceived = null;
            } else {
              _tmpDateReceived = _cursor.getLong(_cursorIndexOfDateReceived);
            }
            _item.dateReceived = _tmpDateReceived;
            _item.setMessageType(MessageTypeConverters.fromInt(_cursor.getInt(_cursorIndexOfMessageType)));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query returns to RoomSQLiteQuery's pool only when this callable is finalized.
        _statement.release();
      }
    });
  }
}
