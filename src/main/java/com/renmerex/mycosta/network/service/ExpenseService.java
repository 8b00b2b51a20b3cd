/*
 * Fetches one guest's expenses from the v2 endpoint as a cold Observable keyed by guest id.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.expenses.ExpenseData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ExpenseService {

    @GET("/api/expenses-v2")
    Observable<ExpenseData> getMyExpenses(@Query("guestId") String guestId);
}
