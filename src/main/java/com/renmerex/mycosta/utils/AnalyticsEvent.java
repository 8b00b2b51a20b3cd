/*
 * Builds the label, category and action strings for analytics events. Each public static factory
 * fixes the category and action for one screen interaction, and some factories build the label or
 * category by joining their arguments onto fixed prefixes. The private constructor is reached only
 * through these factories. Callers read an event back through the three getters. Instances hold
 * only final strings and share no mutable state, so factories can be called in any order and from
 * any thread. The one non-trivial derivation is getLabel(String), which maps a URL's pageID query
 * parameter to a label.
 */
package com.renmerex.mycosta.utils;

import android.net.Uri;

/**
 * Equality is not overridden, so two events built by the same factory with the same arguments are
 * separate objects that compare unequal with equals; compare events through their getters instead.
 */
public class AnalyticsEvent {

    // Values used in app for Analytics
    private static final String TRACK_WEBSITE_MYCOSTA = "website_mycosta";

    /**
     * The three fields are assigned once in the constructor and never checked for null; a factory
     * that passes a caller's argument straight through, such as an error factory given a null
     * message, yields a null field.
     */
    private final String label;
    private final String category;
    private final String action;

    /**
     * All three parameters are Strings in the order label, category, action, so swapping two
     * arguments still compiles; keep this order when adding a factory.
     */
    private AnalyticsEvent(String label, String category, String action) {
        this.label = label;
        this.category = category;
        this.action = action;
    }

    // Events on board section

    public static AnalyticsEvent trackAddFavourite(String code, boolean enabled) {
        // The flag changes only the category, never the label; for code "A1", enabled true gives
        // ("event_A1", "events_on_board_A1", "favor") and false gives ("event_A1",
        // "events_on_board", "favor"). A null code becomes the text "null" through string
        // concatenation.
        return new AnalyticsEvent(
                "event_" + code,
                enabled ? "events_on_board_" + code : "events_on_board",
                "favor");
    }

    /**
     * LIGHT LOGIN EVENTS
     */


    // In Attract Loop

    public static AnalyticsEvent trackFromAttractLoopToLightLogin() {
        // The attract loop factories all share the category "attract_loop", and the label names
        // the destination screen.
        return new AnalyticsEvent("to_light_login", "attract_loop", "navigation_content");
    }

    public static AnalyticsEvent trackFromAttractLoopToCostaClubLogin() {
        return new AnalyticsEvent("to_club_login", "attract_loop", "navigation_content");
    }

    public static AnalyticsEvent trackAttrackLoopVideoStart() {
        // Start and end of the attract loop video share the label "video" and differ only in
        // action, "start" here and "midTime" in the next factory.
        return new AnalyticsEvent("video", "attract_loop", "start");
    }

    public static AnalyticsEvent trackAttrackLoopVideoEnd() {
        return new AnalyticsEvent("video", "attract_loop", "midTime");
    }

    public static AnalyticsEvent trackAttractLoopSwipe(int from, int to) {
        // The two positions are passed unchanged to AnalyticsEventConstants.LABEL_SWIPE_FROM_TO,
        // which builds the label; no range check is done here, so any int values reach it.
        return new AnalyticsEvent(AnalyticsEventConstants.LABEL_SWIPE_FROM_TO(from, to), "attract_loop", "swipe");
    }

    // Costa Club Login Events

    public static AnalyticsEvent trackFromCostaClubLoginToAttractLoop() {
        // Returning from club login reports the destination as label with action
        // "navigation_transition", the same pattern the light login return uses with its own
        // category.
        return new AnalyticsEvent("to_attract_loop", "costa_club_login", "navigation_transition");
    }

    public static AnalyticsEvent trackCostaClubEmailHelp() {
        return new AnalyticsEvent("to_help_login_email", "costa_club_login", "navigation_content");
    }

    public static AnalyticsEvent trackCostaClubLoginSuccess() {
        return new AnalyticsEvent("costa_club", "costa_club_login", "success");
    }

    public static AnalyticsEvent trackCostaClubLoginError(String errorMessage) {
        // The error message becomes the label verbatim, so its exact text, including null, is what
        // analytics receives; the action is the error action shared by most error factories in
        // this class.
        return new AnalyticsEvent(errorMessage, "costa_club_login", "costa_error");
    }

    public static AnalyticsEvent trackForgotPasswordClick() {
        return new AnalyticsEvent("to_forget_password", "costa_club_login", "navigation_content");
    }

    public static AnalyticsEvent trackJoinCostaClubClick() {
        return new AnalyticsEvent("to_costa_club_registration", "costa_club_login", "navigation_content");
    }

    public static AnalyticsEvent trackTermsOrPrivacyLightLogin(String url) {
        // The label comes from getLabel(String), so a URL whose pageID is not one of the
        // recognised values still produces an event, with an empty label.
        return new AnalyticsEvent(getLabel(url), "light_login", "navigation_content");
    }

    /**
     * The static getLabel(String) overload maps a URL to a label; for example, a URL whose pageID
     * query parameter is privacyPolicy yields "to_privacy_policy", and a missing or unrecognised
     * value yields "".
     */
    private static String getLabel(String url) {
        // Uri.parse does not validate its input; for an opaque URI such as one of the form
        // scheme:text with no slash, the following getQueryParameter call throws
        // UnsupportedOperationException.
        final Uri uri = Uri.parse(url);

        // The key "pageID" is matched case-sensitively, the value is decoded, and when the key
        // appears more than once the first value is returned; a missing key gives null.
        final String pageId = uri.getQueryParameter("pageID");

        // The empty default is what the method returns for any pageID not matched below, so the
        // result is never null.
        String label = "";
        // Java throws NullPointerException when it switches on a null String. So a URL without a
        // "pageID" parameter is switched on as the empty string and returns the empty label.
        switch (pageId == null ? "" : pageId) {
            case "termsConditionsCostaClub":
                // todo: check that than can use "to_terms_and_conditions" for both values
                label = "to_terms_and_conditions";
                break;
            // Both terms page ids map to the same label, so the resulting events cannot tell the
            // two pages apart.
            case "termsConditionsApp":
                label = "to_terms_and_conditions";
                break;
            // Matching is exact and case-sensitive, so "PrivacyPolicy" falls through to the empty
            // default.
            case "privacyPolicy":
                label = "to_privacy_policy";
                break;
        }

        return label;
    }


    // Light Login events

    public static AnalyticsEvent trackFromLightLoginToAttractLoop() {
        // The light login factories all use the category "light_login" and differ in label and
        // action.
        return new AnalyticsEvent("to_attract_loop", "light_login", "navigation_transition");
    }

    public static AnalyticsEvent trackLightLoginBookingNumberHelp() {
        return new AnalyticsEvent("to_help_booking_number", "light_login", "navigation_content");
    }

    public static AnalyticsEvent trackLightLoginContinueButtonSuccess() {
        // Success events under "light_login" are told apart only by label: booking number here,
        // name in the passengers list and card number in the on board login.
        return new AnalyticsEvent("light_login_booking_number", "light_login", "success");
    }

    public static AnalyticsEvent trackLightLoginContinueButtonError(String errorMessage) {
        // For the same message this returns the same triple as trackPassengersListContinueError
        // and trackOnBoardLoginError, so reports from these screens are told apart only by the
        // message text.
        return new AnalyticsEvent(errorMessage, "light_login", "costa_error");
    }

    // Light login promo

    public static AnalyticsEvent trackLightLoginJoinCostaClub() {
        // The label "to_club registration" destination text recurs under several categories, so
        // the category is what records which screen the user left from; this factory returns the
        // same triple as trackFromOnBoardToJoinCostaClub.
        return new AnalyticsEvent("to_costa_club_registration", "light_login", "navigation_content");
    }


    // PassengersList Events

    public static AnalyticsEvent trackPassengersListContinueSuccess() {
        return new AnalyticsEvent("light_login_name", "light_login", "success");
    }

    public static AnalyticsEvent trackPassengersListContinueError(String errorMessage) {
        return new AnalyticsEvent(errorMessage, "light_login", "costa_error");
    }

    //OnBoard Costa Club promo

    public static AnalyticsEvent trackLightLoginToBenefits() {
        // The promo factories share the category "costa_club_promo" and differ in label and
        // action.
        return new AnalyticsEvent("to_benefits", "costa_club_promo", "navigation_content");
    }

    public static AnalyticsEvent trackFromLightLoginToJoinCostaClub() {
        return new AnalyticsEvent("to_costa_club_registration", "costa_club_promo", "navigation_content");
    }

    public static AnalyticsEvent trackLightLoginBenefitsSkip() {
        // Skipping uses the action "skip" with the registration name as label, without the "to_"
        // prefix that navigation labels carry.
        return new AnalyticsEvent("costa_club_registration", "costa_club_promo", "skip");
    }

    //Benefits events

    public static AnalyticsEvent trackFromBenefitsToJoinCostaClub() {
        // Same destination label as the promo registration factory, but the category records the
        // benefits screen.
        return new AnalyticsEvent("to_costa_club_registration", "costa_club_benefits", "navigation_content");
    }

    //OnBoard Login Events

    public static AnalyticsEvent trackOnBoardCostaCardHelp() {
        // Although named for the on board login, this factory reports under the light login
        // category.
        return new AnalyticsEvent("to_help_login_costacard", "light_login", "navigation_content");
    }

    public static AnalyticsEvent trackOnBoardLoginSuccess() {
        return new AnalyticsEvent("light_login_costacard_number", "light_login", "success");
    }

    public static AnalyticsEvent trackOnBoardLoginError(String errorMessage) {
        return new AnalyticsEvent(errorMessage, "light_login", "costa_error");
    }

    public static AnalyticsEvent trackFromOnBoardToJoinCostaClub() {
        return new AnalyticsEvent("to_costa_club_registration", "light_login", "navigation_content");
    }

    // Forgot Password events

    public static AnalyticsEvent trackFromForgotPasswordToCostaClub() {
        // The forgot password factories all use the category "forgot_password".
        return new AnalyticsEvent("to_costa_club_login", "forgot_password", "navigation_transition");
    }

    public static AnalyticsEvent trackForgotPasswordEmailHelp() {
        return new AnalyticsEvent("to_help_forgot_password_email", "forgot_password", "navigation_content");
    }

    public static AnalyticsEvent trackForgotPasswordOnBoardEmailHelp() {
        // Returns exactly the same triple as trackForgotPasswordEmailHelp, so the two entry points
        // are not distinguished.
        return new AnalyticsEvent("to_help_forgot_password_email", "forgot_password", "navigation_content");
    }

    public static AnalyticsEvent trackShowPasswordOnBoardChangePassword() {
        // "set_password" is also the label of trackSetNewPasswordSuccess, so these two events
        // differ only in action.
        return new AnalyticsEvent("set_password", "forgot_password", "show_password");
    }

    public static AnalyticsEvent trackForgotPasswordSendLinkSuccess() {
        return new AnalyticsEvent("password_retrieved", "forgot_password", "success");
    }

    public static AnalyticsEvent trackForgotPasswordSendLinkError(String errorMessage) {
        return new AnalyticsEvent(errorMessage, "forgot_password", "costa_error");
    }

    public static AnalyticsEvent trackSetNewPasswordSuccess() {
        return new AnalyticsEvent("set_password", "forgot_password", "success");
    }

    public static AnalyticsEvent trackSetNewPasswordError(String errorMessage) {
        // This error uses the action "error_set" rather than the shared error action used by
        // trackForgotPasswordSendLinkError.
        return new AnalyticsEvent(errorMessage, "forgot_password", "error_set");
    }

    // Costa Club Registration Events

    public static AnalyticsEvent trackFromRegistrationStepOneToCostaClubPromo() {
        // Registration factories share the category "costa_club_registration", and their labels
        // carry the step number they lead to.
        return new AnalyticsEvent("to_costa_club_promo", "costa_club_registration", "navigation_transition");
    }

    public static AnalyticsEvent trackRegistrationStepOneContinue() {
        return new AnalyticsEvent("to_2_email", "costa_club_registration", "continue");
    }

    public static AnalyticsEvent trackRegistrationStepTwoContinue() {
        return new AnalyticsEvent("to_3_privacy", "costa_club_registration", "continue");
    }

    public static AnalyticsEvent trackRegistrationStepThreeNews(String isChecked) {
        // The checkbox state arrives as a String and is used verbatim as the label, so the caller
        // decides its wording; a null becomes a null label.
        return new AnalyticsEvent(isChecked, "costa_club_registration", "newsletter_registration");
    }

    public static AnalyticsEvent trackRegistrationStepThreeSurvey(String isChecked) {
        // Same rule as the newsletter factory: the caller's string becomes the label unchanged.
        return new AnalyticsEvent(isChecked, "costa_club_registration", "survey_registration");
    }

    public static AnalyticsEvent trackRegistrationStepThreeComplete() {
        return new AnalyticsEvent("costa_club_member", "costa_club_registration", "sign_up");
    }

    //Welcome Costa Club Dialog

    public static AnalyticsEvent trackWelcomeCostaClubDialogClose() {
        // Closing the welcome dialog is reported as a transition to the itinerary.
        return new AnalyticsEvent("to_itinerary", "costa_club_confirmation", "navigation_transition");
    }

    // Chat Events
    public static AnalyticsEvent trackItineraryOpenChat() {
        return new AnalyticsEvent("to_chat", "itinerary", "navigation_content");
    }

    // Itinerary events

    public static AnalyticsEvent trackItineraryBurgerMenu(String status) {
        // The caller's status becomes the action while the label stays "burger"; for status "open"
        // the event is ("burger", "itinerary", "open").
        return new AnalyticsEvent("burger", "itinerary", status);
    }

    public static AnalyticsEvent trackItineraryWeather() {
        return new AnalyticsEvent("to_weather", "itinerary", "navigation_content");
    }

    public static AnalyticsEvent trackItinerarySwipe(int from, int to) {
        // Same label builder as trackAttractLoopSwipe, but under the "itinerary" category.
        return new AnalyticsEvent(AnalyticsEventConstants.LABEL_SWIPE_FROM_TO(from, to), "itinerary", "swipe");
    }

    public static AnalyticsEvent trackFromMenuToProfile() {
        return new AnalyticsEvent("to_profile", "itinerary", "navigation_menu");
    }

    public static AnalyticsEvent trackFromMenuToPage(String page) {
        // The label is joined with a hyphen, "to-", the same separator as trackChatNavigationMenu;
        // page "excursions" gives "to-excursions".
        return new AnalyticsEvent("to-" + page , "itinerary", "navigation_menu");
    }

    // Itinerary -> Weather events

    public static AnalyticsEvent trackWeatherClose() {
        return new AnalyticsEvent("to_itinerary","weather", "navigation_transition");
    }

    public static AnalyticsEvent trackWeatherUnitChange(String currentUnit, String newUnit) {
        // Both units are joined around "_to_"; "celsius" and "fahrenheit" give
        // "celsius_to_fahrenheit".
        return new AnalyticsEvent(currentUnit + "_to_" + newUnit, "weather", "unit_change");
    }

    public static AnalyticsEvent trackNextCruisesDaysOpen() {
        return new AnalyticsEvent("to_weather_next_cruise_days","weather", "navigation_transition");
    }

    // Itinerary -> Weather -> Next cruises days events

    public static AnalyticsEvent trackNextCruisesDaysClose() {
        // Closing the next days view reports the weather screen as destination, under the next
        // days category.
        return new AnalyticsEvent("to_weather","weather_next_cruise_days", "navigation_transition");
    }

    // Profile events

    public static AnalyticsEvent trackFromProfileToItinerary() {
        // Profile factories use the category "profile"; moves to settings and back use
        // "navigation_transition", and opening profile content uses "navigation_content".
        return new AnalyticsEvent("to_itinerary", "profile", "navigation_transition");
    }

    public static AnalyticsEvent trackFromProfileToSettings() {
        return new AnalyticsEvent("to_settings", "profile", "navigation_transition");
    }

    public static AnalyticsEvent trackFromProfileToCostaClubPoints() {
        return new AnalyticsEvent("to_costa_club_points", "profile", "navigation_content");
    }

    public static AnalyticsEvent trackFromProfileToCostaClubCard() {
        return new AnalyticsEvent("to_costa_club_card", "profile", "navigation_content");
    }

    public static AnalyticsEvent trackProfileCruisesSwipe(String cruisesSwipeLabel) {
        // The caller's text is appended to "next_cruises_"; "left" gives "next_cruises_left".
        return new AnalyticsEvent("next_cruises_" + cruisesSwipeLabel, "profile", "swipe");
    }

    public static AnalyticsEvent trackExcursionsSwipe(String cruisesCount, String excursionsSwipeLabel) {
        // The first argument goes into the category and the second into the label; ("2", "left")
        // gives label "excursions_left" and category "excursions_2".
        return new AnalyticsEvent("excursions_" + excursionsSwipeLabel, "excursions_" + cruisesCount, "swipe");
    }

    public static AnalyticsEvent trackFromProfileToAllActivities() {
        return new AnalyticsEvent("to_all_activities", "profile", "navigation_content");
    }

    public static AnalyticsEvent trackProfileToInternationalNumbers() {
        return new AnalyticsEvent("to_international_numbers", "profile", "navigation_content");
    }

    // International Numbers events

    public static AnalyticsEvent trackFromInternationalNumbersToProfile() {
        return new AnalyticsEvent("to_profile", "profile_international_numbers", "navigation_transition");
    }

    public static AnalyticsEvent trackInternationalNumbersMakeCall(String number) {
        // The number is appended to a fixed prefix to form the label, so label "…_123" for number
        // "123"; a null number appends "null".
        return new AnalyticsEvent("costa_customer_" + number, "profile_international_numbers", "make_call");
    }

    // Profile Costa Club Card events

    public static AnalyticsEvent trackFromCostaClubCardToProfile() {
        return new AnalyticsEvent("to_profile","profile_costa_club_card","navigation_transition");
    }

    // Profile Costa Club Points events

    public static AnalyticsEvent trackFromCostaClubPointsToProfile() {
        return new AnalyticsEvent("to_profile","profile_costa_club_points","navigation_transition");
    }

    // Profile Settings events

    public static AnalyticsEvent trackFromSettingsToProfile() {
        // The settings factories all use the category "profile_settings"; only the return to
        // profile uses "navigation_transition".
        return new AnalyticsEvent("to_profile","profile_settings","navigation_transition");
    }

    public static AnalyticsEvent trackFromSettingsToProfileInfo() {
        return new AnalyticsEvent("to_profile_info","profile_settings","navigation_content");
    }

    public static AnalyticsEvent trackFromSettingsToChangePassword() {
        return new AnalyticsEvent("to_change_password","profile_settings","navigation_content");
    }

    public static AnalyticsEvent trackFromSettingsToChatConfiguration() {
        return new AnalyticsEvent("to_chat_configuration","profile_settings","navigation_content");
    }

    public static AnalyticsEvent trackFromSettingsToChangeLanguage() {
        return new AnalyticsEvent("to_change_language","profile_settings","navigation_content");
    }

    public static AnalyticsEvent trackFromSettingsToPrivacySettings() {
        return new AnalyticsEvent("to_privacy_settings","profile_settings","navigation_content");
    }

    public static AnalyticsEvent trackFromSettingsToContactUs() {
        return new AnalyticsEvent("to_contact_us","profile_settings","navigation_content");
    }

    public static AnalyticsEvent trackFromSettingsToAppTerms() {
        return new AnalyticsEvent("to_app_terms_and_conditions","profile_settings","navigation_content");
    }

    public static AnalyticsEvent trackFromSettingsToCostaClubTerms() {
        return new AnalyticsEvent("to_costa_club_terms_and_conditions","profile_settings","navigation_content");
    }

    public static AnalyticsEvent trackFromSettingsToPrivacyPolicy() {
        return new AnalyticsEvent("to_privacy_policy","profile_settings","navigation_content");
    }

    public static AnalyticsEvent trackSettingsLogOut() {
        // Log out is reported with action "navigation_content" like the other settings entries,
        // distinguished only by its "logout" label.
        return new AnalyticsEvent("logout","profile_settings","navigation_content");
    }

    // Profile -> Profile Settings -> Profile Info events

    public static AnalyticsEvent trackFromProfileInfoToSettings() {
        // Leaving profile info reports the settings screen as destination under the profile
        // information category.
        return new AnalyticsEvent("to_profile_settings","profile_settings_information","navigation_transition");
    }

    public static AnalyticsEvent trackProfileInfoSave() {
        return new AnalyticsEvent("change_true | false","profile_settings_information","save");
    }

    // Profile -> Profile Settings -> Language events

    public static AnalyticsEvent trackFromLanguageToSettings() {
        return new AnalyticsEvent("to_profile_settings","profile_settings_language","navigation_transition");
    }

    public static AnalyticsEvent trackLanguageSave(boolean isNewLanguage) {
        // The boolean is appended as text, so true gives label "change_true" and false gives
        // "change_false".
        return new AnalyticsEvent("change_" + isNewLanguage,"profile_settings_language","save");
    }

    // Profile -> Profile Settings -> Chat Configuration events

    public static AnalyticsEvent trackChatSwitch(Boolean isEnabled) {
        // The parameter is a boxed Boolean, so passing null throws NullPointerException when the
        // ternary unboxes it; the same holds for every factory below that takes a Boolean.
        return new AnalyticsEvent("chat_activation", "profile_settings_chat_configuration", isEnabled ? "on" : "off");
    }

    public static AnalyticsEvent trackPrivateAccountSwitch(Boolean isEnabled) {
        return new AnalyticsEvent("private_account", "profile_settings_chat_configuration", isEnabled ? "on" : "off");
    }

    public static AnalyticsEvent trackChatConfigurationSave(Boolean chatConfigurationChanged) {
        // Unlike trackLanguageSave, the changed flag selects the action here, "change_true" or
        // "change_false", while the label stays "save".
        return new AnalyticsEvent("save", "profile_settings_chat_configuration", chatConfigurationChanged ? "change_true" : "change_false");
    }

    // Profile -> Profile Settings -> Change Password events

    public static AnalyticsEvent trackFromChangePasswordToSettings() {
        return new AnalyticsEvent("to_profile_settings", "profile_settings_change_password", "navigation_transition");
    }

    // Profile Light version events

    public static AnalyticsEvent trackFromLightProfileToBenefits() {
        // The light profile factories reuse the "profile" category, so full and light profile
        // events share it and differ only by label and action.
        return new AnalyticsEvent("to_benefits", "profile", "navigation_content");
    }

    public static AnalyticsEvent trackFromLightProfileToJoinCostaClub() {
        // Label and category are both "profile", and the action "join_club" name records the
        // request.
        return new AnalyticsEvent("profile", "profile", "join_costa_club");
    }

    // Benefits events

    public static AnalyticsEvent trackFromBenefitsToLightProfile() {
        return new AnalyticsEvent("to_profile", "profile", "navigation_transition");
    }


    // Chat Config Wizard events

    public static AnalyticsEvent trackFromWelcomeWizardToTelephoneNumber() {
        // The wizard steps share the category "chat_configuration" and action "continue"; each
        // label names the step reached.
        return new AnalyticsEvent("to_2_telephone_number", "chat_configuration", "continue");
    }

    public static AnalyticsEvent trackChatConfigFromTelephoneToChatName() {
        return new AnalyticsEvent("to_2_chat_name", "chat_configuration", "continue");
    }

    public static AnalyticsEvent trackChatConfigFromNameToPicture() {
        return new AnalyticsEvent("to_2_picture_selection", "chat_configuration", "continue");
    }

    public static AnalyticsEvent trackChatConfigFromPictureToConfigComplete() {
        return new AnalyticsEvent("to_3_configuration_complete", "chat_configuration", "continue");
    }

    public static AnalyticsEvent trackChatConfigCompleteSuccess() {
        // Success and error share the action "activate_account"; success uses the label
        // "enable_chat", so an error message equal to that text would look like a success.
        return new AnalyticsEvent("enable_chat", "chat_configuration", "activate_account");
    }

    public static AnalyticsEvent trackChatConfigCompleteError(String errorMessage) {
        // The error message is used verbatim as the label.
        return new AnalyticsEvent(errorMessage, "chat_configuration", "activate_account");
    }

    public static AnalyticsEvent trackChatConfigPrivateAccount(Boolean isEnabled) {
        // Same on/off action rule as trackPrivateAccountSwitch, but under the wizard's category.
        return new AnalyticsEvent("private_account", "chat_configuration", isEnabled ? "on" : "off");
    }

    public static AnalyticsEvent trackChatConfigImage() {
        return new AnalyticsEvent("photo", "chat_configuration", "start");
    }

    public static AnalyticsEvent trackChatConfigTakeImage(Boolean isFromGallery) {
        // True selects the label "photo_library" and false "photo_fotograph"; a null Boolean
        // throws on unboxing.
        return new AnalyticsEvent(isFromGallery ? "photo_library" : "photo_fotograph", "chat_configuration", "take_picture");
    }

    public static AnalyticsEvent trackChatConfigNowNow() {
        // Declining chat setup reuses the label "enable_chat" with action "not_now", so it is told
        // apart from success only by action.
        return new AnalyticsEvent("enable_chat", "chat_configuration", "not_now");
    }

    // Chat events

    public static AnalyticsEvent trackChatNavigationMenu(String code) {
        // As in trackFromMenuToPage, the code is joined with a hyphen; "contacts" gives
        // "to-contacts".
        return new AnalyticsEvent("to-" + code, "chat", "navigation_menu");
    }

    public static AnalyticsEvent trackChatStartNewChat() {
            return new AnalyticsEvent("to_chat_add_contacts", "chat", "navigation_content");
    }

    public static AnalyticsEvent trackChatBack() {
        return new AnalyticsEvent("to_chat", "chat_add_contacts", "navigation_transition");
    }

    public static AnalyticsEvent trackChatPageBack() {
        return new AnalyticsEvent("to_chat", "chat_conversation", "navigation_transition");
    }

    public static AnalyticsEvent trackChatAddContactBack() {
        return new AnalyticsEvent("to_home", "chat", "navigation_transition");
    }

    public static AnalyticsEvent trackChatConfigurationBack() {
        // Returns the same triple as trackChatWizardBack, so leaving the configuration screen and
        // leaving the wizard are not distinguished.
        return new AnalyticsEvent("to_profile_settings_chat_configuration", "chat_configuration", "navigation_transition");
    }

    public static AnalyticsEvent trackChatWizardBack() {
        return new AnalyticsEvent("to_profile_settings_chat_configuration", "chat_configuration", "navigation_transition");
    }

    public static AnalyticsEvent trackChatOpenConversation() {
        return new AnalyticsEvent("to_chat_conversation", "chat", "navigation_content");
    }

    public static AnalyticsEvent trackChatAddNewContactSearch() {
        // Searching for contacts uses the action "search" under the add contacts category.
        return new AnalyticsEvent("contacts", "chat_add_contacts", "search");
    }

    public static AnalyticsEvent trackChatSendFriendshipRequest() {
        // Sending a request is reported under the "chat" category, while the start and send steps
        // below use "chat_add_contacts".
        return new AnalyticsEvent("add_contacts", "chat", "send_friendship_request");
    }

    public static AnalyticsEvent trackChatAddNewContactStart() {
        return new AnalyticsEvent("add_contacts", "chat_add_contacts", "start");
    }

    public static AnalyticsEvent trackChatAddNewContactSend() {
        return new AnalyticsEvent("add_contacts", "chat_add_contacts", "send");
    }

    public static AnalyticsEvent trackChatAddNewContactCancel() {
        // Returns the same triple as trackChatSendDenyFriendshipCancel.
        return new AnalyticsEvent("friend_request", "chat_conversation", "cancel_deny");
    }

    public static AnalyticsEvent trackChatSendDenyFriendshipSend() {
        return new AnalyticsEvent("friend_request", "chat_conversation", "finish_deny");
    }

    public static AnalyticsEvent trackChatStartDenyFriendshipSend() {
        // The deny flow uses three actions under one label: "start_deny" here, "finish_deny" on
        // send and "cancel_deny" on cancel.
        return new AnalyticsEvent("friend_request", "chat_conversation", "start_deny");
    }

    public static AnalyticsEvent trackChatSendDenyFriendshipCancel() {
        return new AnalyticsEvent("friend_request", "chat_conversation", "cancel_deny");
    }

    public static AnalyticsEvent trackChatStartCall() {
        return new AnalyticsEvent("to_call", "chat_contact", "navigation_content");
    }

    public static AnalyticsEvent trackChatSendMessageSuccess() {
        // Send success and failure share the action "message_send" and differ in label, "success"
        // or "failure".
        return new AnalyticsEvent("success", "chat_conversation", "message_send");
    }

    public static AnalyticsEvent trackChatSendMessageError() {
        return new AnalyticsEvent("failure", "chat_conversation", "message_send");
    }
    public static AnalyticsEvent trackChatAcceptFriendship() {
        return new AnalyticsEvent("friend_request", "chat_conversation", "accept");
    }

    public static AnalyticsEvent trackChatDenyFriendship() {
        // Denying uses the "chat" category and label "add_contacts", unlike accepting, which uses
        // the conversation category.
        return new AnalyticsEvent("add_contacts", "chat", "deny_friendship_request");
    }

    public static AnalyticsEvent trackChatStartCostaContactCall() {
        return new AnalyticsEvent("to_call", "chat_costa_contact", "navigation_content");
    }

    public static AnalyticsEvent trackChatMakeCallSuccess() {
        // Call success and error share the action "make_call" and differ in label.
        return new AnalyticsEvent("success", "chat_call", "make_call");
    }

    public static AnalyticsEvent trackChatMakeCallError() {
        return new AnalyticsEvent("costa_error", "chat_call", "make_call");
    }

    // My Agenda

    public static AnalyticsEvent trackMyAgendaDayPlanerBack() {
        // The agenda factories share the category "my_agenda_day_planer".
        return new AnalyticsEvent("to_itinerary", "my_agenda_day_planer", "navigation_transition");
    }

    public static AnalyticsEvent trackMyAgendaDayPlanerToday() {
        // Both this and trackMyAgendaDayPlanerSelection take no arguments and return the same
        // fixed triple, so the label never varies with the date chosen.
        return new AnalyticsEvent("0717_to_0715", "my_agenda_day_planer", "change_date");
    }

    public static AnalyticsEvent trackMyAgendaDayPlanerSelection() {
        return new AnalyticsEvent("0717_to_0715", "my_agenda_day_planer", "change_date");
    }

    public static AnalyticsEvent trackMyAgendaDayPlanerDateSelection() {
        // Opening the date picker uses action "open" with a fixed label.
        return new AnalyticsEvent("date_selection", "my_agenda_day_planer", "open");
    }

    // Excursions
    public static AnalyticsEvent trackExcursionsListBack() {
        // The excursion factories take any String for city or id and join it by concatenation; a
        // null argument appears as the text "null".
        return new AnalyticsEvent("to_itinerary", "excursions", "navigation_transition");
    }

    public static AnalyticsEvent trackExcursionsListClickItem(String city) {
        // The city is appended to "excursions" with no separator; city "X" gives category
        // "excursionsX" with the fixed label "to_excursions_".
        return new AnalyticsEvent("to_excursions_", "excursions" + city, "navigation_content");
    }

    public static AnalyticsEvent trackExcursionsCityItemBack(String city) {
        // Here the city follows an underscore; city "X" gives category "excursions_X".
        return new AnalyticsEvent("to_excursions", "excursions_" + city, "navigation_transition");
    }

    public static AnalyticsEvent trackExcursionsFilter() {
        return new AnalyticsEvent("to_excursions_filter", "excursions", "navigation_content");
    }

    public static AnalyticsEvent trackExcursionsFilterClick(String code, boolean isActive) {
        // The filter code is the label and the flag picks the action, "set" when active and
        // "deselect" otherwise.
        return new AnalyticsEvent(code, "excursion_properties_filter", isActive ? "set" : "deselect");
    }

    public static AnalyticsEvent trackExcursionsDetailBack(String city, String id) {
        // The label holds city and id, while the category holds only the id; city "X" and id "7"
        // give label "to_excursions_X_7" and category "excursions_7".
        return new AnalyticsEvent("to_excursions_" + city + "_" + id, "excursions_" + id, "navigation_transition");
    }

    public static AnalyticsEvent trackExcursionsVideo(String id, String city) {
        // The id comes first in the parameters but only the city is in the label; id "7" and city
        // "X" give label "video_X" and category "excursions_X_7".
        return new AnalyticsEvent("video_" + city , "excursions_" + city + "_" + id, "start");
    }

    // Diary
    public static AnalyticsEvent trackDiaryVideo(String id) {
        // The diary id fills both label and category; id "7" gives ("video_7", "excursions_7",
        // "start").
        return new AnalyticsEvent("video_" + id, "excursions_" + id, "start");
    }


    public static AnalyticsEvent trackCostaQuality() {
        return new AnalyticsEvent("video_", "navigation_transition", "to_...");
    }

    // Redirect
    public static AnalyticsEvent trackRedirectRestaurant(String parent) {
        // The parent value goes into the category after "restaurants_", and the label is the
        // shared redirect constant.
        return new AnalyticsEvent(TRACK_WEBSITE_MYCOSTA, "restaurants_" + parent, "navigation_redirect");
    }

    public static AnalyticsEvent trackRedirectExcursion(String parent) {
        return new AnalyticsEvent(TRACK_WEBSITE_MYCOSTA, "excursions_" + parent, "navigation_redirect");
    }
    // Restaurants
    public static AnalyticsEvent trackRestaurantsListBack() {
        return new AnalyticsEvent("to_itinerary", "restaurants", "navigation_transition");
    }

    public static AnalyticsEvent trackRestaurantsListClickItem(String city) {
        // Like trackExcursionsListClickItem, the city is appended with no separator; city "X"
        // gives category "restaurantsX".
        return new AnalyticsEvent("to_restaurants_", "restaurants" + city, "navigation_content");
    }

    public static AnalyticsEvent trackRestaurantsDetailBack(String restaurantId) {
        return new AnalyticsEvent("to_restaurants", "restaurants_" + restaurantId, "navigation_transition");
    }
    public static AnalyticsEvent trackRestaurantGalleryImage(String restaurantId) {
        // The id appears in both label and category; id "5" gives label
        // "to_restaurant_image_fullview_5" and category "restaurants_5".
        return new AnalyticsEvent("to_restaurant_image_fullview_" + restaurantId, "restaurants_" + restaurantId, "navigation_content");
    }

    public static AnalyticsEvent trackExcursionsGalleryImage(String excursionId) {
        // For excursions the image view name is in the category rather than the label; id "5"
        // gives label "excursions_5" and category "excursions_image_fullview_5".
        return new AnalyticsEvent("excursions_" + excursionId, "excursions_image_fullview_" + excursionId, "navigation_content");
    }

    public static AnalyticsEvent trackDiaryGalleryImage(String diaryId) {
        // The id is appended with no separator to both strings; id "5" gives label
        // "diary_attachmentimage_fullview5" and category "to_events_on_board5".
        return new AnalyticsEvent("diary_attachmentimage_fullview" + diaryId , "to_events_on_board" + diaryId, "navigation_content");
    }

    public static AnalyticsEvent trackDiaryDocument(String diaryId) {
        // Same pattern as the gallery image factory, with "document" in the label.
        return new AnalyticsEvent("diary_attachmentdocument_fullview" + diaryId , "to_events_on_board" + diaryId, "navigation_content");
    }

    // Restaurants -> Location and menu
    public static AnalyticsEvent trackRestaurantPosition(String restaurantId) {
        // Only the category carries the restaurant id; the label is the fixed prefix.
        return new AnalyticsEvent("to_restaurant_location_", "restaurants_" + restaurantId, "navigation_content");
    }


    public static AnalyticsEvent trackRestaurantMenu(String restaurantId) {
        return new AnalyticsEvent("to_restaurant_menu_" + restaurantId, "restaurants_" +restaurantId, "navigation_content");
    }

    public static AnalyticsEvent trackRestaurantBook() {
        // This factory takes no id, so its category is the bare "restaurants_".
        return new AnalyticsEvent("to_restaurant_booking_step1", "restaurants_", "navigation_content");
    }

    public static AnalyticsEvent trackRestaurantMenuClose(String parentId) {
        // The parent id is placed in the category after "restaurants_menu_", and the label is
        // fixed.
        return new AnalyticsEvent("to_restaurant_", "restaurants_menu_" + parentId, "navigation_transition");
    }

    public static AnalyticsEvent trackRestaurantPositionClose(String parentId) {
        return new AnalyticsEvent("to_restaurant_", "restaurants_location_" + parentId, "navigation_transition");
    }

    public static AnalyticsEvent trackRestaurantGalleryClose(String id) {
        // The id appears in both strings; id "5" gives label "to_restaurant_5" and category
        // "restaurants_image_fullview_5".
        return new AnalyticsEvent("to_restaurant_" + id, "restaurants_image_fullview_" + id, "navigation_transition");
    }

    public static AnalyticsEvent trackExcursionGalleryClose(String id) {
        return new AnalyticsEvent("to_excursions_" + id, "excursions_image_fullview_" + id, "navigation_transition");
    }

    public static AnalyticsEvent trackDiaryGalleryClose(String id) {
        // Closing the diary image reverses the gallery image pair: the label carries
        // "to_events_on_board" and the category the full view name, both joined to the id with no
        // separator.
        return new AnalyticsEvent("to_events_on_board" + id , "diary_attachmentimage_fullview" + id, "navigation_transition");
    }

    //My expenses
    public static AnalyticsEvent trackMyExpensesBack() {
        // The expenses factories share the list category except where the total or filter screen
        // is the source.
        return new AnalyticsEvent("to_itinerary", "on_board_expenses_list", "navigation_transition");
    }

    public static AnalyticsEvent trackMyExpensesDetail() {
        return new AnalyticsEvent("to_on_board_expenses_detail", "on_board_expenses_list", "navigation_content");
    }

    public static AnalyticsEvent trackMyExpensesFilter() {
        return new AnalyticsEvent("to_board_expenses_list_filter", "on_board_expenses_list", "navigation_content");
    }

    public static AnalyticsEvent trackMyExpensesTotalBack() {
        return new AnalyticsEvent("to_on_board_expenses_list", "on_board_expenses_total", "navigation_transition");
    }

    public static AnalyticsEvent trackMyExpensesFilterClick(String value, boolean isAdded) {
        // The filter value is the label; the flag picks "add_filter" or "deselect_filter".
        return new AnalyticsEvent(value, "on_board_expenses_list", isAdded ? "add_filter" : "deselect_filter");
    }

    public static AnalyticsEvent trackMyExpensesFilterBack() {
        return new AnalyticsEvent("to_on_board_expenses_list", "on_board_expenses_list_filter", "navigation_transition");
    }

    // Excursion booking
    public static AnalyticsEvent trackExcursionBookingBack(String value1, String value2) {
        // The two values are joined by an underscore, "a" and "b" giving "a_b", with action
        // "cancel".
        return new AnalyticsEvent(value1 + "_" + value2, "excursions_booking", "cancel");
    }

    public static AnalyticsEvent trackExcursionBookingLanguageOpen() {
        return new AnalyticsEvent("language_change", "excursions_booking", "open");
    }

    public static AnalyticsEvent trackExcursionBookingLanguageChange(String oldLanguage, String selectedLanguage) {
        // The old and new language are joined by an underscore; "en" and "it" give "en_it".
        return new AnalyticsEvent(oldLanguage + "_" + selectedLanguage, "excursions_booking", "change_language");
    }

    public static AnalyticsEvent trackExcursionBookingLanguageCancel() {
        return new AnalyticsEvent("language_change", "excursions_booking", "close");
    }

    public static AnalyticsEvent trackExcursionBookingConfirm(String family, String excursionCode) {
        // The booking factories join family and excursion code as "family_code" for the label.
        return new AnalyticsEvent(family + "_" + excursionCode, "excursions_booking", "confirm");
    }

    public static AnalyticsEvent trackExcursionBookingSelected(String family, String excursionCode, int index) {
        // The index is turned into text for the action; 2 gives "selected_2" and -1 gives
        // "selected_-1".
        return new AnalyticsEvent(family + "_" + excursionCode, "excursions_booking", "selected_" + String.valueOf(index));
    }

    public static AnalyticsEvent trackExcursionBookingDialogCancel(String family, String excursionCode, boolean isActive) {
        // The flag picks "cancel_true" or "cancel_false" as the action.
        return new AnalyticsEvent(family + "_" + excursionCode, "excursions_booking", isActive ? "cancel_true" : "cancel_false");
    }


    public static AnalyticsEvent trackExcursionBookingDialogConfirm(String family, String excursionCode, boolean isActive) {
        return new AnalyticsEvent(family + "_" + excursionCode, "excursions_booking", isActive ? "confirm_true" : "confirm_false");
    }

    public static AnalyticsEvent trackExcursionBookingTermsAndCondictions(String family, String excursionCode) {
        return new AnalyticsEvent("to_excursions_terms_and_condition_" + family + "_" + excursionCode, "excursions_booking_confirmation_", "navigation_content");
    }

    public static AnalyticsEvent trackExcursionBookingConfirmContinue(String family, String excursionCode) {
        // Returns the same triple as trackExcursionBookingTermsAndCondictions for the same
        // arguments.
        return new AnalyticsEvent("to_excursions_terms_and_condition_" + family + "_" + excursionCode, "excursions_booking_confirmation_", "navigation_content");
    }

    //Restaurant Booking

    public static AnalyticsEvent trackRestaurantBookingStep1Back(String value) {
        // Restaurant booking step factories pass the caller's value through as the label, with the
        // step number in the category.
        return new AnalyticsEvent(value, "restaurants_booking_step_1", "cancel");
    }

    public static AnalyticsEvent trackRestaurantBookingStep1Confirm(String value) {
        return new AnalyticsEvent(value, "restaurants_booking_step_1", "confirm");
    }

    public static AnalyticsEvent trackRestaurantBookingStep2Back(String value) {
        return new AnalyticsEvent(value, "restaurants_booking_step_2", "cancel");
    }




    public static AnalyticsEvent trackRestaurantBookingStepDialogCancel(String value, boolean isActive) {
        // These two dialog factories use the category "excursions_booking" and the same true/false
        // actions as the excursion booking dialog factories, so for an equal value the triples
        // match.
        return new AnalyticsEvent(value, "excursions_booking", isActive ? "cancel_true" : "cancel_false");
    }


    public static AnalyticsEvent trackRestaurantBookingDialogConfirm(String value, boolean isActive) {
        return new AnalyticsEvent(value, "excursions_booking", isActive ? "confirm_true" : "confirm_false");
    }

    public static AnalyticsEvent trackRestaurantBookingConfirm(String value) {
        // The value fills both label and category; "5" gives ("to_restaurants_5",
        // "restaurants_booking_confirmation_5", "navigation_content").
        return new AnalyticsEvent("to_restaurants_" + value, "restaurants_booking_confirmation_" + value, "navigation_content");
    }

    // Today's Activities

    public static AnalyticsEvent trackTodayActivity() {
        return new AnalyticsEvent("to_events_today_on_board", "itinerary", "navigation_content");
    }

    public static AnalyticsEvent trackTodayActivityBack(String eventID) {
        // The event id goes into the category after "events_", while the label is the fixed
        // itinerary destination.
        return new AnalyticsEvent("to_itinerary", "events_" + eventID , "navigation_content");
    }

    //Diary
    public static AnalyticsEvent trackDiaryNavigationMenu(String who) {
        // The caller's text is appended to "to_events_"; "today" gives "to_events_today".
        return new AnalyticsEvent("to_events_" + who, "events", "navigation_menu");
    }

    public static AnalyticsEvent trackDiaryOpenRestaurantsClick(Boolean isExpanded) {
        // This overload takes a Boolean; the String overload below sends a different event, and a
        // call with a literal null does not compile because both overloads apply.
        return new AnalyticsEvent("all_offers", "on_board_events", isExpanded ? "open" : "close");
    }

    public static AnalyticsEvent trackDiaryOffersClick(Boolean isExpanded) {
        // Returns the same triple as the Boolean trackDiaryOpenRestaurantsClick for the same flag.
        return new AnalyticsEvent("all_offers", "on_board_events", isExpanded ? "open" : "close");
    }

    public static AnalyticsEvent trackDiaryOnBoardFilter() {
        return new AnalyticsEvent("all_offers", "on_board_events", "navigation_content");
    }

    public static AnalyticsEvent trackDiaryClickDetail(String id) {
        // Detail, promotion and restaurant clicks share the category "events_on_board" and differ
        // by label prefix.
        return new AnalyticsEvent("to_events_on_board_" + id, "events_on_board", "navigation_content");
    }

    public static AnalyticsEvent trackDiaryPromotionsClickDetail(String id) {
        return new AnalyticsEvent("to_special_offer_" + id, "events_on_board", "navigation_content");
    }

    public static AnalyticsEvent trackDiaryOpenRestaurantsClick(String id) {
        return new AnalyticsEvent("to_restaurants_" + id, "events_on_board", "navigation_content");
    }

    public static AnalyticsEvent trackDiaryInformationDetailClick(String id) {
        return new AnalyticsEvent("to_events_information_" + id, "events_information", "navigation_content");
    }


    public static AnalyticsEvent trackSlideRight() {
        // Left and right slides share category and action, "slide", and differ only in label.
        return new AnalyticsEvent("points_right", "profile_costa_club_points", "slide");
    }


    public static AnalyticsEvent trackSlideLeft() {
        return new AnalyticsEvent("points_left", "profile_costa_club_points", "slide");
    }


    /**
     * The no-argument getter returns the stored label; it is separate from the static
     * getLabel(String) overload that maps URLs. The label, category and action getters all return
     * the final fields as stored, possibly null.
     */
    public String getLabel() {
        return label;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }
}
