/*
 * Immutable snapshot of the itinerary list: the date labels, the day objects and the index of
 * today's day.
 */
package com.renmerex.mycosta.home.ui;

import com.renmerex.mycosta.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ItineraryVM {

    public final List<String> dates;
    public final List<ItineraryDay> itineraryDays;
    /**
     * This is -1 in empty(), meaning no day is marked as today.
     */
    public final int todayPosition;

    public ItineraryVM(List<String> dates, List<ItineraryDay> itineraryDays, int todayPosition) {
        this.dates = dates;
        this.itineraryDays = itineraryDays;
        this.todayPosition = todayPosition;
    }

    /**
     * Checks only itineraryDays. The dates list is not consulted.
     */
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(itineraryDays);
    }

    /**
     * Uses fresh empty lists, so isEmpty() is true.
     */
    public static ItineraryVM empty() {
        return new ItineraryVM(new ArrayList<>(), new ArrayList<>(), -1);
    }
}
