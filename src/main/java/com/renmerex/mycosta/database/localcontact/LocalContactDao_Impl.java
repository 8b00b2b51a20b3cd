/*
 * Carries out LocalContactDao against a RoomDatabase. It holds one prepared adapter or statement
 * per write operation, builds each once in the constructor and reuses it on every call. Each write
 * wraps its statement in a beginTransaction/setTransactionSuccessful/endTransaction block, so the
 * change commits only if no exception escapes. The read binds its three arguments at once but
 * defers the query to a Callable that runs when the returned Single is subscribed.
 */
package com.renmerex.mycosta.database.localcontact;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public class LocalContactDao_Impl implements LocalContactDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLocalContactCached;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocalContactCached;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public LocalContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the INSERT fixes the bind indexes below: 1 is badgeId, 2 is
    // sellCruiseId, 3 is date and 4 is the JSON stored under localContactObservable. Because date
    // is the primary key and the verb is INSERT OR REPLACE, a second row with the same date
    // replaces the first even if its badge or cruise differs.
    this.__insertionAdapterOfLocalContactCached = new EntityInsertionAdapter<LocalContactCached>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalContactCached`(`badgeId`,`sellCruiseId`,`date`,`localContactObservable`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalContactCached value) {
        // A null field is bound as SQL NULL, but the table declares the first three columns NOT
        // NULL, so SQLite refuses such a row.
        if (value.badgeId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.badgeId);
        }
        if (value.sellCruiseId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sellCruiseId);
        }
        if (value.date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.date);
        }
        if (value.localContactJson == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.localContactJson);
        }
      }
    };
    // Deletion matches on date alone, the primary key, so the other fields of the passed object
    // play no part.
    this.__deletionAdapterOfLocalContactCached = new EntityDeletionOrUpdateAdapter<LocalContactCached>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LocalContactCached` WHERE `date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalContactCached value) {
        if (value.date == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.date);
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM localcontactcached";
        return _query;
      }
    };
  }

  @Override
  public Long insertLocalContact(LocalContactCached localContactCached) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row, boxed into the Long the
      // interface declares.
      long _result = __insertionAdapterOfLocalContactCached.insertAndReturnId(localContactCached);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAgenda(LocalContactCached localContactCached) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle reports how many rows the DELETE removed, so the result is 0 when no row has that
      // date and at most 1 otherwise.
      _total += __deletionAdapterOfLocalContactCached.handle(localContactCached);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement for reuse even when the delete throws.
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public Single<LocalContactCached> loadLocalContact(String badgeId, String sellCruiseId, Long date) {
    final String _sql = "SELECT * FROM  localcontactcached WHERE badgeId LIKE ? AND sellCruiseId LIKE ? AND date LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (badgeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, badgeId);
    }
    _argIndex = 2;
    if (sellCruiseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sellCruiseId);
    }
    _argIndex = 3;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, date);
    }
    // The query runs on each subscription. The statement and its bound values stay alive across
    // subscriptions and are released only when the Callable is finalized.
    return Single.fromCallable(new Callable<LocalContactCached>() {
      @Override
      public LocalContactCached call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfBadgeId = _cursor.getColumnIndexOrThrow("badgeId");
          final int _cursorIndexOfSellCruiseId = _cursor.getColumnIndexOrThrow("sellCruiseId");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfLocalContactJson = _cursor.getColumnIndexOrThrow("localContactObservable");
          final LocalContactCached _result;
          // Only the first row is read, and any further matches are ignored. More than one can
          // match because LIKE compares ASCII text without regard to case, so "AB1" also matches a
          // stored "ab1".
          if(_cursor.moveToFirst()) {
            _result = new LocalContactCached();
            _result.badgeId = _cursor.getString(_cursorIndexOfBadgeId);
            _result.sellCruiseId = _cursor.getString(_cursorIndexOfSellCruiseId);
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _result.date = null;
            } else {
              _result.date = _cursor.getLong(_cursorIndexOfDate);
            }
            _result.localContactJson = _cursor.getString(_cursorIndexOfLocalContactJson);
          } else {
            _result = null;
          }
          // An empty result becomes an EmptyResultSetException, which the Single delivers as an
          // error instead of emitting null.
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
