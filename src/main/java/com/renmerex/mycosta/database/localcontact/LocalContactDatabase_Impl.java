/*
 * Supplies the Room machinery behind LocalContactDatabase: the open helper that creates, checks
 * and opens the SQLite file, the invalidation tracker that watches the LocalContactCached table,
 * table clearing, and lazy creation of the single DAO. On first open, createAllTables builds the
 * schema and onCreate runs the registered callbacks. On every open, onOpen records the database,
 * starts invalidation tracking and then runs the callbacks. validateMigration compares the live
 * table with the expected shape.
 */
package com.renmerex.mycosta.database.localcontact;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class LocalContactDatabase_Impl extends LocalContactDatabase {
    /**
     * volatile lets the unsynchronized first read in localContactDao see a fully built DAO
     * published by another thread.
     */
    private volatile LocalContactDao _localContactDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The column types and NOT NULL flags here must match the TableInfo built in
                // validateMigration, or validation fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalContactCached` (`badgeId` TEXT NOT NULL, `sellCruiseId` TEXT NOT NULL, `date` INTEGER NOT NULL, `localContactObservable` TEXT, PRIMARY KEY(`date`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity string written here is the same one passed to RoomOpenHelper below,
                // which compares it with the stored value when the file is opened.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e131b34d9fc65c0aef67e45c2078c634\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `LocalContactCached`");
            }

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
                mDatabase = _db;
                // The database is stored and its tracker initialised before any user callback
                // runs, so callbacks see a database the Room object already holds.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected shape: four columns, where the last constructor argument is the
                // primary-key position, 1 for date and 0 for the rest. Only localContactObservable
                // may be null, and there are no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsLocalContactCached = new HashMap<String, TableInfo.Column>(4);
                _columnsLocalContactCached.put("badgeId", new TableInfo.Column("badgeId", "TEXT", true, 0));
                _columnsLocalContactCached.put("sellCruiseId", new TableInfo.Column("sellCruiseId", "TEXT", true, 0));
                _columnsLocalContactCached.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
                _columnsLocalContactCached.put("localContactObservable", new TableInfo.Column("localContactObservable", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLocalContactCached = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLocalContactCached = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLocalContactCached = new TableInfo("LocalContactCached", _columnsLocalContactCached, _foreignKeysLocalContactCached, _indicesLocalContactCached);
                final TableInfo _existingLocalContactCached = TableInfo.read(_db, "LocalContactCached");
                // Any difference, such as an extra column or a changed type, aborts opening with
                // both descriptions in the message.
                if (! _infoLocalContactCached.equals(_existingLocalContactCached)) {
                    throw new IllegalStateException("Migration didn't properly handle LocalContactCached(com.renmerex.mycosta.database.localcontact.LocalContactCached).\n"
                            + " Expected:\n" + _infoLocalContactCached + "\n"
                            + " Found:\n" + _existingLocalContactCached);
                }
            }
        }, "e131b34d9fc65c0aef67e45c2078c634", "b384e9d9c885f128fa92021340d82a90");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "LocalContactCached");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Rows are deleted inside a transaction. The checkpoint and VACUUM run after
            // endTransaction because SQLite refuses VACUUM inside an open transaction, and the
            // inTransaction check also guards against that.
            _db.execSQL("DELETE FROM `LocalContactCached`");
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
    public LocalContactDao localContactDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // null check inside synchronized stops two threads from each creating one.
        if (_localContactDao != null) {
            return _localContactDao;
        } else {
            synchronized(this) {
                if(_localContactDao == null) {
                    _localContactDao = new LocalContactDao_Impl(this);
                }
                return _localContactDao;
            }
        }
    }
}
