/*
 * Agenda response that groups three lists: seat bookings as RestaurantsItem, excursions as
 * ExcursionsItem and services as PPAAsset.
 */
package com.renmerex.mycosta.network.myagenda;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.logbook.PPAAsset;

import java.util.ArrayList;
import java.util.List;

public class ResponseMyAgenda extends BaseResponse {

    /**
     * Each list starts as an empty ArrayList, so its getter returns an empty list rather than null
     * until a setter or deserializer replaces it. The getters hand out the list itself, not a
     * copy.
     */
    private List<RestaurantsItem> seatBookings = new ArrayList<>();
    private List<ExcursionsItem> excursions = new ArrayList<>();
    private List<PPAAsset> services = new ArrayList<>();

    public List<RestaurantsItem> getSeatBookings() {
        return seatBookings;
    }

    public void setSeatBookings(List<RestaurantsItem> seatBookings) {
        this.seatBookings = seatBookings;
    }

    public List<ExcursionsItem> getExcursions() {
        return excursions;
    }

    public void setExcursions(List<ExcursionsItem> excursions) {
        this.excursions = excursions;
    }

    public List<PPAAsset> getServices() {
        return services;
    }

    public void setServices(List<PPAAsset> services) {
        this.services = services;
    }
}
