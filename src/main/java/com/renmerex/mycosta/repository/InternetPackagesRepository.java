/*
 * Forwards internet package requests to the internet packages service and returns each call's
 * Single unchanged: package list, booking, booking history, session start and voucher. The only
 * state is the service, taken from the shared network client when the single instance is first
 * created, so the methods can be called in any order.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingPostRequest;
import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingPostResponse;
import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2GetResponseRoot;
import com.renmerex.mycosta.network.internetPackages.history.InternetPackagesHistoryGetResponse;
import com.renmerex.mycosta.network.internetPackages.list.InternetPackagesListGetResponse;
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionPostRequest;
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionPostResponse;
import com.renmerex.mycosta.network.internetPackages.voucher.InternetPackagesVoucherPostRequest;
import com.renmerex.mycosta.network.internetPackages.voucher.InternetPackagesVoucherPostResponse;
import com.renmerex.mycosta.network.service.InternetPackagesService;

import io.reactivex.Single;

public class InternetPackagesRepository {

    private static InternetPackagesRepository instance;
    private final InternetPackagesService internetPackagesService;

    private InternetPackagesRepository() {
        internetPackagesService = NetworkClient.Companion.get().getInternetPackagesService();
    }

    public static InternetPackagesRepository getInstance() {
        if (instance == null) {
            instance = new InternetPackagesRepository();
        }
        return instance;
    }

    public Single<InternetPackagesListGetResponse> getInternetPackagesList(String urlPath, String cabinNumber) {
        return internetPackagesService.getIPackagesList(urlPath, cabinNumber);
    }

    /**
     * Takes the same path and cabin arguments as getInternetPackagesList, but requests the booking
     * data in its V2 response shape.
     */
    public Single<InternetPackagesBookingV2GetResponseRoot>  getInternetPackagesBookingV2(String urlPath, String cabinNumber) {
        return internetPackagesService.getIPackagesBookingV2(urlPath, cabinNumber);
    }

    /**
     * The only method that builds its own request body. The path and cabin number are wrapped in a
     * booking request and posted, while the GET calls pass them as separate arguments.
     */
    public Single<InternetPackagesBookingPostResponse> postInternetPackagesBooking(String urlPath, String cabinNumber) {
        InternetPackagesBookingPostRequest request = new InternetPackagesBookingPostRequest(urlPath, cabinNumber);
        return internetPackagesService.postIPackagesBooking(request);
    }

    /**
     * The session and voucher calls take a request the caller has already built and pass it
     * straight through.
     */
    public Single<InternetPackagesSessionPostResponse> postInternetPackagesSession(InternetPackagesSessionPostRequest request) {
        return internetPackagesService.postIPackagesSession(request);
    }

    public Single<InternetPackagesVoucherPostResponse> postIPackagesVoucher(InternetPackagesVoucherPostRequest request) {
        return internetPackagesService.postIPackagesVoucher(request);
    }

    /**
     * Booking history is read with the same path and cabin pair that the list and booking calls
     * use.
     */
    public Single<InternetPackagesHistoryGetResponse> getIPackagesHistory(String urlPath, String cabinNumber) {
        return internetPackagesService.getIPackagesHistory(urlPath, cabinNumber);
    }


}
