/*
 * Declares the table operations on LocalContactCached rows: a replace-on-conflict insert, a delete
 * by entity, clearing the whole table, and a one-row lookup returned as an RxJava Single.
 */
package com.renmerex.mycosta.database.localcontact;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Single;

@Dao
public interface LocalContactDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertLocalContact(LocalContactCached localContactCached);

    @Delete
    int deleteAgenda(LocalContactCached localContactCached);

    @Query("DELETE FROM localcontactcached")
    void nukeTable();

    /**
     * Each parameter is compared with LIKE, so % and _ inside an argument act as wildcards.
     */
    @Query("SELECT * FROM  localcontactcached WHERE badgeId LIKE :badgeId AND sellCruiseId LIKE :sellCruiseId AND date LIKE :date")
    Single<LocalContactCached> loadLocalContact(final String badgeId, final String sellCruiseId, final Long date);

}
