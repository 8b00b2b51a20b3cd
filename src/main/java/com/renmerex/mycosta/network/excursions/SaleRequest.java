/*
 * Request body that completes a sale of the lines in saleList. The constructor fills in defaults,
 * takes the sale source from the app configuration and takes the customer id from the user
 * repository, so both must be available when the object is built. The line list starts null and
 * must be attached with setSaleList before sending. Every other field can be overridden through
 * its setter.
 */
package com.renmerex.mycosta.network.excursions;

import com.renmerex.mycosta.network.config.Config;
import com.renmerex.mycosta.repository.ConfigRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;

import java.util.List;

public class SaleRequest {
    private String typeCode;
    private List<SaleListItem> saleList;
    private boolean ueFlag;
    private boolean offlineFlag;
    private String saleSource;
    private String currencyCode;
    private String customerId;
    private String transactionNumber;
    private String costaClubCode;

    public SaleRequest(boolean ueFlag, String currencyCode, String transactionNumber) {

        this.ueFlag = ueFlag;
        this.typeCode = "MC";
        this.offlineFlag = false;
        // blockingGet waits on the calling thread until the configuration is delivered and
        // rethrows if loading fails, so construction can stall or fail at this point.
        Config config = ConfigRepository.getInstance().config().blockingGet();
        this.saleSource = config.getParameters().getSaleSource();
        this.currencyCode = currencyCode;
        // The customer is always the current guest at construction time rather than a parameter;
        // setCustomerId replaces it.
        this.customerId = RepositoryFactory.userRepository().getGuestId();
        this.transactionNumber = transactionNumber;
        // Together with the lines above, this gives the defaults: typeCode "MC", offlineFlag false
        // and costaClubCode "0" until a setter changes them.
        this.costaClubCode = "0";
    }

    public void setSaleList(List<SaleListItem> saleList) {
        this.saleList = saleList;
    }

    public List<SaleListItem> getSaleList() {
        return saleList;
    }

    public void setSaleSource(String saleSource) {
        this.saleSource = saleSource;
    }

    public String getSaleSource() {
        return saleSource;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setCostaClubCode(String costaClubCode) {
        this.costaClubCode = costaClubCode;
    }

    public String getCostaClubCode() {
        return costaClubCode;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setUeFlag(boolean ueFlag) {
        this.ueFlag = ueFlag;
    }

    public boolean isUeFlag() {
        return ueFlag;
    }

    public void setOfflineFlag(boolean offlineFlag) {
        this.offlineFlag = offlineFlag;
    }

    public boolean isOfflineFlag() {
        return offlineFlag;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    /**
     * Lists every field with its value wrapped in single quotes, including the two boolean flags.
     * SaleListItem does not override toString, so each line prints as a class name and hash.
     */
    @Override
    public String toString() {
        return "SaleRequest{"
                + "saleList = '" + saleList + '\''
                + ",saleSource = '" + saleSource + '\''
                + ",transactionNumber = '" + transactionNumber + '\''
                + ",costaClubCode = '" + costaClubCode + '\''
                + ",customerId = '" + customerId + '\''
                + ",ueFlag = '" + ueFlag + '\''
                + ",offlineFlag = '" + offlineFlag + '\''
                + ",currencyCode = '" + currencyCode + '\''
                + ",typeCode = '" + typeCode + '\''
                + "}";
    }
}
