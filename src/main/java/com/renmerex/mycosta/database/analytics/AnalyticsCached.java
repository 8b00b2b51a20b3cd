/*
 * Room entity for one queued analytics record: a timestamp, the item text and a generated row id.
 */
package com.renmerex.mycosta.database.analytics;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class AnalyticsCached {
    @ColumnInfo(name = "timestamp")
    @NonNull
    public long timestamp;
    @ColumnInfo(name = "analytics_items")
    @NonNull
    public String analyticsItem;
    /**
     * Left at 0 on insert, the id is turned into NULL so SQLite assigns the next rowid.
     */
    @PrimaryKey(autoGenerate = true) @NonNull public int id;
}
