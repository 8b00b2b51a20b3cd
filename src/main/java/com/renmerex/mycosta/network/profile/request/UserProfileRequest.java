/*
 * Builds a profile request from a login token response. The static factory copies customer,
 * contact, card and birth data into a nested UserProfile and wraps it. The private constructor
 * leaves the factory as the only way to create one.
 */
package com.renmerex.mycosta.network.profile.request;

import com.renmerex.mycosta.network.login.OauthTokenResponse;

public class UserProfileRequest {

    public final UserProfile userProfile;

    private UserProfileRequest(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * oauthTokenResponse must not be null, because its getters are called directly with no check.
     */
    public static UserProfileRequest createProfileRequest(OauthTokenResponse oauthTokenResponse) {
        // The argument order must match UserProfile's constructor, which takes lastName before
        // firstName and takes birthDate last as a long.
        UserProfile userProfile = new UserProfile(oauthTokenResponse.getCustomerID(), oauthTokenResponse.getEmail(),
                oauthTokenResponse.getCardNumber(), oauthTokenResponse.getLastName(), oauthTokenResponse.getFirstName(), oauthTokenResponse.getBirthDate_Long());
        return new UserProfileRequest(userProfile);
    }

    /**
     * customerId is public, while the other fields are package-private; all are final, so they are
     * fixed after construction.
     */
    public static class UserProfile {

        public final int customerId;

        final String email;

        final int cardNumber;

        final String lastName;

        final long birthDate;

        final String firstName;

        UserProfile(int customerId, String email, int cardNumber, String lastName, String firstName, long birthDate) {
            this.customerId = customerId;
            this.email = email;
            this.cardNumber = cardNumber;
            this.lastName = lastName;
            this.birthDate = birthDate;
            this.firstName = firstName;
        }
    }
}
