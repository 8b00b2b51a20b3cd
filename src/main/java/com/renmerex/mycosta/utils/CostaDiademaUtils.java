/*
 * Checks whether a user's cruises include an enabled one, from either view-model items or booking
 * records. containsCruisesFor returns true on the first non-null enabled item.
 * containsEnabledCruises looks up each booking's ship id, lowercased, in the current language's
 * ship-image map and returns true on the first enabled ship. Any exception in that loop is logged,
 * and the method then returns false.
 */
package com.renmerex.mycosta.utils;

import com.renmerex.mycosta.network.language.Ship;
import com.renmerex.mycosta.network.profile.response.RetriveBookingList;
import com.renmerex.mycosta.profile.model.CruiseItemModelView;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.storage.PreferenceStorageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class CostaDiademaUtils {

    private static List<String> flavors = new ArrayList<>();

    static {
        flavors.add("stage");
        flavors.add("favolosa");
        flavors.add("fascinosa");
        flavors.add("luminosa");
        flavors.add("mediterranea");
        flavors.add("vittoria");
        flavors.add("magica");
    }

    public static boolean containsCruisesFor(List<CruiseItemModelView> futureCruiseList) {
        boolean isEnabled = false;
        // An empty list returns false.
        for (CruiseItemModelView item : futureCruiseList) {
            if (item != null && item.isEnabled()) {
                isEnabled = true;
                break;
            }
        }
        return isEnabled;
    }

    public static boolean containsEnabledCruises(List<RetriveBookingList> data) {

        if (!PreferenceStorageManager.getInstance().isForcedProd()) {
            if (flavors.contains("prod")) {
                return true;
            }
        }
        Map<String, Ship> map = RepositoryFactory.languageRepository().currentLanguage().getShipImages();
        try {
            for (RetriveBookingList list : data) {
                // Map keys must be lowercase to match; a booking with a null ship id throws here,
                // which ends the loop with false even if a later booking would match.
                Ship ship = map.get(list.getShipId().toLowerCase());
                if(ship != null && ship.isEnabled())
                    return true;
            }
        } catch (Exception e) {
            Timber.d(e);
        }
        return false;
    }
}
