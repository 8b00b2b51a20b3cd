/*
 * Request body for a loyalty registration of one individual id, with register always set to S.
 */
package com.renmerex.mycosta.network.loyalty;

import com.renmerex.mycosta.repository.CheckRepository;
import com.renmerex.mycosta.repository.ConfigRepository;

public class LoyaltyRequest {

    private final int individualID;
    private final String register;
    private final String source;

    public LoyaltyRequest(int individualID) {
        this.individualID = individualID;
        register = "S";
        // Picked once, at construction, from the configuration parameters: the onboard source when
        // CheckRepository reports on board, otherwise the ashore source.
        source = CheckRepository.getInstance().isOnBoard() ?
                ConfigRepository.getInstance().getParameters().getOnboardRegistrationSource() :
                ConfigRepository.getInstance().getParameters().getAshoreRegistrationSource();
    }
}
