/*
 * Wraps one UpdateCustomer, built from a customer id and a retrieved profile, under the JSON key
 * "UpdateCustomer" of a profile update request.
 */
package com.renmerex.mycosta.network.setprofile;

import com.renmerex.mycosta.network.profile.response.RetrieveCustomerWeb;
import com.squareup.moshi.Json;

public class SetProfileRequest {

    @Json(name = "UpdateCustomer")
    private final UpdateCustomer updateCustomer;

    public SetProfileRequest(int customerId, RetrieveCustomerWeb model) {
        updateCustomer = new UpdateCustomer(customerId, model);
    }
}
