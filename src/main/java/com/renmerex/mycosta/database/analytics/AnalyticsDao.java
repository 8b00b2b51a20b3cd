/*
 * Room DAO for the analytics queue: inserts records, reads them newest first or up to a limit, and
 * deletes them by timestamp, by an id range or all at once.
 */
package com.renmerex.mycosta.database.analytics;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface AnalyticsDao {
    @Query("SELECT * from analyticscached ORDER BY timestamp DESC")
    Single<List<AnalyticsCached>> getAllAnalitycs();


    /**
     * REPLACE only matters when a record with an existing non-zero id is inserted again; that row
     * is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertAnalytics(AnalyticsCached analytics);

    @Deprecated
    @Query("DELETE FROM analyticscached WHERE timestamp <= :millis")
    int deleteLastSendedItems(long millis);

    @Deprecated
    @Query("SELECT * FROM analyticscached LIMIT :quantity")
    Single<List<AnalyticsCached>> getAllAnalyticsItemList(int quantity);

    @Query("DELETE FROM analyticscached")
    void deleteAllItem();

    /**
     * Both bounds are inclusive; with startID greater than endID nothing is deleted.
     */
    @Query("DELETE FROM analyticscached WHERE id >= :startID AND id <= :endID")
    int deleteBlokWithRange(int startID, int endID);


}
