/*
 * One ticket sent in a presale request: who it is for, which price-list item it uses and its
 * amount.
 */
package com.renmerex.mycosta.network.excursions;

import com.squareup.moshi.Json;

public class TicketListItem {

    @Json(name = "quantity")
    private final Integer quantity;
    @Json(name = "assignedTo")
    private final String assignedTo;
    @Json(name = "priceListItemId")
    private final String priceListItemId;
    @Json(name = "amount")
    private double amount;

    /**
     * Quantity is always 1 from this constructor, so each item stands for exactly one ticket.
     */
    public TicketListItem(String assignedTo, String priceListItemId, double amount) {
        this.quantity = 1;
        this.assignedTo = assignedTo;
        this.priceListItemId = priceListItemId;
        this.amount = amount;
    }

    /**
     * Takes an Integer, which is unboxed and widened to double: 12 becomes 12.0, a fractional
     * amount cannot be set this way, and null throws.
     */
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public String getPriceListItemId() {
        return priceListItemId;
    }

}
