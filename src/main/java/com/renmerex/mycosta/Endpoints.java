/*
 * Holds the server paths the app requests as string constants, one per remote operation, with no
 * logic of its own. No value carries a scheme or host, so each means something only once joined to
 * a base address. Most sit under an "api" segment; the liveness and token paths do not. Some
 * operations appear in two versions with distinct suffixes, kept as separate constants so either
 * endpoint can be chosen.
 */
package com.renmerex.mycosta;

public class Endpoints {
    /**
     * Begins with a slash, like many entries here; under standard relative URL resolution a
     * leading slash resolves from the host root, while a path without one resolves against the
     * base address's own path, so the two forms differ when the base has a path beyond the root.
     */
    public static final String aliveCheck = "/is_alive";
    public static final String analitycsTracking = "api/analytics/generic";
    public static final String analyticsLogin = "api/analytics/login";
    public static final String analyticsLoginCRM = "api/analytics/crm/login";
    public static final String attractLoop = "/api/attractloop";
    public static final String barAndLoungesList = "api/bars-lounges";
    public static final String boardDiary = "api/board-diary";
    public static final String boardTime = "api/board-time";
    public static final String chatCheckProfile = "api/chat/check-profile";
    /**
     * Points at the v2 create-profile route; the retrieve and update profile constants below also
     * use v2 paths, while the check and delete profile constants use unversioned ones.
     */
    public static final String chatCreateProfile = "/api/chat/create-profile-v2";
    public static final String chatDeleteProfile = "/api/chat/delete-profile";
    public static final String chatFriendList = "/api/chat/friends-list";
    public static final String chatPublicContacts = "/api/chat/public-contacts";
    public static final String chatRegisteredUserList = "/api/chat/registered-user-list";
    /**
     * Differs from the path above only by the trailing -since segment, so the two are separate
     * routes, not a query on one.
     */
    public static final String chatRegisteredUserListSince = "/api/chat/registered-user-list-since";
    public static final String chatRetrieveProfile = "/api/chat/retrieve-profile-v2";
    public static final String chatUpdateProfile = "/api/chat/update-profile-v2";
    public static final String config = "/api/app-config";
    public static final String contentQuality = "api/content-quality";
    public static final String costaClubRegistration = "/api/user";
    public static final String countryList = "/api/chat/country-list";
    public static final String deckPlanSVG = "/api/ships";
    public static final String errorLabel = "api/error-labels";
    public static final String excursionTerms = "api/terms-and-conditions-exc";
    public static final String excursionsDetail = "api/excursion-detail";
    public static final String excursionsList = "api/excursions-tours";
    public static final String favourites = "/api/user/favourites";
    public static final String guest = "/api/guest";
    public static final String guestInfo = "/api/guestinfo";
    public static final String guestsList = "/api/guests-list";
    public static final String internetPackagesBooking = "api/ipackages/booking";
    /**
     * Coexists with the unversioned booking path above; both stay defined, and the choice between
     * them rests with the caller.
     */
    public static final String internetPackagesBookingV2 = "api/ipackages/booking-v2";
    public static final String internetPackagesHistory = "api/ipackages/history";
    public static final String internetPackagesList = "api/ipackages/list";
    public static final String internetPackagesSession = "api/ipackages/session";
    public static final String internetPackagesVoucher = "api/ipackages/voucher";
    public static final String itinerary = "/api/itinerary";
    public static final String labels = "/api/labels";
    public static final String localContact = "api/local-contact";
    /**
     * Token path, outside the api prefix: being slash-led, under standard resolution it lands at
     * /oauth/token from the host root whatever path the base carries.
     */
    public static final String login = "/oauth/token";
    public static final String loyalty = "/api/user/loyalty";
    public static final String menuFeatureFlag = "/api/feature-flag";
    public static final String meteoForecast = "/api/meteoForecast";
    public static final String myAgenda = "api/agenda";
    public static final String myExpenses = "/api/expenses-v2";
    public static final String preSale = "api/excursion-bill-presale";
    public static final String prefix = "api/phone-prefixes-list";
    public static final String privacyPolicy = "api/privacy";
    public static final String referenceData = "/api/referencedata";
    public static final String restaurantBooking = "api/restaurant-booking";
    public static final String restaurantInfo = "api/reservation-info";
    public static final String restaurantsList = "api/restaurants";
    public static final String sale = "api/excursion-bill-sale";
    public static final String spaList = "api/spa-typelist";
    public static final String supportedLanguages = "/api/supported-languages";
    public static final String termsConditionsApp = "api/terms-and-conditions-app";
    public static final String termsConditionsCostaClub = "api/terms-and-conditions";
    /**
     * Same pattern as the booking pair: the v2 terms path lives beside the unversioned one above,
     * and neither form begins with a slash.
     */
    public static final String termsConditionsCostaClubNew = "api/terms-and-conditions-v2";
    public static final String usefulInfo = "api/cabin-directory";
    public static final String userCheck = "/api/user/check";
    public static final String userGetPicture = "/api/user/picture";
    public static final String userPrivacy = "/api/user/privacy";
    public static final String userProfile = "/api/user/profile";
    public static final String userSendResetPassword = "/api/user/send-reset-password-v2";
    public static final String userSetNewPassword = "/api/user/set-new-password";
    public static final String userSetPassword = "/api/user/set-password-v2";
    public static final String welcome = "/api/welcome";
}
