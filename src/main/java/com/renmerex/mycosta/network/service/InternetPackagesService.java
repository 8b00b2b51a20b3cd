/*
 * Drives internet-package purchasing: listing packages, booking one, reading bookings and history,
 * and posting session and voucher requests. The GET calls all take a language and a guest id,
 * while the POST calls each carry one request body. Every call returns a cold Single, so a request
 * is sent only when subscribed and yields one response or an error. All paths are relative, so
 * they resolve under the base URL's path.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingPostRequest;
import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingPostResponse;
import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2GetResponseRoot;
import com.renmerex.mycosta.network.internetPackages.history.InternetPackagesHistoryGetResponse;
import com.renmerex.mycosta.network.internetPackages.list.InternetPackagesListGetResponse;
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionPostRequest;
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionPostResponse;
import com.renmerex.mycosta.network.internetPackages.voucher.InternetPackagesVoucherPostRequest;
import com.renmerex.mycosta.network.internetPackages.voucher.InternetPackagesVoucherPostResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Session teardown is declared in InternetPackagesDeleteSessionService on the same
 * api/ipackages/session path, using DELETE with a body.
 */
public interface InternetPackagesService {
    //api/ipackages/booking
    @POST("api/ipackages/booking")
    Single<InternetPackagesBookingPostResponse> postIPackagesBooking(@Body InternetPackagesBookingPostRequest internetPackagesBookingPostRequest);

    //api/ipackages/booking-v2
    @GET("api/ipackages/booking-v2")
    Single<InternetPackagesBookingV2GetResponseRoot> getIPackagesBookingV2(@Query("lang") String lang, @Query("guestId") String guestId);

    //api/ipackages/list
    @GET("api/ipackages/list")
    Single<InternetPackagesListGetResponse> getIPackagesList(@Query("lang") String lang, @Query("guestId") String guestId);

    //api/ipackages/session
    @POST("api/ipackages/session")
    Single<InternetPackagesSessionPostResponse> postIPackagesSession(@Body InternetPackagesSessionPostRequest requestPostSession);

    //api/ipackages/voucher
    @POST("api/ipackages/voucher")
    Single<InternetPackagesVoucherPostResponse> postIPackagesVoucher(@Body InternetPackagesVoucherPostRequest requestPostVoucher);

    //api/ipackages/history
    @GET("api/ipackages/history")
    Single<InternetPackagesHistoryGetResponse> getIPackagesHistory(@Query("lang") String lang, @Query("guestId") String guestId);
}
