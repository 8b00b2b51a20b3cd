/*
 * Status reply with a liveness flag, ship name and id, a status string and a nested maintenance
 * object. isInManteinance combines that object with local settings.
 */
package com.renmerex.mycosta.network.profile.response;

import com.renmerex.mycosta.repository.MenuRepository;
import com.renmerex.mycosta.storage.PreferenceStorageManager;
import com.squareup.moshi.Json;

public class IsAliveResponse {
    @Json(name = "is_alive")
    private boolean is_alive;

    @Json(name = "shipName")
    private String shipName;

    @Json(name = "status")
    private String status;

    @Json(name = "shipId")
    private String shipId;

    @Json(name = "maintenance")
    private Manteinance manteinance;

    /**
     * Returns true only when the stored skip-maintenance preference is off, maintenance is enabled
     * in the menu repository, and the reply carried a maintenance object whose flag is true.
     */
    public boolean isInManteinance(){

        boolean mustSkip = PreferenceStorageManager.getInstance().getSkipMaintenance();
        boolean mustOpen = false;

        // The skip preference overrides everything else; for example, skip=true gives false even
        // when the server flag is true.
        if(mustSkip) {
            mustOpen = false;
        }else {
            // The null check comes before the flag is read, so a reply without a maintenance key
            // yields false instead of throwing.
            mustOpen = MenuRepository.getInstance().isMaintenanceEnabled()
                    && manteinance != null && manteinance.isInManteinance;
        }
        return mustOpen;
    }

    public String getStatus() {
        return status;
    }

    public boolean is_alive() {
        return is_alive;
    }

    public String getShipName() {
        return shipName;
    }

    public String getShipId() {
        return shipId;
    }

    private static class Manteinance {
        @Json(name = "isInMaintenance")
        private boolean isInManteinance;
    }
}
