/*
 * Room entity for the AgendaCached table: one row per badgeId, which is the primary key, holding a
 * sellCruiseId and the agenda text in the column named agenda.
 */
package com.renmerex.mycosta.database.agenda;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class AgendaCached {

    @PrimaryKey @NonNull
    @ColumnInfo(name = "badgeId")
    public String badgeId;

    @ColumnInfo(name = "sellCruiseId") @NonNull
    public String sellCruiseId;

    @ColumnInfo(name = "agenda")
    public String agendaJson;

}
