/*
 * Room DAO over the FavouriteCached table: it inserts or overwrites a favourite, deletes
 * everything, and loads favourites by badge and cruise.
 */
package com.renmerex.mycosta.database.favourites;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface FavouriteDao {

    /**
     * REPLACE means saving a favourite for an existing assetId replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertFavourite(FavouriteCached favouriteCached);

    /**
     * Removes every favourite, whatever its badge or cruise.
     */
    @Query("DELETE FROM favouritecached")
    void nukeTable();

    /**
     * Emits an empty list when nothing matches.
     */
    @Query("SELECT * FROM favouritecached WHERE badgeId LIKE :badgeId AND sellCruiseId LIKE :sellCruiseId")
    Single<List<FavouriteCached>> loadFavourites(String badgeId, String sellCruiseId);

}
