/*
 * Booking response: BaseResponse fields plus the BookingResult under key "bookingResult", null if
 * absent.
 */
package com.renmerex.mycosta.network.restaurant;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class ResponseBookingRestaurant extends BaseResponse{

    @Json(name = "bookingResult")
    public BookingResult bookingResult;

}
