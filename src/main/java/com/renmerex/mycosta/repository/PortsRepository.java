/*
 * Holds port data from an itinerary response in a process-wide singleton: AemPorts keyed by
 * UN/LOCODE and itinerary ports keyed by a formatted date string. Every getter returns null until
 * setItinerary has run. Entries are only added or overwritten, never removed.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.itinerary.AemPorts;
import com.renmerex.mycosta.network.itinerary.ItineraryPort;
import com.renmerex.mycosta.network.itinerary.ItineraryResponse;
import com.renmerex.mycosta.utils.CostaDateUtils;

import java.util.HashMap;
import java.util.List;

public class PortsRepository {

    private final HashMap<String, AemPorts> aemPorts = new HashMap<>();
    private final HashMap<String, ItineraryPort> itineraryPortsHashMap = new HashMap<>();
    /**
     * Created lazily on the first getInstance call.
     */
    private static PortsRepository instance = null;

    public static PortsRepository getInstance() {
        if (instance == null) {
            instance = new PortsRepository();
        }
        return instance;
    }

    private PortsRepository() {
    }

    private void setPorts(List<AemPorts> aemPortsList) {
        for (AemPorts port: aemPortsList) {
            // A later port with the same code replaces the earlier one.
            aemPorts.put(port.getUnLocode(), port);
        }
    }

    public void setItinerary(ItineraryResponse response) {
        setPorts(response.getAemPorts());
        for (ItineraryPort port: response.getItineraryPorts()) {
            // Tourist-attraction entries are skipped, so only actual port calls are keyed by date;
            // if two ports format to the same date string, only the last one stays in the map.
            if (!port.isTouristAttraction()) {
                // Callers of getPortForDate must pass a date in the same format produced here, or
                // the lookup returns null.
                String date = CostaDateUtils.formatDateForPorts(port.getItineraryDate());
                itineraryPortsHashMap.put(date, port);
            }
        }
    }

    public AemPorts getPortForCode(String code) {
        return aemPorts.get(code);
    }

    public ItineraryPort getPortForDate(String date) {
        return itineraryPortsHashMap.get(date);
    }

    public ItineraryPort getItineraryPortForCode(String code) {
        // Scans the date-keyed values with a case-insensitive comparison and returns the first
        // match in HashMap iteration order, which is unspecified, or null; code must be non-null
        // because equalsIgnoreCase is called on it.
        for(ItineraryPort port: itineraryPortsHashMap.values()) {
            if (code.equalsIgnoreCase(port.getPortTTGCode())) {
                return port;
            }
        }
        return null;
    }


}
