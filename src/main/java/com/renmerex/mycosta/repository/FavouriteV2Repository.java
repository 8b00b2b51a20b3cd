/*
 * Holds favourite ids in a static list shared by the whole process, and fetches or sends the
 * server's favourite list for the id from RepositoryFactory. The static id helpers work without an
 * instance. The network methods do not touch the local list, so callers must keep the two in step.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.favourites.FavouritesRequest;
import com.renmerex.mycosta.network.favourites.FavouritesResponse;
import com.renmerex.mycosta.network.service.FavouritesService;

import io.reactivex.Single;

import java.util.ArrayList;

public class FavouriteV2Repository {

    private static FavouriteV2Repository instance;
    private final FavouritesService favouritesService;


    /**
     * setFavouritesIds replaces this reference with the caller's own list, so later add and remove
     * calls change that same list. getFavouritesIds also hands out the live list.
     */
    private static ArrayList<String> ids = new ArrayList<>();

    private FavouriteV2Repository() {
        favouritesService = NetworkClient.Companion.get().getFavouritesService();
    }


    public static FavouriteV2Repository getInstance() {
        if (instance == null) {
            instance = new FavouriteV2Repository();
        }
        return instance;
    }


    /**
     * Ids already present are skipped, so each id appears at most once.
     */
    public static void addFavouriteSingle(String id) {
        if (!ids.contains(id))
            ids.add(id);
    }

    public static void removeFavouriteSingle(String id) {
        ids.remove(id);
    }


    public static void setFavouritesIds(ArrayList<String> ids) {
        FavouriteV2Repository.ids = ids;
    }

    public static ArrayList<String> getFavouritesIds() {
        return ids;
    }

    public static boolean isFavourite(String id) {
        return ids.contains(id);
    }

    public Single<FavouritesResponse> getFavouriteList() {
        return favouritesService.getFavourites(String.valueOf(RepositoryFactory.getId()));
    }

    public Single<BaseResponse> setFavouriteList(ArrayList<String> ids) {
        FavouritesRequest favouritesRequest = new FavouritesRequest(ids);
        return favouritesService.setFavourites(favouritesRequest, String.valueOf(RepositoryFactory.getId()));

    }


}
