/*
 * Singleton wrapper that requests useful-info content for the current language and sell-cruise ID.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.service.UsefulInfoService;
import com.renmerex.mycosta.network.usefulInfo.UsefulInfoResponse;

import io.reactivex.Single;

public class UsefulInfoRepository {

    private static UsefulInfoRepository instance = null;
    private final UsefulInfoService usefulInfoService;

    public static UsefulInfoRepository getInstance() {
        if (instance==null) {
            instance = new UsefulInfoRepository();
        }
        return instance;
    }

    private UsefulInfoRepository() {
        usefulInfoService = NetworkClient.Companion.get().getUsefulInfoService();
    }

    /**
     * Both parameters are read at call time, so each call reflects the language and cruise current
     * at that moment; nothing is cached between calls.
     */
    public Single<UsefulInfoResponse> getUsefulInfo(){
        return usefulInfoService.getUsefulInfo(
                RepositoryFactory.languageRepository().getLanguage(),
                RepositoryFactory.itineraryRepository().getCurrentSellCruiseId()
        );
    }
}
