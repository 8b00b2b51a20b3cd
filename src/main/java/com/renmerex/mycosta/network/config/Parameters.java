/*
 * Carries the config's "parameters" object as mostly raw strings, mapped by Moshi from both
 * snake_case and camelCase JSON keys. Getters return fields unchanged, except two that supply
 * defaults: the surfing URL falls back to "about:blank", and the near-out-of-giga value is parsed
 * to an int with a fallback of 90. Numeric and date-like values stay strings, so callers must
 * parse them themselves.
 */
package com.renmerex.mycosta.network.config;

import com.squareup.moshi.Json;

public class Parameters {
    @Json(name = "myMomentsSource")
    private String myMomentsSource;
    @Json(name = "costa_booking_url")
    private String costaBookingUrl;
    @Json(name = "onboard_registration_source")
    private String onboardRegistrationSource;
    @Json(name = "profile_point_expire_date")
    private String profilePointExpireDate;
    @Json(name = "ashore_registration_source")
    private String ashoreRegistrationSource;
    @Json(name = "profile_point_expire_date_start_date")
    private String profilePointExpireDateStartDate;
    @Json(name = "sale_source")
    private String saleSource;
    @Json(name = "profile_point_expire_date_end_date")
    private String profilePointExpireDateEndDate;
    /**
     * A session-duration value also appears, as an int, in Analytics; this copy is a string and is
     * returned unparsed.
     */
    @Json(name = "analyticsSessionIDDuration")
    private String analyticsSessionIDDuration;
    @Json(name = "infoCruiseWebViewUrl")
    private String infoCruiseWebViewUrl;
    /**
     * Booleans stay false when their keys are absent.
     */
    @Json(name = "hideOldCostaClubConditions")
    private boolean hideOldCostaClubCondition;
    @Json(name = "showGainPointsForMarkets")
    private boolean showGainPointsForMarkets;
    @Json(name = "internetPackagesStartSurfingUrl")
    private String internetPackagesStartSurfingUrl;
    @Json(name = "internetPackagesNearOutOfGigaValue")
    private String internetPackagesNearOutOfGigaValue;
    /**
     * Kept as a raw string; no getter here converts it.
     */
    @Json(name = "restaurants_near_close_time")
    private String restaurantsNearCloseTime;
    @Json(name = "shorex_near_sold_out_value")
    private String shorexNearSoldOutValue;

    public String getMyMomentsSource() {
        return myMomentsSource;
    }

    public String getAnalyticsSessionIDDuration() {
        return analyticsSessionIDDuration;
    }

    public String getInfoCruiseWebViewUrl() {
        return infoCruiseWebViewUrl;
    }

    public String getOnboardRegistrationSource() {
        return onboardRegistrationSource;
    }

    public String getProfilePointExpireDateStartDate() {
        return profilePointExpireDateStartDate;
    }

    public String getCostaBookingUrl() {
        return costaBookingUrl;
    }

    public String getSaleSource(){
        return saleSource;
    }

    public String getProfilePointExpireDate() {
        return profilePointExpireDate;
    }

    public String getAshoreRegistrationSource() {
        return ashoreRegistrationSource;
    }

    public String getInternetPackagesStartSurfingUrl() {
        // A null URL becomes "about:blank", the standard empty-page URL, so callers always get a
        // non-null string.
        return internetPackagesStartSurfingUrl != null ? internetPackagesStartSurfingUrl : "about:blank";
    }

    public String getRestaurantsNearCloseTime() {
        return restaurantsNearCloseTime;
    }

    public String getShorexNearSoldOutValue() {
        return shorexNearSoldOutValue;
    }

    public String getProfilePointExpireDateEndDate() {
        return profilePointExpireDateEndDate;
    }

    /**
     * Autoboxes the primitive field, so the returned Boolean is never null.
     */
    public Boolean getShowGainPointsForMarkets() {
        return showGainPointsForMarkets;
    }

    public boolean isHideOldCostaClubCondition() {
        return hideOldCostaClubCondition;
    }

    public int getInternetPackagesNearOutOfGigaValue() {
        // A missing value gives 90. A present value must be a decimal integer: "75" gives 75,
        // while "7.5" throws NumberFormatException.
        return internetPackagesNearOutOfGigaValue != null ?
                Integer.parseInt(internetPackagesNearOutOfGigaValue) : 90;
    }

}
