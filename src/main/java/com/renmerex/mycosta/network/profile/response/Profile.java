/*
 * Response wrapper around a UserProfile that gives null-safe shortcuts into it. It also finds the
 * booking number that matches the current sell-cruise id from the itinerary repository. Each
 * accessor returns null when userProfile, or any link on the way, is null.
 */
package com.renmerex.mycosta.network.profile.response;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.repository.ItineraryRepository;

import java.util.List;

public class Profile extends BaseResponse {

    private final UserProfile userProfile;

    public Profile(UserProfile userProfile) {

        this.userProfile = userProfile;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public List<RetriveBookingList> getRetriveBookingList() {
        if(userProfile != null) {
            return userProfile.getRetriveBookingList();
        }
        return null;
    }

    /**
     * Scans the bookings in order and returns the first booking number whose sellCruiseId equals
     * the current one, ignoring case; for example, a current id abc matches a booking holding ABC.
     * Returns 0 when there is no list or no match.
     */
    public int currentBookingNumber(){
        String sellCruiseId = ItineraryRepository.getInstance().getCurrentSellCruiseId();
        // getRetriveBookingList() can return null, in which case there is no booking to match.
        List<RetriveBookingList> bookings = getRetriveBookingList();
        if(bookings == null)
            return 0;
        for(RetriveBookingList x : bookings){
            // x.getSellCruiseId() is dereferenced directly, so every listed booking needs a
            // non-null sellCruiseId; a null current id only makes the comparison false.
            if(x.getSellCruiseId().equalsIgnoreCase(sellCruiseId))
                return x.getBookingNumber();
        }
        return 0;
    }

    public Customer getCustomer() {
        // Each link is checked before the next getter is called, so a missing loyalty score or
        // loyalty gives null instead of throwing.
        if(userProfile != null &&
                userProfile.getLoyaltyScore() != null &&
                userProfile.getLoyaltyScore().getLoyalty() != null) {
            return getUserProfile().getLoyaltyScore().getLoyalty().getCustomer();
        }
        return null;
    }

    public RetrieveCustomerWeb getRetrieveCustomerWeb() {
        if(userProfile != null) {
            return getUserProfile().getRetrieveCustomerWeb();
        }
        return null;
    }

    public LoyaltyExpireScore getLoyaltyExpireScore() {
        if(userProfile != null) {
            return getUserProfile().getLoyaltyExpireScore();
        }
        return null;
    }
}
