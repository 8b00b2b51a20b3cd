/*
 * Room database holding only FavouriteCached, at version 1 with no schema export. getInstance
 * builds it once on the application context, in a file named favourite_db.
 */
package com.renmerex.mycosta.database.favourites;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.renmerex.mycosta.CostaApplication;

@Database(entities = {FavouriteCached.class}, version = 1, exportSchema = false)
public abstract class FavouriteDatabase extends RoomDatabase {

    public abstract FavouriteDao favouriteDao();

    private static FavouriteDatabase sInstance;

    // Lazily built singleton. synchronized makes concurrent first calls share one instance.
    public static synchronized FavouriteDatabase getInstance() {
        if (sInstance == null) {
            // allowMainThreadQueries lets DAO calls run on the main thread. No migrations are
            // added, so a later version bump needs one, or Room throws when opening an existing
            // file.
            sInstance = Room.databaseBuilder(CostaApplication.Companion.getContext().getApplicationContext(),
                    FavouriteDatabase.class, "favourite_db")
                    .allowMainThreadQueries()
                    .build();
        }
        return sInstance;
    }

}
