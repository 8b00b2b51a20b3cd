/*
 * Provides one lazily built Room database, stored in a file named analytics_db, that holds the
 * AnalyticsCached table and hands out its DAO.
 */
package com.renmerex.mycosta.database.analytics;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.renmerex.mycosta.CostaApplication;

@Database(entities = {AnalyticsCached.class}, version = 2, exportSchema = false)
public abstract class AnalyticsDatabase extends RoomDatabase {

    public abstract AnalyticsDao analyticsDao();

    private static AnalyticsDatabase instance;

    // Synchronized so that concurrent first calls cannot build two databases.
    public static synchronized AnalyticsDatabase getInstance() {
        if (instance == null) {

            RoomDatabase.Callback roomCallBack = new RoomDatabase.Callback() {
                @Override
                public void onCreate(SupportSQLiteDatabase db) {
                }

                @Override
                public void onOpen(SupportSQLiteDatabase db) {
                }
            };


            // The builder uses the application context; main-thread queries are allowed, and a
            // version change without a migration drops and recreates the table, losing the queued
            // items.
            instance = Room.databaseBuilder(CostaApplication.Companion.getContext().getApplicationContext(),
                    AnalyticsDatabase.class, "analytics_db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .addCallback(roomCallBack)
                    .build();
        }
        return instance;
    }

    // Only the static reference is cleared; the next getInstance call builds a new database
    // object.
    public void clearInstance(){
        instance = null;
    }
}
