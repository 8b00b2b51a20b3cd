/*
 * Immutable request body for a presale check on an excursion booking; every field is final and can
 * only be read through getters.
 */
package com.renmerex.mycosta.network.excursions;

import java.util.List;

public class PresaleRequest {

    private final Long excursionDate;
    private final List<TicketListItem> ticketList;
    private final String updateCredit;
    private final String customerId;
    private final String checkImpSale;
    private final String verify;
    private final String sellCruiseId;
    private final String portId;
    private final String typeCode;

    /**
     * The caller supplies the date, tickets, customer, cruise and port. The four flags are always
     * set to the same constants here: updateCredit "N", checkImpSale "N", verify "Y" and typeCode
     * "Y". The ticket list is stored as given and is not copied, so later changes to the caller's
     * list show up in this request.
     */
    public PresaleRequest(Long excursionDate, List<TicketListItem> price, String customerId, String cruiseId, String portId) {
        this.excursionDate = excursionDate;
        this.ticketList = price;
        this.updateCredit = "N";
        this.customerId = customerId;
        this.checkImpSale = "N";
        this.verify = "Y";
        this.sellCruiseId = cruiseId;
        this.portId = portId;
        this.typeCode = "Y";
    }


    public Long getExcursionDate() {
        return excursionDate;
    }

    public List<TicketListItem> getTicketList() {
        return ticketList;
    }

    public String getUpdateCredit() {
        return updateCredit;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCheckImpSale() {
        return checkImpSale;
    }

    public String getVerify() {
        return verify;
    }

    public String getSellCruiseId() {
        return sellCruiseId;
    }

    public String getPortId() {
        return portId;
    }

    public String getTypeCode() {
        return typeCode;
    }

}
