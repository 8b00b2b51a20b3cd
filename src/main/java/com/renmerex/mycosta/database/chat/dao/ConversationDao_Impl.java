/*
 * Implements ConversationDao over a RoomDatabase. The constructor builds one adapter or shared
 * statement per write operation, and later calls reuse them. Each write opens a transaction, runs
 * its statement, marks success and ends the transaction in finally, so an exception before the
 * success mark rolls the change back. Reads bind their arguments at call time and defer the cursor
 * work into Single.fromCallable, so the SQL runs only on subscription, on the subscriber's
 * scheduler. Rows are mapped column by column into ChatConversation, with friendshipStatus stored
 * as an integer through FriendshipStatusConverters.
 */
package com.renmerex.mycosta.database.chat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.renmerex.mycosta.database.chat.ChatConversation;
import com.renmerex.mycosta.database.chat.FriendshipStatusConverters;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ConversationDao_Impl implements ConversationDao {
  /**
   * Every transaction, adapter and query in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so inserting a conversation that conflicts with a stored row replaces
   * that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChatConversation;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChatConversation;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChatConversation;

  /**
   * Acquired per call to readedConversation and released in its finally so the next call can reuse
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfReadedConversation;

  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatConversation = new EntityInsertionAdapter<ChatConversation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ChatConversation`(`jid`,`most_recent_message`,`timestamp`,`unread_messages`,`friendshipStatus`) VALUES (?,?,?,?,?)";
      }

      // Binds values in the order of the INSERT column list. Null Strings and null boxed
      // Long/Integer become SQL NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatConversation value) {
        if (value.jid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.jid);
        }
        if (value.mostRecentMessage == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mostRecentMessage);
        }
        if (value.timestamp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.timestamp);
        }
        if (value.unreadMessages == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.unreadMessages);
        }
        // Parameter 5 has no null branch; whatever fromStatus returns is bound as a long.
        stmt.bindLong(5, FriendshipStatusConverters.fromStatus(value.getFriendshipStatus()));
      }
    };
    this.__deletionAdapterOfChatConversation = new EntityDeletionOrUpdateAdapter<ChatConversation>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on jid alone, so the other fields of the passed object need not equal
        // the stored row.
        return "DELETE FROM `ChatConversation` WHERE `jid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatConversation value) {
        if (value.jid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.jid);
        }
      }
    };
    this.__updateAdapterOfChatConversation = new EntityDeletionOrUpdateAdapter<ChatConversation>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT overwrites every column of the row whose jid equals the object's jid
        // exactly, unlike the LIKE queries.
        return "UPDATE OR ABORT `ChatConversation` SET `jid` = ?,`most_recent_message` = ?,`timestamp` = ?,`unread_messages` = ?,`friendshipStatus` = ? WHERE `jid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatConversation value) {
        if (value.jid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.jid);
        }
        if (value.mostRecentMessage == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mostRecentMessage);
        }
        if (value.timestamp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.timestamp);
        }
        if (value.unreadMessages == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.unreadMessages);
        }
        stmt.bindLong(5, FriendshipStatusConverters.fromStatus(value.getFriendshipStatus()));
        // Parameter 6 is the WHERE key, bound from the same field as parameter 1, so an update can
        // never rename a conversation's jid.
        if (value.jid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.jid);
        }
      }
    };
    this.__preparedStmtOfReadedConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses LIKE, so every row whose jid matches the pattern has its unread count reset, not
        // only an exact match.
        final String _query = "UPDATE ChatConversation SET unread_messages = '0' WHERE jid LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public Long insertConversation(ChatConversation conversation) {
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row, boxed into Long. With OR REPLACE, any conflicting
      // row is removed first, so the id belongs to the new row.
      long _result = __insertionAdapterOfChatConversation.insertAndReturnId(conversation);
      // If the adapter throws, this line is skipped and endTransaction in finally undoes the
      // write.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteConversation(ChatConversation conversation) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted. A jid with no stored row gives 0, not an error.
      _total +=__deletionAdapterOfChatConversation.handle(conversation);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateConversation(ChatConversation conversation) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 0 when no stored row has the object's jid; nothing is inserted in that case.
      _total +=__updateAdapterOfChatConversation.handle(conversation);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int readedConversation(String jid) {
    // Acquired before the transaction and released after endTransaction in finally, so the
    // statement is returned even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfReadedConversation.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null jid is bound as NULL. NULL LIKE anything is never true, so nothing is reset and 0
      // is returned.
      if (jid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, jid);
      }
      // Number of rows changed; for example, 2 if two stored jids match the pattern.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfReadedConversation.release(_stmt);
    }
  }

  @Override
  public Single<List<ChatConversation>> loadConversations() {
    final String _sql = "SELECT * FROM ChatConversation";
    // Taken from RoomSQLiteQuery's shared pool with 0 arguments and handed back only in the
    // callable's finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing touches the database until subscription, and each new subscription re-runs the
    // SELECT.
    return Single.fromCallable(new Callable<List<ChatConversation>>() {
      @Override
      public List<ChatConversation> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once per query. A missing column throws
          // IllegalArgumentException, which the Single delivers as an error.
          final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
          final int _cursorIndexOfMostRecentMessage = _cursor.getColumnIndexOrThrow("most_recent_message");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfUnreadMessages = _cursor.getColumnIndexOrThrow("unread_messages");
          final int _cursorIndexOfFriendshipStatus = _cursor.getColumnIndexOrThrow("friendshipStatus");
          // Presized to the row count; an empty table yields an empty list rather than an error.
          final List<ChatConversation> _result = new ArrayList<ChatConversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final com.renmerex.mycosta.database.chat.ChatConversation _item;
            _item = new com.renmerex.mycosta.database.chat.ChatConversation();
            final String _tmpJid;
            _tmpJid = _cursor.getString(_cursorIndexOfJid);
            _item.jid = _tmpJid;
            final String _tmpMostRecentMessage;
            _tmpMostRecentMessage = _cursor.getString(_cursorIndexOfMostRecentMessage);
            _item.mostRecentMessage = _tmpMostRecentMessage;
            final Long _tmpTimestamp;
            // Boxed numeric columns are checked with isNull first, because getLong/getInt cannot
            // report SQL NULL. getString already returns null for NULL.
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _item.timestamp = _tmpTimestamp;
            final Integer _tmpUnreadMessages;
            if (_cursor.isNull(_cursorIndexOfUnreadMessages)) {
              _tmpUnreadMessages = null;
            } else {
              _tmpUnreadMessages = _cursor.getInt(_cursorIndexOfUnreadMessages);
            }
            _item.unreadMessages = _tmpUnreadMessages;
            // friendshipStatus is read as an int with no NULL check and mapped back through
            // FriendshipStatusConverters.fromString.
            _item.setFriendshipStatus(FriendshipStatusConverters.fromString(_cursor.getInt(_cursorIndexOfFriendshipStatus)));
            _result.add(_item);
          }
          return _result;
        } finally {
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
  public Single<ChatConversation> loadConversation(String jid) {
    final String _sql = "SELECT * FROM ChatConversation WHERE jid LIKE ?";
    // The jid is bound once here, before the Single exists, so every subscription queries the
    // value given at call time.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jid);
    }
    return Single.fromCallable(new Callable<ChatConversation>() {
      @Override
      public ChatConversation call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
          final int _cursorIndexOfMostRecentMessage = _cursor.getColumnIndexOrThrow("most_recent_message");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfUnreadMessages = _cursor.getColumnIndexOrThrow("unread_messages");
          final int _cursorIndexOfFriendshipStatus = _cursor.getColumnIndexOrThrow("friendshipStatus");
          final com.renmerex.mycosta.database.chat.ChatConversation _result;
          // Only the first row is mapped. If the LIKE pattern matches several conversations, the
          // rest are ignored, and without ORDER BY the query does not fix which row comes first.
          if(_cursor.moveToFirst()) {
            _result = new com.renmerex.mycosta.database.chat.ChatConversation();
            final String _tmpJid;
            _tmpJid = _cursor.getString(_cursorIndexOfJid);
            _result.jid = _tmpJid;
            final String _tmpMostRecentMessage;
            _tmpMostRecentMessage = _cursor.getString(_cursorIndexOfMostRecentMessage);
            _result.mostRecentMessage = _tmpMostRecentMessage;
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _result.timestamp = _tmpTimestamp;
            final Integer _tmpUnreadMessages;
            if (_cursor.isNull(_cursorIndexOfUnreadMessages)) {
              _tmpUnreadMessages = null;
            } else {
              _tmpUnreadMessages = _cursor.getInt(_cursorIndexOfUnreadMessages);
            }
            _result.unreadMessages = _tmpUnreadMessages;
            _result.setFriendshipStatus(FriendshipStatusConverters.fromString(_cursor.getInt(_cursorIndexOfFriendshipStatus)));
          } else {
            _result = null;
          }
          // No matching row makes the Single fail with EmptyResultSetException, since a Single
          // cannot emit null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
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
  public Single<Integer> conversationForJid(String jid) {
    // COUNT(*) always yields one row, so an unknown jid gives 0. For example, pattern 'a%' with
    // stored jids 'ab' and 'ac' gives 2.
    final String _sql = "SELECT COUNT(*) FROM ChatConversation WHERE jid LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jid);
    }
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // Column 0 is the single COUNT(*) column.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
