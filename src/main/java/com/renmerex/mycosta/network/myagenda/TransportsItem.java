/*
 * One transport within a language entry: a transport number and a departure time held as a boxed
 * Long that is null when absent.
 */
package com.renmerex.mycosta.network.myagenda;

import com.squareup.moshi.Json;

public class TransportsItem {

    @Json(name = "transportDepartureTime")
    private Long transportDepartureTime;

    @Json(name = "transportNumber")
    private String transportNumber;

    public Long getTransportDepartureTime() {
        return transportDepartureTime;
    }

    public String getTransportNumber() {
        return transportNumber;
    }

    @Override
    public String toString() {
        // Quotes both values, so a null departure time prints as 'null'.
        return "TransportsItem{" +
                "transportDepartureTime = '" + transportDepartureTime + '\'' +
                ",transportNumber = '" + transportNumber + '\'' +
                "}";
    }
}
