/*
 * Provides the process-wide AgendaDatabase, built lazily from the application context as the
 * database file agenda_db, together with the DAO for its single AgendaCached table.
 */
package com.renmerex.mycosta.database.agenda;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.renmerex.mycosta.CostaApplication;

@Database(entities = {AgendaCached.class}, version = 2, exportSchema = false)
public abstract class AgendaDatabase extends RoomDatabase {

    public abstract AgendaDao agendaDao();

    private static AgendaDatabase sInstance;

    // synchronized ensures that concurrent first calls build only one instance. The builder lets
    // queries run on the main thread. When the stored schema version differs from 2 and no
    // migration is supplied, it drops and recreates the tables, which discards the cached agendas.
    // Both callback methods are empty.
    public static synchronized AgendaDatabase getInstance() {
        if (sInstance == null) {
            RoomDatabase.Callback callback = new RoomDatabase.Callback() {
                @Override
                public void onCreate(SupportSQLiteDatabase db) {
                }

                @Override
                public void onOpen(SupportSQLiteDatabase db) {
                }
            };

            sInstance = Room.databaseBuilder(CostaApplication.Companion.getContext().getApplicationContext(),
                    AgendaDatabase.class, "agenda_db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .addCallback(callback)
                    .build();
        }
        return sInstance;
    }

    // Only drops the static reference; the next getInstance call builds a new database object.
    public void clearInstance(){
        sInstance = null;
    }

}
