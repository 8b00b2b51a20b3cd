/*
 * Models one excursion entry of the agenda response: its time, price figures, port, tour and guest
 * ids, a per-traveller breakdown and two kinds of attached content. Most members are plain getters
 * and setters. getAemData picks one localized content entry by the app language and falls back to
 * English. getMitoData returns the separate ppData object, whose LanguagesItem entries
 * MitoData.getLanguage looks up by code. toString prints every field.
 */
package com.renmerex.mycosta.network.myagenda;

import com.renmerex.mycosta.network.excursions.AemData;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ExcursionsItem {

    /**
     * dateTime and dateTimeInMillis are stored apart, and setting one never updates the other, so
     * callers that need both in step must set both.
     */
    private String dateTime;
    /**
     * amount, discount and priceListAmount are independent doubles with no relation kept between
     * them here; Traveller carries the same figures for each traveller.
     */
    private double amount;
    private int quantity;
    private long dateTimeInMillis;
    private double discount;
    private String travellerId;
    private String portId;
    /**
     * A stored value only; getAemData ignores it and uses the app language from
     * LanguageRepository.
     */
    private String languageId;
    private String tourFatherId;
    private String tourId;
    private String priceListItemDescription;
    private String guest;
    private double priceListAmount;
    private String guestId;
    /**
     * Declared as a List, but setTravellers accepts only an ArrayList.
     */
    private List<Traveller> travellers;
    private String priceListItemId;
    private List<AemData> aemData;
    /**
     * Exposed through getMitoData and labelled mitoData in toString, although the field itself is
     * named ppData.
     */
    private MitoData ppData;

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setDateTimeInMillis(long dateTimeInMillis) {
        this.dateTimeInMillis = dateTimeInMillis;
    }

    public long getDateTimeInMillis() {
        return dateTimeInMillis;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setTravellerId(String travellerId) {
        this.travellerId = travellerId;
    }

    public String getTravellerId() {
        return travellerId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public String getPortId() {
        return portId;
    }

    public void setTourFatherId(String tourFatherId) {
        this.tourFatherId = tourFatherId;
    }

    public String getTourFatherId() {
        return tourFatherId;
    }

    public void setTourId(String tourId) {
        this.tourId = tourId;
    }

    public String getTourId() {
        return tourId;
    }

    public void setPriceListItemDescription(String priceListItemDescription) {
        this.priceListItemDescription = priceListItemDescription;
    }

    public String getPriceListItemDescription() {
        return priceListItemDescription;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public String getGuest() {
        return guest;
    }

    public void setPriceListAmount(double priceListAmount) {
        this.priceListAmount = priceListAmount;
    }

    public double getPriceListAmount() {
        return priceListAmount;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public String getGuestId() {
        return guestId;
    }

    public List<Traveller> getTravellers() {
        return travellers;
    }

    public void setTravellers(ArrayList<Traveller> travellers) {
        this.travellers = travellers;
    }

    public void setPriceListItemId(String priceListItemId) {
        this.priceListItemId = priceListItemId;
    }

    public String getPriceListItemId() {
        return priceListItemId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    /**
     * Returns the entry for the current app language, matched ignoring case; failing that, the
     * first entry whose language is en; otherwise null. When CollectionUtils.isEmpty reports the
     * list empty, it returns null at once. For example, with language IT and entries [en, it] it
     * returns the it entry even though en comes first, and with language de it returns the en
     * entry.
     */
    public AemData getAemData() {
        if (CollectionUtils.isEmpty(aemData)) {
            return null;
        }

        // Read on every call, so the result follows any change of app language.
        String language = LanguageRepository.getInstance().getLanguage();
        // The loop variable shadows the field only inside the loop body; the expression after the
        // colon is outside its scope, so it still reads the field list.
        for (AemData aemData : aemData) {
            if (aemData.getLanguage().equalsIgnoreCase(language)) {
                return aemData;
            }
        }

        // In case of no language found, it will search for the default language -> en
        String defaultLang = "en";
        // Reached only when no entry matched the current language; if several entries are en, the
        // first one wins.
        for (AemData aemData : aemData) {
            if (aemData.getLanguage().equalsIgnoreCase(defaultLang)) {
                return aemData;
            }
        }

        return null;
    }

    /**
     * Returns ppData as it is, possibly null.
     */
    public MitoData getMitoData() {
        return ppData;
    }

    @Override
    public String toString() {
        // Lists all eighteen fields in declaration order with string fields quoted; the lists and
        // ppData are appended through their own toString, so a null one prints as null.
        return "ExcursionsItem{"
                + "dateTime='"
                + dateTime
                + '\''
                + ", amount="
                + amount
                + ", quantity="
                + quantity
                + ", dateTimeInMillis="
                + dateTimeInMillis
                + ", discount="
                + discount
                + ", travellerId='"
                + travellerId
                + '\''
                + ", portId='"
                + portId
                + '\''
                + ", languageId='"
                + languageId
                + '\''
                + ", tourFatherId='"
                + tourFatherId
                + '\''
                + ", tourId='"
                + tourId
                + '\''
                + ", priceListItemDescription='"
                + priceListItemDescription
                + '\''
                + ", guest='"
                + guest
                + '\''
                + ", priceListAmount="
                + priceListAmount
                + ", guestId='"
                + guestId
                + '\''
                + ", travellers="
                + travellers
                + ", priceListItemId='"
                + priceListItemId
                + '\''
                + ", aemData="
                + aemData
                + ", mitoData="
                + ppData
                + '}';
    }
}
