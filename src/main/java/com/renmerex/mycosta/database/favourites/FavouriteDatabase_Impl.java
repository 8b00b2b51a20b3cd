/*
 * Room's concrete FavouriteDatabase. Its open helper creates the FavouriteCached table on first
 * open, checks the table's shape after any migration, and rebuilds it when Room falls back to a
 * destructive migration. The SQLiteOpenHelper factory that the DatabaseConfiguration carries opens
 * the file, and the invalidation tracker follows FavouriteCached so observers learn of writes.
 * favouriteDao hands out one lazily built FavouriteDao_Impl, and clearAllTables deletes every
 * favourite and compacts the file.
 */
package com.renmerex.mycosta.database.favourites;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class FavouriteDatabase_Impl extends FavouriteDatabase {
  /**
   * volatile ensures that the lock-free read in favouriteDao sees either null or a fully
   * constructed DAO.
   */
  private volatile FavouriteDao _favouriteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 must match the @Database version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // NOT NULL on assetId, badgeId and sellCruiseId mirrors the @NonNull fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavouriteCached` (`assetId` TEXT NOT NULL, `badgeId` TEXT NOT NULL, `sellCruiseId` TEXT NOT NULL, `ppaAssetJson` TEXT, PRIMARY KEY(`assetId`))");
        // room_master_table holds one row that INSERT OR REPLACE overwrites; RoomOpenHelper
        // compares its identity_hash with the expected one when the file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The same identity hash is passed to the helper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8e53a1e844bc23dbcdf34528bf8ff152\")");
      }

      // Part of the destructive fallback: the table is dropped and createAllTables recreates it
      // empty, so every stored favourite is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FavouriteCached`");
      }

      // Fires only for a brand-new file, once the tables exist, and forwards to each callback
      // registered on the builder.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters here: the base class needs mDatabase and an initialised tracker before any
      // onOpen callback touches the database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Expected shape: assetId is NOT NULL with primary key position 1, badgeId and sellCruiseId
      // are NOT NULL, and ppaAssetJson may be null. Any difference from TableInfo.read, for
      // example ppaAssetJson gaining NOT NULL, throws IllegalStateException with both shapes
      // printed.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFavouriteCached = new HashMap<String, TableInfo.Column>(4);
        _columnsFavouriteCached.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 1));
        _columnsFavouriteCached.put("badgeId", new TableInfo.Column("badgeId", "TEXT", true, 0));
        _columnsFavouriteCached.put("sellCruiseId", new TableInfo.Column("sellCruiseId", "TEXT", true, 0));
        _columnsFavouriteCached.put("ppaAssetJson", new TableInfo.Column("ppaAssetJson", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavouriteCached = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavouriteCached = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavouriteCached = new TableInfo("FavouriteCached", _columnsFavouriteCached, _foreignKeysFavouriteCached, _indicesFavouriteCached);
        final TableInfo _existingFavouriteCached = TableInfo.read(_db, "FavouriteCached");
        if (! _infoFavouriteCached.equals(_existingFavouriteCached)) {
          throw new IllegalStateException("Migration didn't properly handle FavouriteCached(com.renmerex.mycosta.database.favourites.FavouriteCached).\n"
                  + " Expected:\n" + _infoFavouriteCached + "\n"
                  + " Found:\n" + _existingFavouriteCached);
        }
      }
    }, "8e53a1e844bc23dbcdf34528bf8ff152", "72870aff3cbd6e0e000a474e2cfd2ddd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Tracks FavouriteCached by name, so the name here must match the entity's table name.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "FavouriteCached");
  }

  /**
   * assertNotMainThread is checked first. The DELETE commits in its own transaction, then a full
   * WAL checkpoint runs and VACUUM shrinks the file, unless the caller still holds an enclosing
   * transaction.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FavouriteCached`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * A second caller racing the first waits on the lock and then finds the DAO already built, so
   * both receive the same instance.
   */
  @Override
  public FavouriteDao favouriteDao() {
    if (_favouriteDao != null) {
      return _favouriteDao;
    } else {
      synchronized(this) {
        if(_favouriteDao == null) {
          _favouriteDao = new FavouriteDao_Impl(this);
        }
        return _favouriteDao;
      }
    }
  }
}
