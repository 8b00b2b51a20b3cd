/*
 * Holds one entry of the package history payload as Moshi maps it from JSON: the booking
 * categories, the terms texts with their title, and a language string.
 */
package com.renmerex.mycosta.network.internetPackages.history;

import com.renmerex.mycosta.network.internetPackages.InfoTexts;
import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingCategory;
import com.squareup.moshi.Json;

import java.util.List;

public class HistoryData {

    @Json(name = "internetPackagesCategories")
    private List<InternetPackagesBookingCategory> internetPackagesCategories;

    @Json(name = "internetPackagesTermsTexts")
    private List<InfoTexts> internetPackagesTermsTexts;

    @Json(name = "internetPackagesTermsTitle")
    private String internetPackagesTermsTitle;

    @Json(name = "language")
    private String language;

}
