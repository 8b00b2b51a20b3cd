/*
 * Response carrying a public nested picture object with the customer id and a data string, mapped
 * from the JSON keys userProfilePicture, customerId and data.
 */
package com.renmerex.mycosta.network.profile.response;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class ProfileUserPicture extends BaseResponse {

    @Json(name = "userProfilePicture")
    public UserProfilePicture userProfilePicture;

    public static class UserProfilePicture {

        @Json(name = "customerId")
        public int customerId;

        @Json(name = "data")
        public String data;
    }
}
