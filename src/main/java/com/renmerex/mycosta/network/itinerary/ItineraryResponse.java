/*
 * Wraps the itinerary reply: a list of port detail entries and a list of itinerary stops, both
 * filled by JSON decoding.
 */
package com.renmerex.mycosta.network.itinerary;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.List;

public class ItineraryResponse extends BaseResponse {

    /**
     * Declared final with null, so an instance made with new keeps both lists null.
     */
    @Json(name = "aemPorts")
    private final List<AemPorts> aemPorts = null;

    @Json(name = "ports")
    private final List<ItineraryPort> itineraryPorts = null;

    public List<AemPorts> getAemPorts() {
        return aemPorts;
    }

    public List<ItineraryPort> getItineraryPorts() {
        return itineraryPorts;
    }

}
