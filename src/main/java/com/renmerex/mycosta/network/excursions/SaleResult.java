/*
 * JSON model holding the pmsTransactionId returned for a completed sale.
 */
package com.renmerex.mycosta.network.excursions;

import com.squareup.moshi.Json;

public class SaleResult {

    @Json(name = "pmsTransactionId")
    private String pmsTransactionId;

    public String getPmsTransactionId() {
        return pmsTransactionId;
    }

}
