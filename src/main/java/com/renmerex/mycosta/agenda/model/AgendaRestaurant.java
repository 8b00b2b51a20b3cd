/*
 * Agenda entry for a restaurant booking that stores a reservation count and opens the restaurant
 * detail screen with itself when tapped.
 */
package com.renmerex.mycosta.agenda.model;

import android.app.Activity;

import com.renmerex.mycosta.agenda.ui.MyAgendaRestaurantDetailActivity;

public class AgendaRestaurant extends BaseAgendaEventObject{

    /**
     * Defaults to 0 until set.
     */
    private int numberOfReservation;

    public int getNumberOfReservation() {
        return numberOfReservation;
    }

    public void setNumberOfReservation(int numberOfReservation) {
        this.numberOfReservation = numberOfReservation;
    }

    @Override
    public void action(Activity activity) {
        MyAgendaRestaurantDetailActivity.Companion.startActivity(activity, this);
    }
}
