/*
 * Covers guest lookup, user profile, privacy settings, picture, guest lists and the password
 * flows. Every call returns a cold Observable that sends its request on subscription and emits one
 * response or an error. Lookups use query parameters, while writes send a JSON body, with PUT for
 * updates and POST for the profile fetch and password actions.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.guest.GuestListResponse;
import com.renmerex.mycosta.network.guest.GuestResponse;
import com.renmerex.mycosta.network.password.ChangePasswordRequest;
import com.renmerex.mycosta.network.password.SendResetPasswordRequest;
import com.renmerex.mycosta.network.password.SetPasswordRequest;
import com.renmerex.mycosta.network.password.SetPasswordResponse;
import com.renmerex.mycosta.network.privacy.PrivacySettingsRequest;
import com.renmerex.mycosta.network.privacy.PrivacySettingsResponse;
import com.renmerex.mycosta.network.profile.request.GuestInfoResponse;
import com.renmerex.mycosta.network.profile.request.UserProfileRequest;
import com.renmerex.mycosta.network.profile.response.Profile;
import com.renmerex.mycosta.network.profile.response.ProfileUserPicture;
import com.renmerex.mycosta.network.setprofile.SetProfileRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ProfileService {

    /**
     * birthDate is marked encoded, so the caller must pass it already URL-encoded; the other
     * values are encoded automatically.
     */
    @GET("/api/guest")
    Observable<GuestResponse> guest(@Query("bookingNumber") String bookingNumber, @Query("firstName") String firstName, @Query("surname") String surname, @Query(value = "birthDate", encoded = true) String birthDate);

    @GET("/api/guestinfo")
    Observable<GuestInfoResponse> guestInfo(@Query("badgeId") String badgeId, @Query(value = "birthDate", encoded = true) String birthDate);

    /**
     * POST here returns the profile for the request body, while PUT on the same path writes it
     * through setProfile.
     */
    @POST("/api/user/profile")
    Observable<Profile> profile(@Body UserProfileRequest userProfileRequest);

    @PUT("/api/user/profile")
    Observable<BaseResponse> setProfile(@Body SetProfileRequest userProfileRequest);

    @PUT("/api/user/privacy")
    Observable<PrivacySettingsResponse> privacy(@Body PrivacySettingsRequest userProfileRequest);

    /**
     * The same ProfileUserPicture type serves as both request and response.
     */
    @PUT("/api/user/picture")
    Observable<ProfileUserPicture> userSetPicture(@Body ProfileUserPicture picture);

    @GET("/api/user/picture")
    Observable<ProfileUserPicture> getUserPicture(@Query("customerId") String customerId);

    @GET("/api/guests-list")
    Observable<GuestListResponse> guestsList(@Query("bookingNumber") String bookingNumber);

    @POST("/api/user/send-reset-password-v2")
    Observable<BaseResponse> sendResetPassword(@Body SendResetPasswordRequest sendResetPasswordRequest);

    /**
     * setPassword and changePassword hit different endpoints but share the SetPasswordResponse
     * type.
     */
    @POST("/api/user/set-password-v2")
    Observable<SetPasswordResponse> setPassword(@Body SetPasswordRequest setPasswordRequest);

    @POST("/api/user/set-new-password")
    Observable<SetPasswordResponse> changePassword(@Body ChangePasswordRequest changePasswordRequest);
}
