/*
 * Ends an internet-package session by sending a DELETE that carries a JSON body.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionDeleteRequest;
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionDeleteResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.HTTP;

public interface InternetPackagesDeleteSessionService {
    @HTTP(method = "DELETE", path = "api/ipackages/session", hasBody = true)
    Single<InternetPackagesSessionDeleteResponse> deleteIPackagesSession(@Body InternetPackagesSessionDeleteRequest internetPackagesSessionDeleteRequest);
}
