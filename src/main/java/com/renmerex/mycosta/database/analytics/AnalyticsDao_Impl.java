/*
 * Implements the analytics DAO against Room's database. Writes run synchronously inside a
 * transaction, and each delete reuses a shared prepared statement that is acquired and released
 * around the call. The two reads return a Single that runs its query only when subscribed. Rows
 * map back to AnalyticsCached by looking up the id, timestamp and analytics_items column indexes
 * once per query. Every method depends on the db passed to the constructor, which also backs the
 * insertion adapter and the statements.
 */
package com.renmerex.mycosta.database.analytics;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class AnalyticsDao_Impl implements AnalyticsDao {
  /**
   * The database whose transactions wrap every write and whose query method runs the reads.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement deleteLastSendedItemsStatement;

  private final SharedSQLiteStatement deleteBlokWithRangeStatement;

  private final SharedSQLiteStatement deleteAllItemStatement;

  public AnalyticsDao_Impl(RoomDatabase db) {
    this.db = db;
    // Builds the INSERT OR REPLACE statement once and binds each entity's fields in column order.
    this.insertionAdapter = new EntityInsertionAdapter<AnalyticsCached>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so new records get an auto-assigned rowid while
        // non-zero ids replace existing rows.
        return "INSERT OR REPLACE INTO `AnalyticsCached`(`id`,`timestamp`,`analytics_items`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnalyticsCached value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.timestamp);
        // A null item string is bound as SQL NULL rather than passed to bindString.
        if (value.analyticsItem == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.analyticsItem);
        }
      }
    };
    // Each SharedSQLiteStatement compiles its SQL once and hands the same statement back on
    // acquire while it is not in use.
    this.deleteLastSendedItemsStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM analyticscached WHERE timestamp <= ?";
        return _query;
      }
    };
    this.deleteBlokWithRangeStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM analyticscached WHERE id >= ? AND id <= ?";
        return _query;
      }
    };
    this.deleteAllItemStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM analyticscached";
        return _query;
      }
    };
  }

  @Override
  public Long insertAnalytics(AnalyticsCached analytics) {
    // The transaction commits only if setTransactionSuccessful is reached; an exception from the
    // insert rolls it back in endTransaction.
    db.beginTransaction();
    try {
      // Returns the new rowid, for example 5 when four rows were inserted before into an empty
      // table.
      Long _result = insertionAdapter.insertAndReturnId(analytics);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int deleteLastSendedItems(long millis) {
    // The statement is acquired before the transaction and released in finally, so a failure still
    // returns it for reuse.
    final SupportSQLiteStatement _stmt = deleteLastSendedItemsStatement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, millis);
      // Returns the number of deleted rows; rows whose timestamp equals millis are removed too.
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      deleteLastSendedItemsStatement.release(_stmt);
    }
  }

  @Override
  public int deleteBlokWithRange(int startID, int endID) {
    final SupportSQLiteStatement _stmt = deleteBlokWithRangeStatement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding indexes are 1-based: startID fills the first ?, endID the second.
      _stmt.bindLong(_argIndex, startID);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, endID);
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      // The transaction ends before the statement is released, in both the success and failure
      // paths.
      db.endTransaction();
      deleteBlokWithRangeStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAllItem() {
    final SupportSQLiteStatement _stmt = deleteAllItemStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllItemStatement.release(_stmt);
    }
  }

  @Override
  public Single<List<AnalyticsCached>> getAllAnalitycs() {
    final String _sql = "SELECT * from analyticscached ORDER BY timestamp DESC";
    // The query has no arguments, hence 0 bind slots.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing touches the database until the Single is subscribed; each subscription runs the
    // query again on the subscribing thread.
    return Single.fromCallable(new Callable<List<AnalyticsCached>>() {
      @Override
      public List<AnalyticsCached> call() throws Exception {
        final Cursor _cursor = db.query(statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfAnalyticsItem = _cursor.getColumnIndexOrThrow("analytics_items");
          // Sizing the list by the cursor count avoids growth while copying rows; an empty table
          // yields an empty list, not an error.
          final List<AnalyticsCached> _result = new ArrayList<AnalyticsCached>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AnalyticsCached _item;
            _item = new AnalyticsCached();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.analyticsItem = _cursor.getString(_cursorIndexOfAnalyticsItem);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes even if a column lookup throws, for example when a column is
          // missing.
          _cursor.close();
        }
      }

      // The pooled query is handed back only when this callable is garbage-collected, since the
      // Single may be subscribed more than once.
      protected void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public Single<List<AnalyticsCached>> getAllAnalyticsItemList(int quantity) {
    final String _sql = "SELECT * FROM analyticscached LIMIT ?";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound now, when the Single is built, so every later subscription uses the same
    // quantity.
    statement.bindLong(_argIndex, quantity);
    return Single.fromCallable(new Callable<List<AnalyticsCached>>() {
      @Override
      public List<AnalyticsCached> call() throws Exception {
        final Cursor _cursor = db.query(statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfAnalyticsItem = _cursor.getColumnIndexOrThrow("analytics_items");
          final List<AnalyticsCached> _result = new ArrayList<AnalyticsCached>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AnalyticsCached _item;
            _item = new AnalyticsCached();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.analyticsItem = _cursor.getString(_cursorIndexOfAnalyticsItem);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      protected void finalize() {
        statement.release();
      }
    });
  }
}
