/*
 * Response body of the presale check: guests who already hold bookings, the priced ticket lines, a
 * transaction number and a verification result.
 */
package com.renmerex.mycosta.network.excursions;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class PresaleResponse extends BaseResponse {

    @Json(name = "alreadyBookedExcursionsGuests")
    private List<AlreadyBookedExcursionsGuests> alreadyBookedExcursionsGuests;

    @Json(name = "ticketList")
    private List<TicketListItemResponse> ticketList;

    @Json(name = "transactionNumber")
    private String transactionNumber;

    @Json(name = "verifyReturn")
    private String verifyReturn;

    public List<AlreadyBookedExcursionsGuests> getAlreadyBookedExcursionsGuests() {
        return alreadyBookedExcursionsGuests;
    }

    /**
     * Returns the raw ticket lines as parsed, including surcharges, discounts and VAT codes.
     */
    public List<TicketListItemResponse> getTicketReponseList() {
        return ticketList;
    }

    /**
     * Builds a fresh list of request-side tickets, one per response line, keeping the assignee,
     * price-list item and amount; each new ticket gets quantity 1. A null or missing ticketList
     * gives an empty list. Each amount is unboxed to double, so every line must carry an amount.
     */
    public List<TicketListItem> getTicketList(){
        final List<TicketListItem> ticketListItems = new ArrayList<>();
        if (ticketList != null) {
            for (TicketListItemResponse item : ticketList){
                final TicketListItem ticketItem = new TicketListItem(
                        item.getAssignedTo(),
                        item.getPriceListItemId(),
                        item.getAmount());
                ticketListItems.add(ticketItem);
            }
        }
        return ticketListItems;
    }

    public String getVerifyReturn() {
        return verifyReturn;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

}
