/*
 * Response body for the excursion listing: the ports with their tours, plus one currency code for
 * the whole response.
 */
package com.renmerex.mycosta.network.excursions;

import com.renmerex.mycosta.network.BaseResponse;

import java.util.List;

public class ExcursionsListResponse extends BaseResponse {
    private List<ExcursionPorts> ports;
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public List<ExcursionPorts> getPorts() {
        return ports;
    }
}
