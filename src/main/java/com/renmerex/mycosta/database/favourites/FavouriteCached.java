/*
 * Room entity with four text columns; assetId is the primary key, so the table holds at most one
 * row per asset.
 */
package com.renmerex.mycosta.database.favourites;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * One locally stored favourite: the asset id, the badge and sell cruise it belongs to and the
 * asset itself as JSON.
 */
@Entity
public class FavouriteCached {

    @PrimaryKey @NonNull
    @ColumnInfo(name = "assetId")
    public String assetId;

    /**
     * badgeId and sellCruiseId are the pair that loadFavourites filters on.
     */
    @ColumnInfo(name = "badgeId") @NonNull
    public String badgeId;

    @ColumnInfo(name = "sellCruiseId") @NonNull
    public String sellCruiseId;

    /**
     * PPAAsset JSON in order to save it in database
     */
    @ColumnInfo(name = "ppaAssetJson")
    public String ppaAssetJson;

}
