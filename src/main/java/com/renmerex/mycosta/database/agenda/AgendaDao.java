/*
 * Room data-access interface for AgendaCached rows.
 */
package com.renmerex.mycosta.database.agenda;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Single;

@Dao
public interface AgendaDao {


    /**
     * REPLACE means that inserting a row whose badgeId already exists overwrites it, so each badge
     * keeps only its latest agenda.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertAgenda(AgendaCached agendaCached);

    @Delete
    int deleteAgenda(AgendaCached agendaCached);

    @Query("DELETE FROM agendaCached")
    void nukeTable();

    /**
     * With LIKE, any % or _ in the arguments acts as a wildcard, and SQLite ignores ASCII case.
     */
    @Query("SELECT * FROM  agendaCached WHERE badgeId LIKE :badgeId AND sellCruiseId LIKE :sellCruiseId")
    Single<AgendaCached> loadAgenda(String badgeId, String sellCruiseId);

}
