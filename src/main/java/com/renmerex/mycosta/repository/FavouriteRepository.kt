/*
 * Reads favourites kept in a local database for the current chat token and cruise. It returns them
 * either as parsed PPA assets for the agenda, or as asset ids to migrate to the remote favourite
 * service. The migration loads the ids, caches them in favouritesId and pushes them remotely. Only
 * after a successful push, or when there is nothing to push, does it clear the migration
 * preference and empty the local table. A publish subject, exposed read-only, starts an agenda
 * favourite refresh for every list pushed into it.
 */
package com.renmerex.mycosta.repository

import com.renmerex.mycosta.database.favourites.FavouriteDatabase
import com.renmerex.mycosta.extensions.currentSellCruiseId
import com.renmerex.mycosta.network.MoshiCosta
import com.renmerex.mycosta.network.BaseResponse
import com.renmerex.mycosta.network.logbook.PPAAsset
import com.renmerex.mycosta.storage.PreferenceStorageManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/*
 Repository for locally stored favourites and their migration to the remote favourite service
 */
object FavouriteRepository {
    private val favouriteDao = FavouriteDatabase.getInstance().favouriteDao()
    private val moshi = MoshiCosta.moshi
    /**
     * Each list pushed into this subject starts an agenda refresh through init and also reaches
     * observers of getFavoriteUpdateObservable.
     */
    private val favouritesSubject: PublishSubject<List<String>> = PublishSubject.create()
    /**
     * Holds the ids from the latest load. It is cleared before refilling so repeated loads do not
     * pile up duplicates, and this same list is handed to setFavouriteList.
     */
    private val favouritesId = arrayListOf<String>()

    init {
        // The emitted list itself is ignored: any emission only starts refreshFavoritesSingle. The
        // subscription is never disposed, so it lives as long as this object.
        favouritesSubject
                .flatMapSingle { MyAgendaRepository.getInstance().refreshFavoritesSingle() }
                .subscribe()
    }

    // Loads the stored favourites as PPA assets, skipping those that cannot be parsed
    fun favouritesForAgendaSingle(): Single<List<PPAAsset>> {
        val preferenceStorage = PreferenceStorageManager.getInstance()
        return favouriteDao.loadFavourites(preferenceStorage.chatAuthToken, currentSellCruiseId())
                .map { it.mapNotNull { favourite ->
                    moshi.adapter(PPAAsset::class.java).fromJson(favourite.ppaAssetJson)
                }
        }
    }

    fun getFavoriteUpdateObservable(): Observable<List<String>> {
        // hide() stops callers from casting back to the subject and emitting into it.
        return favouritesSubject.hide()
    }


    fun loadFavouritesAndPushRemoteService() {
        val preferenceStorage = PreferenceStorageManager.getInstance()
        favouriteDao.loadFavourites(preferenceStorage.chatAuthToken, currentSellCruiseId())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { logbookItem ->
                    val favouritedIds = logbookItem.map { it.assetId }
                    Single.just(favouritedIds)
                }
                .subscribeWith(object : DisposableSingleObserver<List<String>>() {
                    override fun onSuccess(response: List<String>) {
                        favouritesId.clear()
                        favouritesId.addAll(response)

                        // An empty list skips the remote call because there is nothing to migrate,
                        // and the cleanup happens at once.
                        if (response.isNotEmpty()) {
                            FavouriteV2Repository.getInstance()
                                    .setFavouriteList(favouritesId)
                                    .subscribeOn(Schedulers.io())
                                    .subscribeWith(object : DisposableSingleObserver<BaseResponse>() {
                                        override fun onSuccess(t: BaseResponse) {
                                            this.dispose()

                                            // prevent this from being loaded again
                                            PreferenceStorageManager.getInstance().setMigrationFavouritesToFalse()

                                            // delete favourite table from database
                                            FavouriteDatabase.getInstance().favouriteDao().nukeTable()
                                        }

                                        // On failure the preference and the table are left as they
                                        // are, so the local favourites are not lost.
                                        override fun onError(e: Throwable) {
                                            this.dispose()
                                            Timber.e(e)
                                        }
                                    })
                        } else {
                            // nothing to move, just remove table
                            PreferenceStorageManager.getInstance().setMigrationFavouritesToFalse()

                            // delete favourite table from database
                            FavouriteDatabase.getInstance().favouriteDao().nukeTable()
                        }
                    }

                    // A failed local load leaves the preference, the table and favouritesId
                    // unchanged.
                    override fun onError(e: Throwable) {
                        Timber.d(e)
                    }
                })
    }
}
