/*
 * Room's implementation of FavouriteDao over one RoomDatabase. The constructor prepares a reusable
 * insertion adapter and a shared DELETE statement, and each write method runs its statement inside
 * a transaction on the caller's thread. loadFavourites instead binds its arguments up front and
 * defers the query to each subscription of the returned Single.
 */
package com.renmerex.mycosta.database.favourites;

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
public class FavouriteDao_Impl implements FavouriteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFavouriteCached;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public FavouriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the four fields in column order to the INSERT OR REPLACE placeholders. A null assetId,
    // badgeId or sellCruiseId is bound as NULL, which the NOT NULL columns reject because they
    // have no default.
    this.__insertionAdapterOfFavouriteCached = new EntityInsertionAdapter<FavouriteCached>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FavouriteCached`(`assetId`,`badgeId`,`sellCruiseId`,`ppaAssetJson`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteCached value) {
        if (value.assetId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.assetId);
        }
        if (value.badgeId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.badgeId);
        }
        if (value.sellCruiseId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sellCruiseId);
        }
        if (value.ppaAssetJson == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.ppaAssetJson);
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favouritecached";
        return _query;
      }
    };
  }

  @Override
  public Long insertFavourite(FavouriteCached favouriteCached) {
    __db.beginTransaction();
    try {
      // The result is SQLite's rowid for the row, not assetId. With REPLACE, saving an existing
      // asset deletes the old row first, so the rowid may change.
      long _result = __insertionAdapterOfFavouriteCached.insertAndReturnId(favouriteCached);
      // Without setTransactionSuccessful, endTransaction rolls the insert back; an exception from
      // the insert skips this call.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The shared statement is acquired for this call and returned in finally, after the
    // transaction ends, so the next call can reuse it.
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
  public Single<List<FavouriteCached>> loadFavourites(String badgeId, String sellCruiseId) {
    final String _sql = "SELECT * FROM favouritecached WHERE badgeId LIKE ? AND sellCruiseId LIKE ?";
    // Pooled query with two 1-based bind slots, badgeId first and sellCruiseId second. A null
    // argument compares as NULL, and LIKE against NULL matches no row.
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
    // Nothing runs until subscription; each subscription reruns call on the subscribing thread
    // with the same bound arguments.
    return Single.fromCallable(new Callable<List<FavouriteCached>>() {
      @Override
      public List<FavouriteCached> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indices are looked up once per query, and a missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfAssetId = _cursor.getColumnIndexOrThrow("assetId");
          final int _cursorIndexOfBadgeId = _cursor.getColumnIndexOrThrow("badgeId");
          final int _cursorIndexOfSellCruiseId = _cursor.getColumnIndexOrThrow("sellCruiseId");
          final int _cursorIndexOfPpaAssetJson = _cursor.getColumnIndexOrThrow("ppaAssetJson");
          // A list query emits an empty list, never EmptyResultSetException.
          final List<FavouriteCached> _result = new ArrayList<FavouriteCached>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavouriteCached _item;
            _item = new FavouriteCached();
            _item.assetId = _cursor.getString(_cursorIndexOfAssetId);
            _item.badgeId = _cursor.getString(_cursorIndexOfBadgeId);
            _item.sellCruiseId = _cursor.getString(_cursorIndexOfSellCruiseId);
            _item.ppaAssetJson = _cursor.getString(_cursorIndexOfPpaAssetJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is returned only when the callable is garbage-collected, which keeps
      // it usable for repeated subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
