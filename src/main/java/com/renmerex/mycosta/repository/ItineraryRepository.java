/*
 * Caches itineraries by sell cruise id and answers date questions about the current cruise. Port
 * dates are compared with the board time read from CheckRepository, not with the device clock.
 * itinerary() sets the current id, then serves the cached response or fetches it in the current
 * language. Each fetched response is stored in the map and handed to PortsRepository and
 * CostaDayRepo. Most queries read the itinerary of currentSellCruiseId, so an itinerary must be
 * loaded, or its id set, before they are used.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.itinerary.ItineraryPort;
import com.renmerex.mycosta.network.itinerary.ItineraryResponse;
import com.renmerex.mycosta.network.profile.response.Profile;
import com.renmerex.mycosta.network.profile.response.RetriveBookingList;
import com.renmerex.mycosta.network.service.ItineraryService;
import com.renmerex.mycosta.utils.CostaDateUtils;
import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItineraryRepository {

    private static ItineraryRepository instance;
    private final ItineraryService itineraryService;
    private ItineraryPort currentPort;
    /**
     * Keyed by sell cruise id. Entries are added on each network fetch and never removed by this
     * class, so switching cruises reuses earlier fetches.
     */
    private final Map<String, ItineraryResponse> itineraries = new HashMap<>();
    private String currentSellCruiseId;
    private boolean isAlreadyLoaded = false;
    private int connectionType;
    private ItineraryRepository() {
        itineraryService = NetworkClient.Companion.get().getItineraryService();
    }


    public static ItineraryRepository getInstance() {
        if (instance == null) {
            instance = new ItineraryRepository();
        }
        return instance;
    }

    /**
     * Returns null until an itinerary for the current id has been cached.
     */
    public ItineraryResponse currentItinerary() {
        return itineraries.get(currentSellCruiseId);
    }

    /**
     * Returns the first port whose date falls on today, or null when none does. It dereferences
     * currentItinerary(), so a cached itinerary is required.
     */
    public ItineraryPort todayPort() {
        List<ItineraryPort> itineraryPorts = currentItinerary().getItineraryPorts();
        for (int i = 0; i < itineraryPorts.size(); i++) {
            if (CostaDateUtils.isToday(new Date(itineraryPorts.get(i).getItineraryDate()))) {
                return itineraryPorts.get(i);
            }
        }
        return null;

    }

    /**
     * True when the board time lies between the first and last port dates, both bounds inclusive.
     * Any failure, such as no cached itinerary or an empty port list, gives false.
     */
    public boolean areWeInCruise() {
        try {
            List<ItineraryPort> itineraryPorts = itineraries.get(currentSellCruiseId).getItineraryPorts();
            ItineraryPort firstPort = itineraryPorts.get(0);
            ItineraryPort lastPort = itineraryPorts.get(itineraryPorts.size() - 1);
            long boardTime = CheckRepository.getInstance().getBoardTime();
            return boardTime >= firstPort.getItineraryDate() && boardTime <= lastPort.getItineraryDate();
        } catch (Exception ex) {
            return false;
        }
    }

    /***
     *
     * @return
     * True if the given date is after the boardTime (or today) and in any case BEFORE OR SAME OF THE last itineraryDate
     */
    public boolean isMeteoItemIsInRange(Date meteoItemDate) {
        try {
            List<ItineraryPort> itineraryPorts = itineraries.get(currentSellCruiseId).getItineraryPorts();
            ItineraryPort lastPort = itineraryPorts.get(itineraryPorts.size() - 1);
            long boardTime = CheckRepository.getInstance().getBoardTime();
            Date boarDate = new Date(boardTime);
            Date lastDate = new Date(lastPort.getItineraryDate());
            // Comparing the formatted day strings lets a meteo item that is later on the last
            // port's day still count, where before() alone would reject it.
            String formattedDate =  CostaDateUtils.formatBirthDate(lastPort.getItineraryDate());
            String formattedMeteoItemDate = CostaDateUtils.formatBirthDate(meteoItemDate.getTime());
            boolean isMeteoAfterBoard = meteoItemDate.after(boarDate) || CostaDateUtils.isToday(meteoItemDate);
            boolean isMeteoBeforeOrSame = meteoItemDate.before(lastDate) || formattedMeteoItemDate.equalsIgnoreCase(formattedDate);
            return isMeteoAfterBoard && isMeteoBeforeOrSame;
        } catch (Exception ex) {
            return false;
        }
    }

    public String getCurrentSellCruiseId() {
        return currentSellCruiseId;
    }

    public Single<ItineraryResponse> itinerary(String sellCruiseId) {
        currentSellCruiseId = sellCruiseId;
        ItineraryResponse response = currentItinerary();
        // The id is stored before the lookup, so it stays current even when the fetch fails.
        return response != null ? Single.just(response) : networkWithSave(currentSellCruiseId).firstOrError();
    }

    private Observable<ItineraryResponse> network(String sellCruiseId) {
        return itineraryService.itinerary(sellCruiseId, RepositoryFactory.languageRepository().getLanguage());
    }

    private Observable<ItineraryResponse> networkWithSave(final String sellCruiseId) {
        return network(sellCruiseId).map(new Function<ItineraryResponse, ItineraryResponse>() {
            @Override
            public ItineraryResponse apply(ItineraryResponse itineraryResponse) throws Exception {
                cacheItinerary(sellCruiseId, itineraryResponse);
                return itineraryResponse;
            }
        });
    }

    private void cacheItinerary(String sailId, ItineraryResponse response) {
        itineraries.put(sailId, response);
        // Besides the map, the response is pushed to two other repositories so that they follow
        // each fetch.
        PortsRepository.getInstance().setItinerary(response);
        CostaDayRepo.INSTANCE.addItinerary(sailId, response);
    }

    public void clear() {
        // Only the singleton reference is dropped. The next getInstance call builds a fresh
        // repository with an empty map, while holders of the old object keep its state.
        instance = null;

    }

    public void setCurrentSellCruiseId(String sellCruiseId) {
        currentSellCruiseId = sellCruiseId;
    }

    /**
     * An invalid position or a missing itinerary is logged to Crashlytics and leaves currentPort
     * unchanged.
     */
    public void setCurrentPosition(int position) {
        try {
            currentPort = currentItinerary().getItineraryPorts().get(position);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns the port date that equals midnight of the board time's day, or else the raw board
     * time. Example: a board time of 15:00 on a port day returns that day's midnight, while on a
     * day with no port entry the 15:00 value itself is returned.
     */
    public Long currentItineraryDate() {
        for (ItineraryPort itineraryPort :
                currentItinerary().getItineraryPorts()) {
            long boardTime = CheckRepository.getInstance().getBoardTime();
            long currentMidnight = CostaDateUtils.midnightFromDate(boardTime);
            if (itineraryPort.getItineraryDate() == currentMidnight) return itineraryPort.getItineraryDate();
        }
        return CheckRepository.getInstance().getBoardTime();
    }

    public void setItineraryAlreadyLoaded(Boolean alreadyLoaded) {
        isAlreadyLoaded = alreadyLoaded;
    }

    public boolean isAlreadyLoaded() {
        return isAlreadyLoaded;
    }


     /***
     * True when the connection type is 0 or -1, the first booking is current
     * and the first port has been departed.
     * In case there is no profile or no booking returns false
     */

    public Boolean isShipConnectionMissingDuringCruise() {
        // Only the first booking in the profile is checked.
        Profile profile = UserRepository.getInstance().getUserProfile();
        ItineraryResponse itineraryResponse = itineraries.get(currentSellCruiseId);

        boolean userLoggedIn = false;
        if(profile != null && !profile.getRetriveBookingList().isEmpty()){
            RetriveBookingList bookingItem  = profile.getRetriveBookingList().get(0);
            userLoggedIn = isCurrentBooking(bookingItem);
        }

        boolean cruiseHasStarted = false;
        if(itineraryResponse != null ) {
            ItineraryPort firstPort = itineraryResponse.getItineraryPorts().get(0);
            cruiseHasStarted = isDeparted(firstPort);
        }

        // connectionType defaults to 0 until setConnectionType is called, so an unset value counts
        // as missing here.
        return ((connectionType == 0 || connectionType == -1 ) && userLoggedIn && cruiseHasStarted);

    }

    /**
     * Current means start date ≤ board time ≤ end date, with both bounds inclusive.
     */
    public boolean isCurrentBooking(RetriveBookingList bookingItem) {
        long startDate = bookingItem.getStartDate();
        long endDate = bookingItem.getEndDate();
        return !(isFutureBooking(startDate)) && !isExpiredBooking(endDate);
    }

    private boolean isFutureBooking(long startDate) {
        long boardTime = CheckRepository.getInstance().getBoardTime();
        return boardTime < startDate;
    }

    private boolean isExpiredBooking(long endDate) {
        long boardTime = CheckRepository.getInstance().getBoardTime();
        return boardTime > endDate;
    }

    private boolean isDeparted(ItineraryPort firstPort) {
        // Ports flagged as fake overnight use their separate departure time instead of the regular
        // one.
        long departTime = (firstPort.isFakeOvernight()) ?
                firstPort.getFakeOvernighDepartureTimeMillis() : firstPort.getDepartureTime();

        long boardTime = CheckRepository.getInstance().getBoardTime();
        return boardTime > departTime;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }
}
