/*
 * Pairs a service id with a discount, both kept as Strings, for a crew rank's sale conditions.
 */
package com.renmerex.mycosta.network.guest;

import com.squareup.moshi.Json;

public class SaleConditionItem {

    @Json(name = "discount")
    private String discount;

    @Json(name = "serviceId")
    private String serviceId;

    public String getDiscount(){
        return discount;
    }

    public String getServiceId(){
        return serviceId;
    }
}
