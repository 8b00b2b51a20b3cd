/*
 * Checks the favourites DAO on a fresh in-memory Room database for each test. Loads are filtered
 * by both badge and cruise. An empty result is an empty list, not an error. Inserting the same
 * asset again for the same badge and cruise replaces its row, and nukeTable removes every row
 * whatever its badge or cruise.
 */
package com.renmerex.mycosta.database.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.persistence.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The legacy favourites table as FavouriteRepository reads and empties it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavouriteDaoTest {

    private FavouriteDatabase db;
    private FavouriteDao dao;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FavouriteDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.favouriteDao();
    }

    @After
    public void close() {
        db.close();
    }

    private static FavouriteCached favourite(String assetId, String badgeId, String sellCruiseId) {
        FavouriteCached favourite = new FavouriteCached();
        favourite.assetId = assetId;
        favourite.badgeId = badgeId;
        favourite.sellCruiseId = sellCruiseId;
        // The JSON embeds the asset id, so a read-back can be matched to the asset that was
        // inserted.
        favourite.ppaAssetJson = "{\"id\":\"" + assetId + "\"}";
        return favourite;
    }

    @Test
    public void loadsOnlyTheFavouritesOfThatBadgeAndCruise() {
        dao.insertFavourite(favourite("a1", "badge", "cruise"));
        dao.insertFavourite(favourite("a2", "badge", "cruise"));
        // a3 differs only in badge and a4 only in cruise. Both must be left out, which leaves 2 of
        // the 4 rows.
        dao.insertFavourite(favourite("a3", "other", "cruise"));
        dao.insertFavourite(favourite("a4", "badge", "otherCruise"));

        List<FavouriteCached> favourites = dao.loadFavourites("badge", "cruise").blockingGet();

        assertEquals(2, favourites.size());
        assertEquals("a1", favourites.get(0).assetId);
        assertEquals("a2", favourites.get(1).assetId);
        assertEquals("{\"id\":\"a1\"}", favourites.get(0).ppaAssetJson);
    }

    @Test
    public void anEmptyTableGivesAnEmptyList() {
        // A list query gives an empty list when nothing matches. This is unlike the single-row
        // loads in the other DAO tests, which fail with EmptyResultSetException.
        assertTrue(dao.loadFavourites("badge", "cruise").blockingGet().isEmpty());
    }

    @Test
    public void sameAssetReplacesTheRow() {
        dao.insertFavourite(favourite("a1", "badge", "cruise"));
        // This row has the same asset, badge and cruise as the first one, with different JSON. One
        // row must remain, holding the newer JSON.
        FavouriteCached again = favourite("a1", "badge", "cruise");
        again.ppaAssetJson = "{}";
        dao.insertFavourite(again);

        List<FavouriteCached> favourites = dao.loadFavourites("badge", "cruise").blockingGet();
        assertEquals(1, favourites.size());
        assertEquals("{}", favourites.get(0).ppaAssetJson);
    }

    @Test
    public void nukeTableEmptiesIt() {
        dao.insertFavourite(favourite("a1", "badge", "cruise"));
        // The second row has a different badge and cruise, which shows that nukeTable is not
        // limited to one guest.
        dao.insertFavourite(favourite("a2", "other", "cruise2"));

        dao.nukeTable();

        assertTrue(dao.loadFavourites("badge", "cruise").blockingGet().isEmpty());
        assertTrue(dao.loadFavourites("other", "cruise2").blockingGet().isEmpty());
    }
}
