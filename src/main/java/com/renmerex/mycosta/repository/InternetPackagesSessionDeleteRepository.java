/*
 * Wraps the separate service that ends an internet packages session, kept apart from the other
 * internet package calls. One lazily created instance takes the service from the shared network
 * client. deleteInternetPackagesSession forwards the caller's request and returns the service's
 * Single as it is.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionDeleteRequest;
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionDeleteResponse;
import com.renmerex.mycosta.network.service.InternetPackagesDeleteSessionService;

import io.reactivex.Single;

public class InternetPackagesSessionDeleteRepository {

    private static InternetPackagesSessionDeleteRepository instance;
    private final InternetPackagesDeleteSessionService internetPackagesService;

    private InternetPackagesSessionDeleteRepository() {
        internetPackagesService = NetworkClient.Companion.get().getInternetPackagesDeleteSessionService();
    }

    public static InternetPackagesSessionDeleteRepository getInstance() {
        if (instance == null) {
            instance = new InternetPackagesSessionDeleteRepository();
        }
        return instance;
    }

    /**
     * No local state changes here; the caller reacts to the returned response.
     */
    public Single<InternetPackagesSessionDeleteResponse> deleteInternetPackagesSession(InternetPackagesSessionDeleteRequest request) {
        return internetPackagesService.deleteIPackagesSession(request);
    }


}
