/*
 * Concrete AnalyticsDatabase for Room. createOpenHelper wires a RoomOpenHelper whose delegate
 * creates, drops and validates the single AnalyticsCached table. The SQLite helper factory from
 * the configuration opens the file named there. onOpen hands the live database to the base class
 * and starts invalidation tracking before user callbacks run. analyticsDao lazily creates one
 * AnalyticsDao_Impl per database, and clearAllTables empties the table.
 */
package com.renmerex.mycosta.database.analytics;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AnalyticsDatabase_Impl extends AnalyticsDatabase {
  /**
   * volatile lets the unsynchronized first read in analyticsDao see a fully published DAO.
   */
  private volatile AnalyticsDao _analyticsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2 must match the @Database version, or Room applies the destructive fallback.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The auto-generated id is an AUTOINCREMENT rowid; timestamp and analytics_items mirror
        // the @NonNull fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AnalyticsCached` (`timestamp` INTEGER NOT NULL, `analytics_items` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The same identity hash is passed to the helper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"600bebd89a147a01abe8f8d87a71e1d2\")");
      }

      // Runs when RoomOpenHelper falls back to recreating the schema; only AnalyticsCached is
      // dropped, while room_master_table stays and createAllTables then rewrites its hash.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AnalyticsCached`");
      }

      // Called once for a new database file, after createAllTables, to run each registered
      // callback's onCreate.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the tracker initialised before callbacks run, so code in an
        // onOpen callback can already query and observe.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. It builds the expected shape, a notNull flag and primary key
      // position per column with no foreign keys or indices, and compares it with what SQLite
      // reports. Any difference throws, so a migration that leaves id without NOT NULL fails on
      // open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAnalyticsCached = new HashMap<String, TableInfo.Column>(3);
        _columnsAnalyticsCached.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsAnalyticsCached.put("analytics_items", new TableInfo.Column("analytics_items", "TEXT", true, 0));
        _columnsAnalyticsCached.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnalyticsCached = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnalyticsCached = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnalyticsCached = new TableInfo("AnalyticsCached", _columnsAnalyticsCached, _foreignKeysAnalyticsCached, _indicesAnalyticsCached);
        final TableInfo _existingAnalyticsCached = TableInfo.read(_db, "AnalyticsCached");
        if (! _infoAnalyticsCached.equals(_existingAnalyticsCached)) {
          throw new IllegalStateException("Migration didn't properly handle AnalyticsCached(com.renmerex.mycosta.database.analytics.AnalyticsCached).\n"
                  + " Expected:\n" + _infoAnalyticsCached + "\n"
                  + " Found:\n" + _existingAnalyticsCached);
        }
      }
    }, "600bebd89a147a01abe8f8d87a71e1d2", "74ee9a9138eb9a66de660f6f8b2707cc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to AnalyticsCached through this database mark observers of that table as stale.
    return new InvalidationTracker(this, "AnalyticsCached");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread runs first. The delete runs in a transaction, and the WAL checkpoint and
    // VACUUM follow endTransaction. VACUUM is skipped while a caller's outer transaction is still
    // open, since SQLite refuses VACUUM inside one.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AnalyticsCached`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AnalyticsDao analyticsDao() {
    // Double-checked locking: once the DAO is built, the fast path skips the lock, and the second
    // check inside the lock stops two first callers from each creating a DAO.
    if (_analyticsDao != null) {
      return _analyticsDao;
    } else {
      synchronized(this) {
        if(_analyticsDao == null) {
          _analyticsDao = new AnalyticsDao_Impl(this);
        }
        return _analyticsDao;
      }
    }
  }
}
