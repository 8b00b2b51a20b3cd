/*
 * One priced ticket line returned by the presale check, holding the surcharge, amount, discount
 * values and VAT code for one guest and price-list item. PresaleResponse turns these into request
 * tickets, and SaleListItem turns them into sale lines.
 */
package com.renmerex.mycosta.network.excursions;

import com.squareup.moshi.Json;

public class TicketListItemResponse {

    /**
     * The Double fields are boxed, so an absent JSON value leaves null. SaleListItem unboxes both
     * discount values and PresaleResponse unboxes the amount, so those callers need them present.
     */
    @Json(name = "surcharge")
    private Double surcharge;
    @Json(name = "quantity")
    private final Integer quantity;
    @Json(name = "categoryDiscountValue")
    private Double categoryDiscountValue;
    @Json(name = "assignedTo")
    private final String assignedTo;
    @Json(name = "personalDiscountValue")
    private Double personalDiscountValue;
    @Json(name = "amount")
    private Double amount;
    @Json(name = "costaClubDiscountValue")
    private Double costaClubDiscountValue;
    @Json(name = "vatCode")
    private String vatCode;
    @Json(name = "priceListItemId")
    private final String priceListItemId;

    /**
     * Sets quantity to 1 along with the assignee and price-list item; the prices, discounts and
     * VAT code stay null until filled from JSON.
     */
    public TicketListItemResponse(String assignedTo, String priceListItemId) {
        this.quantity = 1;
        this.assignedTo = assignedTo;
        this.priceListItemId = priceListItemId;
    }

    public Double getSurcharge() {
        return surcharge;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getPersonalDiscountValue() {
        return personalDiscountValue;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Double getCostaClubDiscountValue() {
        return costaClubDiscountValue;
    }

    public Double getCategoryDiscountValue() {
        return categoryDiscountValue;
    }

    public String getVatCode() {
        return vatCode;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public String getPriceListItemId() {
        return priceListItemId;
    }

}
