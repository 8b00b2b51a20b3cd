/*
 * Implements AgendaDao on a RoomDatabase. The constructor builds one reusable insert adapter, one
 * delete adapter and one delete-all statement, and each write method runs inside its own database
 * transaction. loadAgenda binds its arguments when it is called but reads the database only when
 * the returned Single is subscribed. It then emits the first matching row or fails with an error.
 */
package com.renmerex.mycosta.database.agenda;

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

@SuppressWarnings("unchecked")
public class AgendaDao_Impl implements AgendaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAgendaCached;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAgendaCached;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public AgendaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the fields to placeholders 1–3 in the column order of the INSERT. A null field binds
    // SQL NULL, which the NOT NULL columns badgeId and sellCruiseId reject when the statement
    // runs.
    this.__insertionAdapterOfAgendaCached = new EntityInsertionAdapter<AgendaCached>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AgendaCached`(`badgeId`,`sellCruiseId`,`agenda`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AgendaCached value) {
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
        if (value.agendaJson == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.agendaJson);
        }
      }
    };
    // Deletion matches on badgeId only, so the other fields of the passed object do not affect
    // which row is removed.
    this.__deletionAdapterOfAgendaCached = new EntityDeletionOrUpdateAdapter<AgendaCached>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AgendaCached` WHERE `badgeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AgendaCached value) {
        if (value.badgeId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.badgeId);
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM agendaCached";
        return _query;
      }
    };
  }

  @Override
  public Long insertAgenda(AgendaCached agendaCached) {
    // setTransactionSuccessful is reached only if the insert did not throw; otherwise
    // endTransaction in finally rolls the insert back. insertAndReturnId returns the SQLite rowid
    // of the inserted row.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAgendaCached.insertAndReturnId(agendaCached);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAgenda(AgendaCached agendaCached) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted: 0 when no row has that badgeId, or 1 when one
      // does.
      _total +=__deletionAdapterOfAgendaCached.handle(agendaCached);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so a later call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public Single<AgendaCached> loadAgenda(String badgeId, String sellCruiseId) {
    final String _sql = "SELECT * FROM  agendaCached WHERE badgeId LIKE ? AND sellCruiseId LIKE ?";
    // The query is taken from RoomSQLiteQuery's pool with two argument slots and filled right
    // away. It therefore uses the values passed to loadAgenda, not any read later.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
    // The callable runs once per subscription, so every subscriber queries the database again with
    // the same bound statement.
    return Single.fromCallable(new Callable<AgendaCached>() {
      @Override
      public AgendaCached call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfBadgeId = _cursor.getColumnIndexOrThrow("badgeId");
          final int _cursorIndexOfSellCruiseId = _cursor.getColumnIndexOrThrow("sellCruiseId");
          final int _cursorIndexOfAgendaJson = _cursor.getColumnIndexOrThrow("agenda");
          final AgendaCached _result;
          // Only the first row of the cursor is read, even if the LIKE patterns match several
          // rows.
          if(_cursor.moveToFirst()) {
            _result = new AgendaCached();
            _result.badgeId = _cursor.getString(_cursorIndexOfBadgeId);
            _result.sellCruiseId = _cursor.getString(_cursorIndexOfSellCruiseId);
            _result.agendaJson = _cursor.getString(_cursorIndexOfAgendaJson);
          } else {
            _result = null;
          }
          // When no row matches, the Single fails with EmptyResultSetException instead of emitting
          // null.
          if (_result == null) {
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
