/*
 * One line of a sale submitted through SaleRequest. It can be filled field by field through
 * setters after the no-arg constructor. It can also be built in one step from a priced ticket line
 * returned by the presale check, with the caller supplying the line number.
 */
package com.renmerex.mycosta.network.excursions;

public class SaleListItem {

    private String vatCode;
    private String assignedTo;
    private String priceListItemId;
    private boolean discountableFlag;
    private Double personalDiscount;
    private int lineTransactionNumber;
    private String excursionPackageId;
    private Double serviceSurcharge;
    private Double amount;

    public SaleListItem() {
    }

    public String getExcursionPackageId() {
        return excursionPackageId;
    }

    public void setExcursionPackageId(String excursionPackageId) {
        this.excursionPackageId = excursionPackageId;
    }

    public Double getServiceSurcharge() {
        return serviceSurcharge;
    }

    public void setServiceSurcharge(Double serviceSurcharge) {
        this.serviceSurcharge = serviceSurcharge;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }


    public int getLineTransactionNumber() {
        return lineTransactionNumber;
    }

    public void setLineTransactionNumber(int lineTransactionNumber) {
        this.lineTransactionNumber = lineTransactionNumber;
    }

    public boolean isDiscountableFlag() {
        return discountableFlag;
    }

    public void setDiscountableFlag(boolean discountableFlag) {
        this.discountableFlag = discountableFlag;
    }

    public Double getPersonalDiscount() {
        return personalDiscount;
    }

    public void setPersonalDiscount(Double personalDiscount) {
        this.personalDiscount = personalDiscount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Declared here among the accessors; with the no-arg constructor it stays 0 until setQuantity
     * is called.
     */
    private int quantity;
    private Double costaClubDiscount;

    public Double getCostaClubDiscount() {
        return costaClubDiscount;
    }

    public void setCostaClubDiscount(Double costaClubDiscount) {
        this.costaClubDiscount = costaClubDiscount;
    }

    public String getVatCode() {
        return vatCode;
    }

    public void setVatCode(String vatCode) {
        this.vatCode = vatCode;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getPriceListItemId() {
        return priceListItemId;
    }

    public void setPriceListItemId(String priceListItemId) {
        this.priceListItemId = priceListItemId;
    }

    /**
     * Copies a priced ticket line into sale-line form. costaClubDiscountValue,
     * personalDiscountValue and quantity are unboxed, so each must be non-null in the ticket.
     * Surcharge and amount stay boxed and may be null. categoryDiscountValue is not carried over.
     */
    public SaleListItem(TicketListItemResponse ticketItem, int lineTransactionNumber) {
        // A line is discountable only when neither discount has been applied: costa-club 0.0 with
        // personal 0.0 gives true, while costa-club 0.0 with personal 5.0 gives false.
        this.discountableFlag = (ticketItem.getCostaClubDiscountValue() == 0 && ticketItem.getPersonalDiscountValue() == 0);
        this.priceListItemId = ticketItem.getPriceListItemId();
        this.assignedTo = ticketItem.getAssignedTo();
        this.vatCode = ticketItem.getVatCode();
        this.personalDiscount = ticketItem.getPersonalDiscountValue();
        this.lineTransactionNumber = lineTransactionNumber;
        // Always empty for lines built from a ticket; only the setter can give it another value.
        this.excursionPackageId = "";
        this.serviceSurcharge = ticketItem.getSurcharge();
        this.amount = ticketItem.getAmount();
        this.quantity = ticketItem.getQuantity();
        this.costaClubDiscount = ticketItem.getCostaClubDiscountValue();
    }
}
