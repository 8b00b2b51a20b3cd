/*
 * Singleton that forwards loyalty requests to the loyalty service, which it takes from the network
 * client when built. clear drops the instance, so the next getInstance call obtains the service
 * again.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.loyalty.LoyaltyRequest;
import com.renmerex.mycosta.network.loyalty.LoyaltyResponse;
import com.renmerex.mycosta.network.service.LoyaltyService;

import io.reactivex.Observable;

public class LoyaltyRepository {
    private static LoyaltyRepository instance = null;
    private final LoyaltyService loyaltyService;

    public static LoyaltyRepository getInstance() {
        if (instance == null){
            instance = new LoyaltyRepository();
        }
        return instance;
    }

    private LoyaltyRepository() {
        this.loyaltyService = NetworkClient.Companion.get().getLoyaltyService();
    }
    public void clear() {
        instance = null;
    }


    /**
     * Returns the service's observable unchanged; nothing is cached here.
     */
    public Observable<LoyaltyResponse> doLoyalty(LoyaltyRequest loyaltyRequest) {
        return loyaltyService.loyalty(loyaltyRequest);
    }
}
