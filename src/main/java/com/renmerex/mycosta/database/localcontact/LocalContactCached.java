package com.renmerex.mycosta.database.localcontact;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * One cached local contact per date: date is the primary key, so a second row with the same date
 * replaces the first.
 */
@Entity
public class LocalContactCached {

    /**
     * Local Contact JSON in order to save it in database
     */
    @ColumnInfo(name = "localContactObservable")
    public String localContactJson;

    /**
     * The badge number
     */
    @ColumnInfo(name = "badgeId")
    @NonNull
    public String badgeId;

    /**
     * The sell cruise id
     */
    @ColumnInfo(name = "sellCruiseId")
    @NonNull
    public String sellCruiseId;

    /**
     * The date of the local contact
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "date")
    public Long date;

}
