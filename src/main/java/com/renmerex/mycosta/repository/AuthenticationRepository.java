/*
 * Singleton that wraps the login, token-refresh and logout calls of the authentication service.
 * Every login and refresh Single shares one success consumer that stores the tokens locally and in
 * NetworkClient and copies the profile fields from the token response into the user repository.
 * The login methods clear NetworkClient as soon as they are called, before the caller subscribes.
 * The request and the consumer run only when the returned Single is subscribed, and the consumer
 * runs only for successful responses.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.login.OauthTokenResponse;
import com.renmerex.mycosta.network.registration.LogoutRequest;
import com.renmerex.mycosta.network.service.AuthenticationService;
import com.renmerex.mycosta.storage.PreferenceStorageManager;
import com.crashlytics.android.Crashlytics;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class AuthenticationRepository {

    /**
     * Created on the first getInstance call; clear() drops it, so the next call builds an instance
     * with no tokens held in its fields.
     */
    private static AuthenticationRepository instance;
    private final AuthenticationService authenticationService;
    private String accessToken;
    private String refreshToken;
    private final Consumer<OauthTokenResponse> tokenResponseConsumer;

    private AuthenticationRepository() {
        authenticationService = NetworkClient.Companion.get().getAuthenticationService();
        // Marks the crash reports as not logged in whenever an instance is created.
        Crashlytics.setString("login_type", "NO_LOGGED");

        // Runs on whatever thread the service Single delivers its success on.
        tokenResponseConsumer = new Consumer<OauthTokenResponse>() {
            @Override
            public void accept(@NonNull OauthTokenResponse oauthTokenResponse) throws Exception {
                accessToken = oauthTokenResponse.getAccessToken();
                refreshToken = oauthTokenResponse.getRefreshToken();
                NetworkClient.Companion.get().setAccessToken(accessToken);
                NetworkClient.Companion.get().setRefreshToken(refreshToken);

                RepositoryFactory.userRepository().setDisplayName(oauthTokenResponse.getDisplayFirstName());
                RepositoryFactory.userRepository().setDisplaySurname(oauthTokenResponse.getDisplaySurname());
                RepositoryFactory.userRepository().setEmail(oauthTokenResponse.getEmail());
                RepositoryFactory.userRepository().setCustomerID(oauthTokenResponse.getCustomerID());
                //Check if it's present "passenger" and "passenger.public_id"
                if (PreferenceStorageManager.getInstance().getPassenger() != null && PreferenceStorageManager.getInstance().getPassenger().getPublicId() != null)
                    RepositoryFactory.userRepository().setPublicId(PreferenceStorageManager.getInstance().getPassenger().getPublicId());
                else if (oauthTokenResponse.getPublicId() != null && !oauthTokenResponse.getPublicId().equals(""))
                    RepositoryFactory.userRepository().setPublicId(oauthTokenResponse.getPublicId());
                else if (oauthTokenResponse.getGuest() != null)
                    RepositoryFactory.userRepository().setPublicId(oauthTokenResponse.getGuest().getPublicId());

                RepositoryFactory.userRepository().setGuestId(oauthTokenResponse.getGuestId());
                RepositoryFactory.userRepository().setBadgeId(oauthTokenResponse.getBadgeId());
                RepositoryFactory.userRepository().setEndDate(oauthTokenResponse.getEndDate());
                RepositoryFactory.userRepository().setCabinId(oauthTokenResponse.getCabinId());
                RepositoryFactory.userRepository().setAccountType(oauthTokenResponse.getAccountType());
                RepositoryFactory.userRepository().setBookingNumber(oauthTokenResponse.getBookingNumber());
                boolean isCrew = oauthTokenResponse.isCrew();
                RepositoryFactory.userRepository().setCrew(isCrew);
                // Crew fields are written only for crew logins, so a non-crew login does not
                // overwrite earlier crew values.
                if (isCrew) {
                    RepositoryFactory.userRepository().setCrewMemberId(oauthTokenResponse.getCrewMemberId());
                    RepositoryFactory.userRepository().setCrewMember(oauthTokenResponse.getCrewMember());
                }
                RepositoryFactory.userRepository().setFirstName(oauthTokenResponse.getFirstName());
                RepositoryFactory.userRepository().setLastName(oauthTokenResponse.getLastName());
                // Guest-only fields; the start date additionally requires a segment.
                if (oauthTokenResponse.getGuest() != null) {
                    RepositoryFactory.userRepository().setLoyalty(oauthTokenResponse.getGuest().isLoyalty());
                    RepositoryFactory.userRepository().setUnderAgeFlag(oauthTokenResponse.getGuest().getUnderAgeFlag());
                    RepositoryFactory.userRepository().setGroupId(oauthTokenResponse.getGuest().getGroupId());
                    RepositoryFactory.userRepository().setCostaClubCode(oauthTokenResponse.getGuest().getCostaClubCode());
                    if (oauthTokenResponse.getGuest().getSegment() != null)
                        RepositoryFactory.userRepository().setStartDate(oauthTokenResponse.getGuest().getSegment().getEmbarkingDate());
                    RepositoryFactory.userRepository().setUeFlag(oauthTokenResponse.getGuest().getUeFlag());
                }
            }
        };
    }

    public static AuthenticationRepository getInstance(){
        if (instance == null) {
            instance = new AuthenticationRepository();
        }
        return instance;
    }

    public Single<OauthTokenResponse> costaClubLogin(String username, String password) {
        // Runs immediately when this method is called, not when the returned Single is subscribed.
        NetworkClient.Companion.clear();
        return authenticationService.loginCostaClub("gigy", "password", username, password)
                .doOnSuccess(tokenResponseConsumer);
    }

    public Single<OauthTokenResponse> preCruiseLogin(String username, String password) {
        Timber.d("preCruiseLogin");
        NetworkClient.Companion.clear();
        // cache() makes the request run only once however many observers subscribe, but
        // doOnSuccess sits after it, so the consumer runs again for each subscriber.
        return authenticationService.preCruiseLogin("gigy", "password", username, password)
                .cache()
                .doOnSuccess(tokenResponseConsumer);
    }

    public Single<OauthTokenResponse> onBoardLogin(String username, String password) {
        NetworkClient.Companion.clear();
        return authenticationService.onBoardLogin("gigy", "password", username, password)
                .doOnSuccess(tokenResponseConsumer);
    }

    public Single<OauthTokenResponse> onBoardBookingNumberLogin(String username, String password, String bookingNumber, String shipCode) {
        NetworkClient.Companion.clear();
        return authenticationService.onBoardBookingNumberLogin("gigy", "password", username, password, bookingNumber, shipCode)
                .doOnSuccess(tokenResponseConsumer);
    }

    public Single<OauthTokenResponse> refreshToken() {
        // Takes the refresh token from NetworkClient rather than from this instance, so it works
        // after clear() and does not clear NetworkClient first.
        return authenticationService.refreshToken("refresh_token", NetworkClient.Companion.get().getRefreshToken())
                .doOnSuccess(tokenResponseConsumer);
    }

    public Single<BaseResponse> logout() {
        // Sends the tokens held in this instance's fields, which are null until a login or refresh
        // succeeds on this instance.
        return authenticationService.logout(new LogoutRequest(accessToken, refreshToken));
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void clear() {
        // Only drops the static reference; the tokens already given to NetworkClient remain.
        instance = null;
    }
}
