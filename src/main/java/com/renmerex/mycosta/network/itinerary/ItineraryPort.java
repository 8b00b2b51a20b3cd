/*
 * Describes one stop in an itinerary as decoded by Moshi: names, codes, ship details, pier data,
 * nullable timestamps and counters, plus an Images group of time-of-day URLs. Most getters return
 * fields as stored, but getDepartureTime switches to the fake-overnight departure when that flag
 * is set, getImages never returns null, and isAtSea and isTouristAttraction classify the stop from
 * portCode. A tour list can be attached afterwards through setTours.
 */
package com.renmerex.mycosta.network.itinerary;

import com.renmerex.mycosta.network.excursions.Tour;
import com.renmerex.mycosta.utils.CostaDateUtils;
import com.squareup.moshi.Json;

import java.util.List;

public class ItineraryPort {

    @Json(name = "name")
    private String name;

    @Json(name = "nextPortName")
    private String nextPortName;

    @Json(name = "portTTGCode")
    private String portTTGCode;

    /**
     * Timestamps and counters are boxed, so each stays null when its key is missing; callers must
     * check before unboxing.
     */
    @Json(name = "allOnBoard")
    private Long allOnBoard;

    @Json(name = "arrivalTime")
    private Long arrivalTime;

    @Json(name = "departureTime")
    private Long departureTime;

    @Json(name = "fakeOvernightArrivalDateTime")
    private Long fakeOvernightArrivalTimeMillis;

    @Json(name = "fakeOvernightDepartureDateTime")
    private Long fakeOvernighDepartureTimeMillis;

    @Json(name = "itineraryDate")
    private Long itineraryDate;

    @Json(name = "lastUpdate")
    private Long lastUpdate;

    @Json(name = "sailDay")
    private Integer sailDay;

    @Json(name = "overnightDay")
    private Integer overnightDay;

    @Json(name = "overnightTotal")
    private Integer overnightTotal;

    @Json(name = "shipName")
    private String shipName;

    @Json(name = "twoLetterShipCode")
    private String twoLetterShipCode;

    @Json(name = "portCode")
    private String portCode;

    /**
     * Primitive flags default to false when their keys are absent.
     */
    @Json(name = "isTechnicalPort")
    private boolean isTechnicalPort;

    @Json(name = "isFakeOvernight")
    private boolean isFakeOvernight;

    @Json(name = "currentPortPierCode")
    private String currentPortPierCode;

    @Json(name = "currentPortPierName")
    private String currentPortPierName;

    @Json(name = "currentPortTerminalAddress")
    private String currentPortTerminalAddress;

    @Json(name = "images")
    private Images images;

    private int dayCount;

    public boolean isFakeOvernight() {
        return isFakeOvernight;
    }

    public Long getFakeOvernightArrivalTimeMillis() {
        return fakeOvernightArrivalTimeMillis;
    }

    public Long getFakeOvernighDepartureTimeMillis() {
        return fakeOvernighDepartureTimeMillis;
    }

    public boolean isTechnicalPort() {
        return isTechnicalPort;
    }

    public Integer getOvernightDay() {
        return overnightDay;
    }

    public Integer getOvernightTotal() {
        return overnightTotal;
    }

    public static class Images {
        private String morningUrl;
        private String afternoonUrl;
        private String eveningUrl;
        private String nightUrl;

        public String getAfternoonUrl() {
            return afternoonUrl;
        }

        public String getEveningUrl() {
            return eveningUrl;
        }

        public String getMorningUrl() {
            return morningUrl;
        }

        public String getNightUrl() {
            return nightUrl;
        }

        /**
         * Maps the time of day to its URL, so MORNING returns morningUrl; a null argument throws
         * NullPointerException from the switch, and any constant without a case returns null.
         */
        public String imageForTimeOfDay(CostaDateUtils.TimeOfDay timeOfDay) {
            switch (timeOfDay) {
                case MORNING:
                    return morningUrl;
                case AFTERNOON:
                    return afternoonUrl;
                case EVENING:
                    return eveningUrl;
                case NIGHT:
                    return nightUrl;
                default:
                    return null;
            }
        }
    }

    private List<Tour> tours;

    public List<Tour> getTours() {
        return tours;
    }

    public void setTours(List<Tour> tours) {
        this.tours = tours;
    }

    public void setTotalExcursions(int totalExcursions) {
    }

    /**
     * Compares portCode to ATSEA ignoring case, so a null portCode yields false rather than
     * throwing.
     */
    public boolean isAtSea() {
        return "ATSEA".equalsIgnoreCase(portCode);
    }

    /**
     * An ATSEA code in any case is excluded first; any other code starting with uppercase AT
     * counts, because startsWith is case-sensitive, so atxyz gives false and ATXYZ gives true.
     */
    public boolean isTouristAttraction() {
        return !isAtSea() && portCode.startsWith("AT");
    }


    public String getName() {
        return name;
    }

    /**
     * Substitutes a fresh empty Images when the key was missing, so callers can chain
     * imageForTimeOfDay without a null check and get null URLs; the substitute is not stored, so
     * each call creates a new one.
     */
    public Images getImages() {
        if (images == null) return new Images();
        return images;
    }

    public String getNextPortName() {
        return nextPortName;
    }

    public String getTwoLetterShipCode() {
        return twoLetterShipCode;
    }

    public String getShipName() {
        return shipName;
    }

    public String getPortCode() {
        return portCode;
    }

    public String getPortTTGCode() {
        return portTTGCode;
    }

    public Long getItineraryDate() {
        return itineraryDate;
    }

    public Integer getSailDay() {
        return sailDay;
    }

    /**
     * Unlike getDepartureTime, this always returns arrivalTime; the fake-overnight arrival is only
     * available from getFakeOvernightArrivalTimeMillis.
     */
    public Long getArrivalTime() {
        return arrivalTime;
    }

    public Long getDepartureTime() {
        // if is a fake overnight the departure time is the fake overnight departure time
        return isFakeOvernight ? fakeOvernighDepartureTimeMillis : departureTime;
    }

    public Long getAllOnBoard() {
        return allOnBoard;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public String getCurrentPortPierCode() {
        return currentPortPierCode;
    }

    public String getCurrentPortPierName() {
        return currentPortPierName;
    }
    public String getCurrentPortTerminalAddress() {
        return currentPortTerminalAddress;
    }
}
