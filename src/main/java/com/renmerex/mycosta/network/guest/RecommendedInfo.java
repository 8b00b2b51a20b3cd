/*
 * Holds one recommended product from Guest's products list, decoded by Moshi: its code,
 * description and type, plus a service String. It has getters only and no toString, so
 * Guest.toString prints these entries in Object's default form.
 */
package com.renmerex.mycosta.network.guest;

import com.squareup.moshi.Json;

public class RecommendedInfo {

    @Json(name = "recommendedProductCode")
    private String recommendedProductCode;

    @Json(name = "recommendedProductDesc")
    private String recommendedProductDesc;

    @Json(name = "recommendedProductType")
    private String recommendedProductType;

    @Json(name = "service")
    private String service;

    public String getRecommendedProductCode(){
        return recommendedProductCode;
    }

    public String getRecommendedProductDesc(){
        return recommendedProductDesc;
    }

    public String getRecommendedProductType(){
        return recommendedProductType;
    }

    public String getService(){
        return service;
    }

}
