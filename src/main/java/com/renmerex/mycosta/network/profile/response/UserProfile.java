/*
 * Root of the profile payload, grouping passengers, customer web data, the booking list, the
 * loyalty score and the expiring score. Profile wraps it and reaches the loyalty Customer through
 * loyaltyScore, then Loyalty, then Customer. Passengers, customer web data and the booking list
 * can be replaced through setters; the loyalty fields can only be read.
 */
package com.renmerex.mycosta.network.profile.response;

import com.renmerex.mycosta.network.login.Passenger;

import java.util.List;

public class UserProfile {

    private List<Passenger> passengers;

    private RetrieveCustomerWeb retrieveCustomerWeb;

    private List<RetriveBookingList> retriveBookingList;

    private LoyaltyScore loyaltyScore;

    private LoyaltyExpireScore loyaltyExpireScore;

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public RetrieveCustomerWeb getRetrieveCustomerWeb() {
        return retrieveCustomerWeb;
    }

    public LoyaltyScore getLoyaltyScore() {
        return loyaltyScore;
    }

    public List<RetriveBookingList> getRetriveBookingList() {
        return retriveBookingList;
    }

    public void setRetrieveCustomerWeb(RetrieveCustomerWeb retrieveCustomerWeb) {
        this.retrieveCustomerWeb = retrieveCustomerWeb;
    }

    /**
     * Replacing the list changes what Profile.currentBookingNumber searches; the reference is
     * stored as given, not copied.
     */
    public void setRetriveBookingList(List<RetriveBookingList> retriveBookingList) {
        this.retriveBookingList = retriveBookingList;
    }

    public LoyaltyExpireScore getLoyaltyExpireScore() {
        return loyaltyExpireScore;
    }
}
