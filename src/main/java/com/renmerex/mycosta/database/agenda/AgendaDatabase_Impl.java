/*
 * Implements AgendaDatabase for Room. It supplies the open helper that creates, checks and opens
 * the AgendaCached schema at version 2, an invalidation tracker for that table, table clearing,
 * and a lazily created AgendaDao. Room calls createOpenHelper while building the database, and the
 * DAO and clearAllTables then run against that helper.
 */
package com.renmerex.mycosta.database.agenda;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AgendaDatabase_Impl extends AgendaDatabase {
  private volatile AgendaDao _agendaDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The table mirrors AgendaCached: badgeId is the primary key, and only agenda may be null.
        // room_master_table holds the identity hash that Room compares on open to detect a stored
        // schema that differs from this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AgendaCached` (`badgeId` TEXT NOT NULL, `sellCruiseId` TEXT NOT NULL, `agenda` TEXT, PRIMARY KEY(`badgeId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e16bf76028ab0fc25e9d643a92856238\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AgendaCached`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to each callback added on the builder, such as the empty one in
        // AgendaDatabase.getInstance.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored and the invalidation tracker is set up before the added
        // callbacks' onOpen methods run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each expected column records its name, SQL type, NOT NULL flag and primary-key position;
        // 1 marks badgeId as the first key column and 0 means a column is not in the key. If the
        // table read from disk differs in any of these, or in foreign keys or indices, opening
        // fails with an IllegalStateException that lists both versions.
        final HashMap<String, TableInfo.Column> _columnsAgendaCached = new HashMap<String, TableInfo.Column>(3);
        _columnsAgendaCached.put("badgeId", new TableInfo.Column("badgeId", "TEXT", true, 1));
        _columnsAgendaCached.put("sellCruiseId", new TableInfo.Column("sellCruiseId", "TEXT", true, 0));
        _columnsAgendaCached.put("agenda", new TableInfo.Column("agenda", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAgendaCached = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAgendaCached = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAgendaCached = new TableInfo("AgendaCached", _columnsAgendaCached, _foreignKeysAgendaCached, _indicesAgendaCached);
        final TableInfo _existingAgendaCached = TableInfo.read(_db, "AgendaCached");
        if (! _infoAgendaCached.equals(_existingAgendaCached)) {
          throw new IllegalStateException("Migration didn't properly handle AgendaCached(com.renmerex.mycosta.database.agenda.AgendaCached).\n"
                  + " Expected:\n" + _infoAgendaCached + "\n"
                  + " Found:\n" + _existingAgendaCached);
        }
      }
    }, "e16bf76028ab0fc25e9d643a92856238", "1445389981d1fdb32f0e39ec4038e0cc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches only the AgendaCached table for changes.
    return new InvalidationTracker(this, "AgendaCached");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, even though the builder allows other queries there.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AgendaCached`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete's transaction ends, a full WAL checkpoint moves logged pages into the
      // database file. VACUUM, which SQLite refuses inside a transaction, runs only if no outer
      // transaction is still open, and it shrinks the file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AgendaDao agendaDao() {
    // Double-checked creation: the volatile field lets the unlocked read see a fully built DAO,
    // and the second check inside the lock ensures only one AgendaDao_Impl is created.
    if (_agendaDao != null) {
      return _agendaDao;
    } else {
      synchronized(this) {
        if(_agendaDao == null) {
          _agendaDao = new AgendaDao_Impl(this);
        }
        return _agendaDao;
      }
    }
  }
}
