/*
 * Result of a registration call on top of BaseResponse's fields: the new individual, incident,
 * card and guest ids plus an operation string, exposed only through getters.
 */
package com.renmerex.mycosta.network.registration;

import com.renmerex.mycosta.network.BaseResponse;

public class CostaClubRegistrationResponse extends BaseResponse {

    public int getIndividualId() {
        return individualId;
    }

    public String getOperation() {
        return operation;
    }

    public int getIncidentId() {
        return incidentId;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public String getGuestId() {
        return guestId;
    }

    private int incidentId;
    private int cardNumber;
    private String guestId;
    private int individualId;
    private String operation;
}
