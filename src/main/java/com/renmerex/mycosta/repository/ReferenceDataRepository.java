/*
 * Fetches reference data from StartUpService and keeps it in a singleton, so refData emits the
 * cached object on every call after the first successful fetch. clear drops the singleton, and the
 * next getInstance starts with an empty cache and a service taken again from NetworkClient.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.referencedata.ReferenceData;
import com.renmerex.mycosta.network.service.StartUpService;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class ReferenceDataRepository {

    private ReferenceData referenceData;
    private static ReferenceDataRepository instance = null;
    private final StartUpService startUpService;

    public static ReferenceDataRepository getInstance() {
        if (instance == null) {
            instance = new ReferenceDataRepository();
        }

        return instance;
    }

    private ReferenceDataRepository() {
        startUpService = NetworkClient.Companion.get().getStartUpService();
    }

    /**
     * Until a response has been cached, each call starts its own network request; firstOrError
     * fails if the service completes without emitting.
     */
    public Single<ReferenceData> refData(){
        if (referenceData!=null) {
            return Single.just(referenceData);
        } else {
            return networkWithSave().firstOrError();
        }
     }

    private Observable<ReferenceData> network() {
        return startUpService.referenceData();
    }

    private Observable<ReferenceData> networkWithSave() {
        return network().doOnNext(new Consumer<ReferenceData>() {
            @Override
            public void accept(@NonNull ReferenceData config) throws Exception {
                cacheConfig(config);
            }
        });
    }

    private void cacheConfig(ReferenceData referenceData) {
        this.referenceData = referenceData;
    }

    public void clear(){
        instance=null;
    }
}
