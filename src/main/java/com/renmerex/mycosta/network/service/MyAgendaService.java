/*
 * Loads the agenda for a day and the local contact for a day, each as a cold Observable.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.logbook.LocalContactResponse;
import com.renmerex.mycosta.network.myagenda.ResponseMyAgenda;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MyAgendaService {

    /**
     * Seven query filters; any passed as null is omitted from the URL, so optional filters can be
     * skipped.
     */
    @GET("api/agenda")
    Observable<ResponseMyAgenda> myagenda(@Query("guestId") String guestId, @Query("bookingPoolGuestIds") String bookingPoolGuestIds
            , @Query("lang") String languageCode, @Query("day") String day, @Query("sellCruiseId") String sellCruiseId
            , @Query("groupId") String groupId, @Query("costaClubLevel") String costaClubLevel);

    @GET("api/local-contact")
    Observable<LocalContactResponse> localContact(@Query("day") String day, @Query("lang") String languageCode);

}
