/*
 * Model that holds one itinerary port, fixed at construction and exposed read-only.
 */
package com.renmerex.mycosta.home.model;

import com.renmerex.mycosta.network.itinerary.ItineraryPort;

class ItineraryModel {
    private final ItineraryPort port;
    public ItineraryModel(ItineraryPort port){
        this.port = port;
    }

    public ItineraryPort getPort() {
        return port;
    }
}
