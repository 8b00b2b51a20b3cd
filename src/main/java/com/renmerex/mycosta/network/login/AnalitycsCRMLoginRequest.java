/*
 * Body with three JSON members, userId, sellCruiseId and group. The constructor is private, so an
 * instance can be made only through create(). No field has a setter, so an instance keeps the
 * values it was built with.
 */
package com.renmerex.mycosta.network.login;

import com.renmerex.mycosta.repository.ItineraryRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.squareup.moshi.Json;

/**
 * Body sent to report a login to the CRM; every value is read from repositories at create() time.
 */
public class AnalitycsCRMLoginRequest {

    @Json(name = "userId")
    private String userId;

    @Json(name = "sellCruiseId")
    private String sellCruiseId;

    @Json(name = "group")
    private String group;

    private AnalitycsCRMLoginRequest(String userId, String sellCruiseId, String group) {
        this.userId = userId;
        this.sellCruiseId = sellCruiseId;
        this.group = group;
    }

    /**
     * The group is "CREW" for crew users and "PAX" for everyone else.
     */
    public static AnalitycsCRMLoginRequest create() {
        // The sell cruise id comes from the itinerary repository singleton. The user id and the
        // crew flag come from two separate userRepository() calls.
        return new AnalitycsCRMLoginRequest(RepositoryFactory.userRepository().getUserId(),
                ItineraryRepository.getInstance().getCurrentSellCruiseId(),
                RepositoryFactory.userRepository().isCrew() ? "CREW" : "PAX");
    }
}
