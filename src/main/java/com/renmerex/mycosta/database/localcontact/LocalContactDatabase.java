/*
 * Provides one process-wide Room database holding the LocalContactCached table, stored in the file
 * localcontact_db and opened from the application context. Callers reach the DAO through
 * getInstance().localContactDao().
 */
package com.renmerex.mycosta.database.localcontact;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.support.annotation.NonNull;

import com.renmerex.mycosta.CostaApplication;

@Database(entities = {LocalContactCached.class}, version = 1, exportSchema = false)
public abstract class LocalContactDatabase extends RoomDatabase {

    public abstract LocalContactDao localContactDao();

    // For Singleton instantiation
    private static LocalContactDatabase sInstance;

    // synchronized stops concurrent first calls from building two databases. The callback's hooks
    // are empty, so opening adds no work beyond Room's own.
    public static synchronized LocalContactDatabase getInstance() {
        if (sInstance == null) {
            final RoomDatabase.Callback callback = new RoomDatabase.Callback() {
                @Override
                public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                    //nothing
                }

                @Override
                public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                    //nothing
                }
            };

            sInstance = Room.databaseBuilder(
                    CostaApplication.Companion.getContext().getApplicationContext(),
                    LocalContactDatabase.class, "localcontact_db")
                    // in order to allow execution in the main thread
                    .allowMainThreadQueries().addCallback(callback).build();

        }
        return sInstance;
    }

    // Only drops the static reference, so the next getInstance call builds a new database object.
    public void clearInstance() {
        sInstance = null;
    }
}
