/*
 * Public fields, mapped by Moshi, that link a guest id to a tour id and a price-list item id, with
 * no logic.
 */
package com.renmerex.mycosta.network.excursions;

import com.squareup.moshi.Json;

public class AlreadyBookedExcursionsGuests {

    @Json(name = "priceListItemId")
    public String priceListItemId;

    @Json(name = "tourId")
    public String tourId;

    @Json(name = "guestId")
    public String guestId;
}
