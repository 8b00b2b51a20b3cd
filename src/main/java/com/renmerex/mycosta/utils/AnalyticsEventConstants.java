/*
 * Holds the fixed analytics strings for the app's screens as public static final String fields,
 * grouped by area: login, itinerary, weather, diary, restaurants, agenda, expenses, excursions,
 * profile, settings and chat. Most groups are category, action and label values whose names share
 * a prefix. There is no state, and the one piece of logic is a static helper that builds a swipe
 * label from two page numbers. Every field is set from a literal or a join of literals, so it is a
 * compile-time constant that javac copies into each class reading it, and a changed value reaches
 * callers only when they are recompiled. Many fields hold the same text under different names, so
 * two events can be told apart only by the strings themselves, not by which constant supplied
 * them.
 */
package com.renmerex.mycosta.utils;

/* Actions SUCCESS/ERROR
* success - Successful CTA execution or Success code (E.g. success / failure / account)
* error - Error code (E.g. error_retrieve, error_change)
* costa_error - Standard Costa error message (0000001-081-OOO/0000003-033-LHR/0000003-WEB)
* Categories and Labels */
@SuppressWarnings("ALL")
public class AnalyticsEventConstants {

    /**
     * Holds "costa_error", not an "error_..." code. The same text is stored again in
     * TRACK_CHAT_MAKE_CALL_ERROR_LABEL, where it fills a label rather than an action.
     */
    public static final String ACTION_ERROR = "costa_error";
    /**
     * "success" also appears as TRACK_ON_BOARD_FORGOT_PASSWORD_SEND_LINK_SUCCESS_ACTION and as two
     * chat success labels. A string comparison cannot tell which of these constants produced a
     * given value.
     */
    public static final String ACTION_SUCCESS = "success";

    /**
     * These generic actions reappear under screen-specific names further down; for example,
     * TRACK_MYAGENDA_DAY_PLANER_SELECTION_DATE_ACTION is also "open". Because the texts are equal
     * constants, using one in place of the other sends the same string.
     */
    public static final String ACTION_OPEN = "open";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_CONTINUE = "continue";
    /**
     * "navigation_menu" is repeated in TRACK_FROM_MENU_TO_PAGE_ACTION,
     * TRACK_FROM_MENU_TO_PROFILE_ACTION and TRACK_CHAT_NAVIGATION_MENU_ACTION. Changing the text
     * here does not change those copies.
     */
    public static final String ACTION_NAVIGATION_MENU = "navigation_menu";
    /**
     * Same text as TRACK_ITINERARY_SWIPE_ACTION and TRACK_PROFILE_CRUISES_SCROLL_ACTION.
     */
    public static final String ACTION_SWIPE = "swipe";
    public static final String ACTION_NAVIGATION_REDIRECT = "navigation_redirect";
    public static final String ACTION_SHOW_PASSWORD = "show_password";

    public static final String LABEL_REJECTION = "rejection";
    public static final String LABEL_PERMISSION = "permission";
    /**
     * "to_itinerary" is repeated by many back and close labels below, such as the weather,
     * restaurant list, excursion list, profile and agenda ones. Each is a separate constant, so a
     * rename here touches none of them.
     */
    public static final String LABEL_TO_ITINERARY = "to_itinerary";

    /* LOGIN */

    //splash
    public static final String CATEGORY_ATTRACT_LOOP = "attract_loop";
    /**
     * Two navigation actions that sit with CATEGORY_ATTRACT_LOOP. They follow the "navigation_"
     * shape of ACTION_NAVIGATION_MENU and ACTION_NAVIGATION_REDIRECT.
     */
    public static final String ACTION_NAVIGATION_CONTENT = "navigation_content";
    public static final String ACTION_NAVIGATION_TRANSITION = "navigation_transition";
    /**
     * Both labels use the "to_<target>" shape found in navigation labels across the class. They
     * differ only in the target word.
     */
    public static final String TRACK_FROM_ATTRACT_LOOP_TO_COSTA_CLUB_LOGIN_LABEL = "to_club_login";
    public static final String TRACK_FROM_ATTRACT_LOOP_TO_LIGHT_LOGIN_LABEL = "to_light_login";
    public static final String TRACK_ATTRACT_LOOP_VIDEO_LABEL = "video";
    public static final String TRACK_ATTRACT_LOOP_VIDEO_START_ACTION = "start";
    /**
     * Despite END in the name, the text is "midTime". It is the one mixed-case value in the class,
     * so any exact comparison must keep the capital T.
     */
    public static final String TRACK_ATTRACT_LOOP_VIDEO_END_ACTION = "midTime";

    // costa club login
    public static final String CATEGORY_COSTA_CLUB_PROMO = "costa_club_promo";
    /**
     * The registration and confirmation categories stand beside the promo one.
     * "costa_club_registration" is repeated by every TRACK_REGISTRATION_..._CATEGORY constant
     * below.
     */
    public static final String CATEGORY_COSTA_CLUB_REGISTRATION = "costa_club_registration";
    public static final String CATEGORY_COSTA_CLUB_CONFIRMATION = "costa_club_confirmation";
    /**
     * "costa_club_login" is held by several constants here and below, including the success and
     * error button ones, email help, join, back-to-attract-loop and forgot-password click. They
     * all report the same category text.
     */
    public static final String COSTA_CLUB_LOGIN_BUTTON_SUCCESS_CATEGORY = "costa_club_login";
    public static final String COSTA_CLUB_LOGIN_BUTTON_SUCCESS_LABEL = "costa_club";
    public static final String COSTA_CLUB_LOGIN_BUTTON_ERROR_CATEGORY = "costa_club_login";
    public static final String TRACK_COSTA_CLUB_EMAIL_HELP_CATEGORY = "costa_club_login";
    public static final String TRACK_COSTA_CLUB_EMAIL_HELP_LABEL = "to_help_login_email";
    public static final String TRACK_JOIN_COSTA_CLUB_CLICK_CATEGORY = "costa_club_login";
    public static final String TRACK_JOIN_COSTA_CLUB_CLICK_LABEL = "to_costa_club_registration";
    /**
     * The registration steps carry their step number inside the label text. Taken together, the
     * STEP_ONE_CONTINUE constants give category "costa_club_registration", action "continue" and
     * label "to_2_email"; step two moves on to "to_3_privacy".
     */
    public static final String TRACK_REGISTRATION_STEP_ONE_CONTINUE_CATEGORY = "costa_club_registration";
    public static final String TRACK_REGISTRATION_STEP_ONE_CONTINUE_ACTION = "continue";
    public static final String TRACK_REGISTRATION_STEP_ONE_CONTINUE_LABEL = "to_2_email";
    public static final String TRACK_REGISTRATION_STEP_ONE_BACK_LABEL = "to_costa_club_promo";
    /**
     * The action repeats the step one text "continue". Steps one and two are therefore told apart
     * only by their labels.
     */
    public static final String TRACK_REGISTRATION_STEP_TWO_CONTINUE_ACTION = "continue";
    public static final String TRACK_REGISTRATION_STEP_TWO_CONTINUE_LABEL = "to_3_privacy";
    public static final String TRACK_REGISTRATION_STEP_TWO_CONTINUE_CATEGORY = "costa_club_registration";
    public static final String TRACK_REGISTRATION_STEP_THREE_ACCEPT_CATEGORY = "costa_club_registration";
    /**
     * The final step reports action "sign_up" with label "costa_club_member", in the same
     * registration category as the earlier steps.
     */
    public static final String TRACK_REGISTRATION_STEP_THREE_ACCEPT_ACTION = "sign_up";
    public static final String TRACK_REGISTRATION_STEP_THREE_ACCEPT_LABEL = "costa_club_member";
    /**
     * The newsletter and survey actions share the registration category. They differ from the
     * sign-up action only in the action text.
     */
    public static final String TRACK_REGISTRATION_STEP_THREE_NEWS_CATEGORY = "costa_club_registration";
    public static final String TRACK_REGISTRATION_STEP_THREE_NEWS_ACTION = "newsletter_registration";
    public static final String TRACK_REGISTRATION_STEP_THREE_SURVEY_CATEGORY = "costa_club_registration";
    public static final String TRACK_REGISTRATION_STEP_THREE_SURVEY_ACTION = "survey_registration";

    //privacy registration
    public static final String TERMS_AND_CONDITIONS_PRIVACY_POLICY_CATEGORY = "privacy";
    public static final String TO_TERMS_AND_CONDITIONS_LABEL = "to_terms_and_conditions";
    public static final String TO_PRIVACY_POLICY_LABEL = "to_privacy_policy";

    //costa club register success
    public static final String TRACK_REGISTRATION_SUCCESS_CLOSE_CATEGORY = "costa_club_registration";
    /**
     * Same text as LABEL_TO_ITINERARY.
     */
    public static final String TRACK_REGISTRATION_SUCCESS_CLOSE_LABEL = "to_itinerary";

    /**
     * Both return paths use the label "to_attract_loop". Only the category ("costa_club_login" or
     * "light_login") shows which login screen was left.
     */
    public static final String TRACK_FROM_COSTA_CLUB_TO_ATTRACT_LOOP_CATEGORY = "costa_club_login";
    public static final String TRACK_FROM_COSTA_CLUB_TO_ATTRACT_LOOP_LABEL = "to_attract_loop";
    public static final String TRACK_FROM_LIGHT_LOGIN_TO_ATTRACT_LOOP_CATEGORY = "light_login";
    public static final String TRACK_FROM_LIGHT_LOGIN_TO_ATTRACT_LOOP_LABEL = "to_attract_loop";

    // light login
    public static final String CATEGORY_LIGHT_LOGIN = "light_login";
    public static final String TRACK_LIGHT_LOGIN_TO_BENEFITS_LABEL = "to_benefits";
    /**
     * "to_costa_club_registration" is also held by TRACK_FROM_ON_BOARD_TO_JOIN_COSTA_CLUB_LABEL
     * and TRACK_LIGHT_LOGIN_JOIN_COSTA_CLUB_LABEL, whose categories are both "light_login". All
     * three give the same category and label pair.
     */
    public static final String TRACK_LIGHT_LOGIN_TO_JOIN_COSTA_CLUB_LABEL = "to_costa_club_registration";
    public static final String TRACK_FROM_ON_BOARD_TO_JOIN_COSTA_CLUB_CATEGORY = "light_login";
    public static final String TRACK_FROM_ON_BOARD_TO_JOIN_COSTA_CLUB_LABEL = "to_costa_club_registration";
    /**
     * The label text equals CATEGORY_COSTA_CLUB_REGISTRATION. Here it fills the label of a "skip"
     * action, not a category.
     */
    public static final String TRACK_BENEFITS_POPUP_SKIP_ACTION = "skip";
    public static final String TRACK_BENEFITS_POPUP_SKIP_LABEL = "costa_club_registration";
    public static final String TRACK_ON_BOARD_LOGIN_COSTACARD_HINT_CATEGORY = "light_login";
    public static final String TRACK_ON_BOARD_LOGIN_COSTACARD_HINT_LABEL = "to_help_login_costacard";
    /**
     * Success and error for this step share the "light_login" category. The action and label are
     * what separate them.
     */
    public static final String TRACK_ON_BOARD_CONTINUE_BUTTON_SUCCESS_CATEGORY = "light_login";
    /**
     * Each light login success label names the field used: "light_login_costacard_number" here,
     * then "light_login_name" and "light_login_booking_number" in the next groups.
     */
    public static final String TRACK_ON_BOARD_CONTINUE_BUTTON_SUCCESS_LABEL = "light_login_costacard_number";
    public static final String TRACK_ON_BOARD_CONTINUE_BUTTON_ERROR_CATEGORY = "light_login";
    public static final String TRACK_PASSENGERS_LIST_CONTINUE_SUCCESS_CATEGORY = "light_login";
    public static final String TRACK_PASSENGERS_LIST_CONTINUE_SUCCESS_LABEL = "light_login_name";
    public static final String TRACK_PASSENGERS_LIST_CONTINUE_ERROR_CATEGORY = "light_login";
    /**
     * The on-board forgot password flow puts its outcome in the action, "success" or
     * "error_retrieve". The label carries the detail.
     */
    public static final String TRACK_ON_BOARD_FORGOT_PASSWORD_SEND_LINK_SUCCESS_CATEGORY = "forgot_password";
    public static final String TRACK_ON_BOARD_FORGOT_PASSWORD_SEND_LINK_SUCCESS_ACTION = "success";
    public static final String TRACK_ON_BOARD_FORGOT_PASSWORD_SEND_LINK_SUCCESS_LABEL = "password_retrieved";
    public static final String TRACK_ON_BOARD_FORGOT_PASSWORD_SEND_LINK_ERROR_CATEGORY = "forgot_password";
    public static final String TRACK_ON_BOARD_FORGOT_PASSWORD_SEND_LINK_ERROR_ACTION = "error_retrieve";
    /**
     * The text is literally "<error_reason>", angle brackets included. Nothing in this class
     * replaces it with an actual reason.
     */
    public static final String TRACK_ON_BOARD_FORGOT_PASSWORD_SEND_LINK_ERROR_LABEL = "<error_reason>";
    public static final String TRACK_ON_BOARD_FORGOT_PASSWORD_CLOSE_CATEGORY = "forgot_password";
    /**
     * The same "to_costa_club_login" text as TRACK_FORGOT_PASSWORD_CLOSE_LABEL.
     */
    public static final String TRACK_ON_BOARD_FORGOT_PASSWORD_CLOSE_LABEL = "to_costa_club_login";
    public static final String TRACK_ON_BOARD_FORGOT_PASSWORD_COSTA_CARD_HELP_CATEGORY = "forgot_password";
    /**
     * Differs from TRACK_FORGOT_PASSWORD_EMAIL_HELP_LABEL only in the final word, costa_card
     * versus email. Both are in the "forgot_password" category.
     */
    public static final String TRACK_ON_BOARD_FORGOT_PASSWORD_COSTA_CARD_HELP_LABEL = "to_help_forgot_password_costa_card";
    public static final String TRACK_LIGHT_LOGIN_BOOKING_NUMBER_HELP_CATEGORY = "light_login";
    public static final String TRACK_LIGHT_LOGIN_BOOKING_NUMBER_HELP_LABEL = "to_help_booking_number";
    public static final String TRACK_LIGHT_LOGIN_JOIN_COSTA_CLUB_CATEGORY = "light_login";
    public static final String TRACK_LIGHT_LOGIN_JOIN_COSTA_CLUB_LABEL = "to_costa_club_registration";
    public static final String TRACK_LIGHT_LOGIN_CONTINUE_BUTTON_SUCCESS_CATEGORY = "light_login";
    public static final String TRACK_LIGHT_LOGIN_CONTINUE_BUTTON_SUCCESS_LABEL = "light_login_booking_number";
    public static final String TRACK_LIGHT_LOGIN_CONTINUE_BUTTON_ERROR_CATEGORY = "light_login";

    //forgot passwords
    public static final String CATEGORY_FORGOT_PASSWORD = "forgot_password";
    /**
     * Same text as TRACK_SET_NEW_PASSWORD_SUCCESS_LABEL.
     */
    public static final String LABEL_SET_PASSWORD = "set_password";
    /**
     * The click that opens forgot password is recorded under "costa_club_login", not
     * "forgot_password". The label is "to_forget_password".
     */
    public static final String TRACK_FORGOT_PASSWORD_CLICK_CATEGORY = "costa_club_login";
    public static final String TRACK_FORGOT_PASSWORD_CLICK_LABEL = "to_forget_password";
    public static final String TRACK_FORGOT_PASSWORD_SEND_LINK_ERROR_CATEGORY = "forgot_password";
    public static final String TRACK_FORGOT_PASSWORD_SEND_LINK_SUCCESS_LABEL = "password_retrieved";
    public static final String TRACK_FORGOT_PASSWORD_EMAIL_HELP_CATEGORY = "forgot_password";
    public static final String TRACK_FORGOT_PASSWORD_EMAIL_HELP_LABEL = "to_help_forgot_password_email";
    public static final String TRACK_SET_NEW_PASSWORD_ERROR_CATEGORY = "forgot_password";
    /**
     * "error_set" is the error action for setting a new password, next to "error_retrieve" for
     * sending the link.
     */
    public static final String TRACK_SET_NEW_PASSWORD_ERROR_ACTION = "error_set";
    public static final String TRACK_SET_NEW_PASSWORD_SUCCESS_CATEGORY = "forgot_password";
    public static final String TRACK_SET_NEW_PASSWORD_SUCCESS_LABEL = "set_password";
    public static final String TRACK_FORGOT_PASSWORD_CLOSE_LABEL = "to_costa_club_login";

    /* ITINERARY */
    public static final String CATEGORY_ITINERARY = "itinerary";
    /**
     * Repeats CATEGORY_ITINERARY and ACTION_SWIPE as separate constants with equal text.
     */
    public static final String TRACK_ITINERARY_SWIPE_CATEGORY = "itinerary";
    public static final String TRACK_ITINERARY_SWIPE_ACTION = "swipe";

    /**
     * Builds the swipe label by string concatenation, with the two ints printed in decimal around
     * "_to_". For example, (2, 3) gives "2_to_3" and (0, -1) gives "0_to_-1". There is no range
     * check. Unlike the fields, the result is created on each call and is not a compile-time
     * constant, so it cannot be used as a switch case label.
     */
    public static String LABEL_SWIPE_FROM_TO(int pageFrom, int pageTo) {
        return pageFrom + "_to_" + pageTo;
    }

    /**
     * "to_weather" is also the text of TRACK_WEATHER_CLOSE_NEXT_CRUISES_DAYS_LABEL.
     */
    public static final String TRACK_ITINERARY_WEATHER_LABEL = "to_weather";
    public static final String TRACK_ITINERARY_CHAT_CATEGORY = "itinerary";
    public static final String TRACK_ITINERARY_CHAT_LABEL = "to_chat";

    public static final String TRACK_ITINERARY_BURGER_MENU_CATEGORY = "itinerary";
    /**
     * "burger" is one of the few itinerary labels without the "to_" prefix.
     */
    public static final String TRACK_ITINERARY_BURGER_MENU_LABEL = "burger";
    public static final String TRACK_FROM_MENU_TO_PAGE_CATEGORY = "itinerary";
    /**
     * The menu-to-page and menu-to-profile actions are both "navigation_menu" in category
     * "itinerary". Only the profile one has its own label constant, "to_profile".
     */
    public static final String TRACK_FROM_MENU_TO_PAGE_ACTION = "navigation_menu";
    public static final String TRACK_FROM_MENU_TO_PROFILE_CATEGORY = "itinerary";
    public static final String TRACK_FROM_MENU_TO_PROFILE_ACTION = "navigation_menu";
    public static final String TRACK_FROM_MENU_TO_PROFILE_LABEL = "to_profile";

    /* WEATHER */
    public static final String TRACK_WEATHER_CLOSE_CATEGORY = "weather";
    /**
     * Same text as LABEL_TO_ITINERARY.
     */
    public static final String TRACK_WEATHER_CLOSE_LABEL = "to_itinerary";
    public static final String TRACK_WEATHER_UNIT_CHANGE_CATEGORY = "weather";
    /**
     * Only the "_to_" separator is stored. For example, joining CELSIUS, this value and FAHRENHEIT
     * gives "celsius_to_fahrenheit", the same A_to_B shape that LABEL_SWIPE_FROM_TO builds from
     * numbers.
     */
    public static final String TRACK_WEATHER_UNIT_CHANGE_LABEL = "_to_";
    public static final String TRACK_WEATHER_UNIT_CHANGE_ACTION = "unit_change";
    public static final String CELSIUS = "celsius";
    public static final String FAHRENHEIT = "fahrenheit";
    public static final String CATEGORY_WEATHER = "weather";
    /**
     * Opening and closing the next-cruise-days view use different categories: "weather" to open
     * and "weather_next_cruise_days" to close. The labels point in opposite directions.
     */
    public static final String TRACK_WEATHER_OPEN_NEXT_CRUISES_DAYS_CATEGORY = "weather";
    public static final String TRACK_WEATHER_OPEN_NEXT_CRUISES_DAYS_LABEL = "to_weather_next_cruise_days";
    public static final String TRACK_WEATHER_CLOSE_NEXT_CRUISES_DAYS_CATEGORY = "weather_next_cruise_days";
    public static final String TRACK_WEATHER_CLOSE_NEXT_CRUISES_DAYS_LABEL = "to_weather";

    /* DIARY */
    public static final String TRACK_DIARY_TODAY_ACTIVITY_PAGE = "events";
    public static final String TRACK_DIARY_TODAY_ACTIVITY_CATEGORY = "itinerary";
    public static final String TRACK_DIARY_TODAY_ACTIVITY_LABEL = "to_events_today_on_board";
    public static final String TRACK_DIARY_OPEN_RESTAURANTS_CLICKED_CATEGORY = "events_on_board";
    /**
     * Several diary labels end in an underscore: "to_restaurants_", "to_special_offer_",
     * "to_events_on_board_" and "to_events_information_". Any text appended to them follows that
     * underscore directly.
     */
    public static final String TRACK_DIARY_OPEN_RESTAURANTS_LABEL = "to_restaurants_";
    public static final String TRACK_DIARY_PROMOTIONS_CLICKED_CATEGORY = "events_on_board";
    public static final String TRACK_DIARY_PROMOTIONS_CLICKED_LABEL = "to_special_offer_";
    public static final String TRACK_DIARY_DETAIL_CLICKED_CATEGORY = "events_on_board";
    public static final String TRACK_DIARY_DETAIL_CLICKED_LABEL = "to_events_on_board_";
    /**
     * "diary_" and "events_" further down are categories that end in an underscore. Used
     * unchanged, the underscore stays part of the sent text.
     */
    public static final String TRACK_DIARY_DETAIL_VIDEO_CATEGORY = "diary_";
    public static final String TRACK_DIARY_TODAY_ACTIVITY_BACK_LABEL = "to_itinerary";
    public static final String TRACK_DIARY_TODAY_ACTIVITY_BACK_CATEGORY = "events_";
    /**
     * The restaurant, promotion and filter click constants all give category "on_board_events"
     * with label "all_offers". These three events cannot be told apart by their texts. Note that
     * "on_board_events" and "events_on_board" are different strings.
     */
    public static final String TRACK_DIARY_CLICK_OPEN_RESTAURANTS_LABEL = "all_offers";
    public static final String TRACK_DIARY_CLICK_OPEN_RESTAURANTS_CATEGORY = "on_board_events";
    public static final String TRACK_DIARY_CLICK_PROMOTIONS_LABEL = "all_offers";
    public static final String TRACK_DIARY_CLICK_PROMOTIONS_CATEGORY = "on_board_events";
    public static final String TRACK_DIARY_INFORMATIONS_DETAIL_CATEGORY = "events_information";
    public static final String TRACK_DIARY_INFORMATIONS_DETAIL_LABEL = "to_events_information_";
    /**
     * Here the "to_" value sits in the CATEGORY constant, "to_events_on_board", and
     * "diary_attachment" in the LABEL. No other category in the class starts with "to_".
     */
    public static final String TRACK_DIARY_ATTACHMENT_DETAIL_LABEL = "diary_attachment";
    public static final String TRACK_DIARY_ATTACHMENT_DETAIL_CATEGORY = "to_events_on_board";
    /**
     * Three full-view values, one for each attachment type, all in the same "_fullview" form.
     */
    public static final String TRACK_DIARY_ATTACHMENT_IMAGE = "image_fullview";
    public static final String TRACK_DIARY_ATTACHMENT_DOCUMENT = "document_fullview";
    public static final String TRACK_DIARY_ATTACHMENT_VIDEO = "video_fullview";
    public static final String TRACK_DIARY_ONBOARD_FILTER_CLICKED_LABEL = "all_offers";
    public static final String TRACK_DIARY_ONBOARD_FILTER_CLICKED_CATEGORY = "on_board_events";



    /* RESTAURANT BOOKING */

    public static final String TRACK_RESTAURANT_BOOK_CATEGORY = "restaurants_";
    public static final String TRACK_RESTAURANT_BOOK_LABEL = "to_restaurant_booking_step1";
    /**
     * Step one confirm and cancel share the "restaurants_booking_step_1" category and differ only
     * in the action, "confirm" or "cancel".
     */
    public static final String TRACK_RESTAURANT_BOOKING_STEP1_CONFIRM_CATEGORY = "restaurants_booking_step_1";
    public static final String TRACK_RESTAURANT_BOOKING_STEP1_CONFIRM_ACTION = "confirm";
    public static final String TRACK_RESTAURANT_BOOKING_STEP1_CANCEL_CATEGORY = "restaurants_booking_step_1";
    public static final String TRACK_RESTAURANT_BOOKING_STEP1_CANCEL_ACTION = "cancel";
    /**
     * Both restaurant dialog categories hold "excursions_booking", the same text as the excursion
     * booking categories. Events sent with either set share that category.
     */
    public static final String TRACK_RESTAURANT_BOOKING_STEP_CONFIRM_DIALOG_CATEGORY = "excursions_booking";
    public static final String TRACK_RESTAURANT_BOOKING_STEP_CANCEL_DIALOG_CATEGORY = "excursions_booking";
    /**
     * The step two confirm category ends in an underscore, while the step two cancel category is
     * the plain "restaurants_booking_step_2".
     */
    public static final String TRACK_RESTAURANT_BOOKING_STEP2_CONFIRM_CATEGORY = "restaurants_booking_confirmation_";
    public static final String TRACK_RESTAURANT_BOOKING_STEP2_CONFIRM_LABEL = "to_restaurants";
    public static final String TRACK_RESTAURANT_BOOKING_STEP2_CANCEL_CATEGORY = "restaurants_booking_step_2";
    public static final String TRACK_RESTAURANT_BOOKING_STEP2_CANCEL_ACTION = "cancel";
    /* RESTAURANT LIST */
    public static final String TRACK_RESTAURANT_LIST_CLICK_CATEGORY = "restaurants";
    /**
     * The list click label is plural, "to_restaurants_", while the full-view, menu and location
     * close labels below use the singular "to_restaurant_".
     */
    public static final String TRACK_RESTAURANT_LIST_CLICK_LABEL = "to_restaurants_";
    public static final String TRACK_RESTAURANT_LIST_BACK_CATEGORY = "restaurants";
    public static final String TRACK_RESTAURANT_LIST_BACK_LABEL = "to_itinerary";
    /**
     * The full-view, menu and location screens each have a category ending in an underscore. The
     * matching open labels use the "to_restaurant_..._" form.
     */
    public static final String TRACK_RESTAURANT_IMAGE_GALLERY_CLOSE_CATEGORY = "restaurants_image_fullview_";
    public static final String TRACK_RESTAURANT_IMAGE_GALLERY_CLOSE_LABEL = "to_restaurant_";
    public static final String TRACK_RESTAURANT_IMAGE_MENU_CLOSE_CATEGORY = "restaurants_menu_";
    public static final String TRACK_RESTAURANT_IMAGE_MENU_CLOSE_LABEL = "to_restaurant_";
    public static final String TRACK_RESTAURANT_DETAIL_BACK_CATEGORY = "restaurants_";
    /**
     * "to_restaurants" without an underscore, unlike the list click label "to_restaurants_".
     */
    public static final String TRACK_RESTAURANT_DETAIL_BACK_LABEL = "to_restaurants";
    public static final String TRACK_RESTAURANT_GALLERY_LABEL = "to_restaurant_image_fullview_";
    public static final String TRACK_RESTAURANT_GALLERY_CATEGORY = "restaurants_";
    public static final String TRACK_RESTAURANT_POSITION_LABEL = "to_restaurant_location_";
    public static final String TRACK_RESTAURANT_POSITION_CATEGORY = "restaurants_";
    public static final String TRACK_RESTAURANT_POSITION_CLOSE_LABEL = "to_restaurant_";
    public static final String TRACK_RESTAURANT_POSITION_CLOSE_CATEGORY = "restaurants_location_";
    public static final String TRACK_RESTAURANT_MENU_LABEL = "to_restaurant_menu_";
    public static final String TRACK_RESTAURANT_MENU_CATEGORY = "restaurants_";


    /* MYAGENDA - DAY PLANER*/
    public static final String TRACK_MYAGENDA_DAY_PLANER_BACK_CATEGORY = "my_agenda_day_planer";
    public static final String TRACK_MYAGENDA_DAY_PLANER_BACK_LABEL = "to_itinerary";
    public static final String TRACK_MYAGENDA_DAY_PLANER_SELECTION_DATE_CATEGORY = "my_agenda_day_planer";
    public static final String TRACK_MYAGENDA_DAY_PLANER_SELECTION_DATE_ACTION = "open";
    public static final String TRACK_MYAGENDA_DAY_PLANER_SELECTION_DATE_LABEL = "date_selection";
    public static final String TRACK_MYAGENDA_DAY_PLANER_CHANGE_DATE_CATEGORY = "my_agenda_day_planer";
    public static final String TRACK_MYAGENDA_DAY_PLANER_CHANGE_DATE_ACTION = "change_date";
    /**
     * A fixed literal in the same A_to_B shape that LABEL_SWIPE_FROM_TO builds. It is not computed
     * from any input.
     */
    public static final String TRACK_MYAGENDA_DAY_PLANER_CHANGE_DATE_LABEL = "0717_to_0715";

    /* ON BOARD EXPENSES*/
    public static final String TRACK_EXPENSENS_BACK_CATEGORY = "on_board_expenses_list";
    public static final String TRACK_EXPENSENS_BACK_LABEL = "to_itinerary";
    public static final String TRACK_EXPENSENS_DETAIL_CATEGORY = "on_board_expenses_list";
    public static final String TRACK_EXPENSENS_FILTER_CLICK_CATEGORY = "on_board_expenses_list";
    public static final String TRACK_EXPENSENS_FILTER_CLICK_LABEL = "to_board_expenses_list_filter";
    public static final String TRACK_EXPENSENS_DETAIL_LABEL = "to_on_board_expenses_detail";
    public static final String TRACK_EXPENSENS_FILTER_BACK_CATEGORY = "on_board_expenses_list_filter";
    /**
     * The filter and total back labels share "to_on_board_expenses_list" and differ only in their
     * categories.
     */
    public static final String TRACK_EXPENSENS_FILTER_BACK_LABEL = "to_on_board_expenses_list";
    public static final String TRACK_EXPENSENS_TOTAL_BACK_CATEGORY = "on_board_expenses_total";
    public static final String TRACK_EXPENSENS_TOTAL_BACK_LABEL = "to_on_board_expenses_list";
    public static final String TRACK_EXPENSES_FILTER_INTERACTION_CATEGORY = "on_board_expenses_list";
    /**
     * The filter interaction actions are "deselect_filter" and "add_filter". The excursion filter
     * uses "deselect" and "set" instead.
     */
    public static final String TRACK_EXPENSES_FILTER_INTERACTION_DESELECT_FILTER = "deselect_filter";
    public static final String TRACK_EXPENSES_FILTER_INTERACTION_ADD_FILTER = "add_filter";

    /* EXCURSIONS */
    public static final String TRACK_EXCURSION_LIST_BACK_CATEGORY = "excursions";
    /**
     * Same text as LABEL_TO_ITINERARY.
     */
    public static final String TRACK_EXCURSION_LIST_BACK_LABEL = "to_itinerary";
    public static final String TRACK_EXCURSION_LIST_CLICK_CATEGORY = "excursions";
    /**
     * "to_excursions_" is held by the list click, detail and gallery close labels.
     * TRACK_EXCURSION_CITY_LABEL is "to_excursions" without the underscore, a different string.
     */
    public static final String TRACK_EXCURSION_LIST_CLICK_LABEL = "to_excursions_";
    public static final String TRACK_EXCURSION_DETAIL_CATEGORY = "excursions_";
    public static final String TRACK_EXCURSION_DETAIL_LABEL = "to_excursions_";
    public static final String TRACK_EXCURSION_DETAIL_VIDEO_CATEGORY = "excursions_";
    /**
     * The video label "video_" is the same text as TRACK_COSTA_QUALITY_LABEL, and the action
     * "start" matches TRACK_ATTRACT_LOOP_VIDEO_START_ACTION.
     */
    public static final String TRACK_EXCURSION_DETAIL_VIDEO_LABEL = "video_";
    public static final String TRACK_EXCURSION_DETAIL_VIDEO_ACTION = "start";
    public static final String TRACK_EXCURSION_CITY_CATEGORY = "excursions_";
    public static final String TRACK_EXCURSION_CITY_LABEL = "to_excursions";
    public static final String TRACK_EXCURSION_IMAGE_GALLERY_CLOSE_LABEL = "to_excursions_";
    public static final String TRACK_EXCURSION_IMAGE_GALLERY_CATEGORY = "excursions_image_fullview_";
    /**
     * The confirm, dialog, language and cancel booking constants all give category
     * "excursions_booking", so the action is what separates them.
     */
    public static final String TRACK_EXCURSION_BOOKING_CONFIRM_CATEGORY = "excursions_booking";
    public static final String TRACK_EXCURSION_BOOKING_CONFIRM_DIALOG_CATEGORY = "excursions_booking";
    public static final String TRACK_EXCURSION_BOOKING_CANCEL_DIALOG_CATEGORY = "excursions_booking";
    /**
     * The terms-and-conditions and confirm-continue constants hold identical category and label
     * texts. Both give "excursions_booking_confirmation_" with
     * "to_excursions_terms_and_condition".
     */
    public static final String TRACK_EXCURSION_BOOKING_TERMS_CONDICTIONS_CATEGORY = "excursions_booking_confirmation_";
    public static final String TRACK_EXCURSION_BOOKING_TERMS_CONDICTIONS_LABEL = "to_excursions_terms_and_condition";
    public static final String TRACK_EXCURSION_BOOKING_CONFIRM_CONTINUE_LABEL = "to_excursions_terms_and_condition";
    public static final String TRACK_EXCURSION_BOOKING_CONFIRM_CONTINUE_CATEGORY = "excursions_booking_confirmation_";
    public static final String TRACK_EXCURSION_BOOKING_CONFIRM_ACTION = "confirm";
    public static final String TRACK_EXCURSION_BOOKING_CANCEL_ACTION = "cancel";
    /**
     * Opening and closing the language choice share category and label ("language_change"). Only
     * the action, "open" or "close", differs. The change itself uses the action "change_language".
     */
    public static final String TRACK_EXCURSION_BOOKING_LANGUAGE_OPEN_CATEGORY = "excursions_booking";
    public static final String TRACK_EXCURSION_BOOKING_LANGUAGE_OPEN_ACTION = "open";
    public static final String TRACK_EXCURSION_BOOKING_LANGUAGE_OPEN_LABEL = "language_change";
    public static final String TRACK_EXCURSION_BOOKING_LANGUAGE_CLOSE_CATEGORY = "excursions_booking";
    public static final String TRACK_EXCURSION_BOOKING_LANGUAGE_CLOSE_ACTION = "close";
    public static final String TRACK_EXCURSION_BOOKING_LANGUAGE_CLOSE_LABEL = "language_change";
    public static final String TRACK_EXCURSION_BOOKING_LANGUAGE_CHANGE_CATEGORY = "excursions_booking";
    public static final String TRACK_EXCURSION_BOOKING_LANGUAGE_CHANGE_ACTION = "change_language";
    public static final String TRACK_EXCURSION_BOOKING_CANCEL_CATEGORY = "excursions_booking";
    /**
     * The filter open label is in category "excursions". Interactions inside the filter use the
     * separate category "excursion_properties_filter".
     */
    public static final String TRACK_EXCURSION_FILTER_CATEGORY = "excursions";
    public static final String TRACK_EXCURSION_FILTER_LABEL = "to_excursions_filter";

    public static final String TRACK_EXCURSION_FILTER_INTERACTION_CATEGORY = "excursion_properties_filter";
    public static final String TRACK_EXCURSION_FILTER_INTERACTION_ACTION_SET = "set";
    public static final String TRACK_EXCURSION_FILTER_INTERACTION_ACTION_DESELECT = "deselect";

    /* COSTA QUALITY */
    public static final String TRACK_COSTA_QUALITY_LABEL = "video_";
    /**
     * The text is literally "to_...", three dots included. It sits in an ACTION constant despite
     * the "to_" prefix that labels carry elsewhere.
     */
    public static final String TRACK_COSTA_QUALITY_ACTION = "to_...";

    /* PROFILE */
    public static final String CATEGORY_PROFILE = "profile";
    public static final String TRACK_PROFILE_TO_COSTA_CLUB_CARD_LABEL = "to_costa_club_card";
    public static final String TRACK_PROFILE_TO_COSTA_CLUB_CARD_CATEGORY = "profile";
    public static final String TRACK_PROFILE_TO_ALL_ACTIVITIES_LABEL = "to_all_activities";
    public static final String TRACK_PROFILE_TO_ALL_ACTIVITIES_CATEGORY = "profile";
    public static final String TRACK_FROM_PROFILE_INFO_TO_SETTINGS_CATEGORY = "profile_settings_information";
    public static final String TRACK_FROM_PROFILE_INFO_TO_SETTINGS_LABEL = "to_profile_settings";
    public static final String TRACK_SETTINGS_TO_PROFILE_CATEGORY = "profile_settings";
    public static final String TRACK_SETTINGS_TO_PROFILE_LABEL = "to_profile";
    public static final String TRACK_SETTINGS_TO_PROFILE_INFO_CATEGORY = "profile_settings";
    public static final String TRACK_SETTINGS_TO_PROFILE_INFO_LABEL = "to_profile_info";
    public static final String TRACK_PROFILE_TO_SETTINGS_CATEGORY = "profile";
    public static final String TRACK_PROFILE_TO_SETTINGS_LABEL = "to_settings";
    public static final String TRACK_SETTINGS_LOGOUT_CATEGORY = "profile_settings";
    public static final String TRACK_SETTINGS_LOGOUT_LABEL = "logout";
    public static final String TRACK_PROFILE_TO_INTERNATIONAL_NUMBERS_CATEGORY = "profile";
    public static final String TRACK_PROFILE_TO_INTERNATIONAL_NUMBERS_LABEL = "to_international_numbers";
    public static final String TRACK_PROFILE_TO_COSTA_CLUB_POINTS_LABEL = "to_costa_club_points";
    public static final String TRACK_PROFILE_TO_COSTA_CLUB_POINTS_CATEGORY = "profile";
    /**
     * The points, card, benefits and international numbers screens all return with the label
     * "to_profile". Their categories, and "profile" for the benefits one, are what differ.
     */
    public static final String TRACK_PROFILE_FOLLOWING_PAGES_FROM_POINTS_TO_PROFILE_LABEL = "to_profile";
    public static final String TRACK_PROFILE_FOLLOWING_PAGES_FROM_POINTS_TO_PROFILE_CATEGORY = "profile_costa_club_points";
    /**
     * Same category and label texts as
     * TRACK_LIGHT_PROFILE_FROM_BENEFITS_TO_JOIN_COSTA_CLUB_CATEGORY and _LABEL further down, so
     * events built from either pair are identical.
     */
    public static final String TRACK_FROM_BENEFITS_TO_JOIN_COSTA_CLUB_CATEGORY = "costa_club_benefits";
    public static final String TRACK_FROM_BENEFITS_TO_JOIN_COSTA_CLUB_LABEL = "to_costa_club_registration";
    public static final String TRACK_FROM_BENEFITS_TO_LIGHT_PROFILE_CATEGORY = "profile";
    public static final String TRACK_FROM_BENEFITS_TO_LIGHT_PROFILE_LABEL = "to_profile";
    /**
     * "next_cruises_" ends in an underscore and pairs with the "swipe" action in category
     * "profile".
     */
    public static final String TRACK_PROFILE_CRUISES_SCROLL_LABEL = "next_cruises_";
    public static final String TRACK_PROFILE_CRUISES_SCROLL_ACTION = "swipe";
    public static final String TRACK_PROFILE_CRUISES_SCROLL_CATEGORY = "profile";
    public static final String TRACK_PROFILE_BACK_TO_ITINERARY_CATEGORY = "profile";
    public static final String TRACK_PROFILE_BACK_TO_ITINERARY_LABEL = "to_itinerary";
    public static final String TRACK_PROFILE_FOLLOWING_PAGES_FROM_CARD_TO_PROFILE_CATEGORY = "profile_costa_club_card";
    public static final String TRACK_PROFILE_FOLLOWING_PAGES_FROM_CARD_TO_PROFILE_LABEL = "to_profile";
    public static final String TRACK_FROM_LIGHT_PROFILE_TO_BENEFITS_CATEGORY = "profile";
    public static final String TRACK_FROM_LIGHT_PROFILE_TO_BENEFITS_LABEL = "to_benefits";
    /**
     * The label and category both hold "profile", and the action "join_costa_club" carries the
     * detail.
     */
    public static final String TRACK_FROM_LIGHT_PROFILE_TO_JOIN_COSTA_CLUB_ACTION = "join_costa_club";
    public static final String TRACK_FROM_LIGHT_PROFILE_TO_JOIN_COSTA_CLUB_LABEL = "profile";
    public static final String TRACK_FROM_LIGHT_PROFILE_TO_JOIN_COSTA_CLUB_CATEGORY = "profile";
    public static final String TRACK_PROFILE_INTERNATIONAL_NUMBERS_BACK_LABEL = "to_profile";
    public static final String TRACK_PROFILE_INTERNATIONAL_NUMBERS_BACK_CATEGORY = "profile_international_numbers";
    /**
     * "make_call" matches the chat call actions. The label "costa_customer_" ends in an underscore
     * and is in category "profile_international_numbers".
     */
    public static final String TRACK_PROFILE_INTERNATIONAL_NUMBERS_CALL_ACTION = "make_call";
    public static final String TRACK_PROFILE_INTERNATIONAL_NUMBERS_CALL_LABEL = "costa_customer_";
    public static final String TRACK_PROFILE_INTERNATIONAL_NUMBERS_CALL_CATEGORY = "profile_international_numbers";
    public static final String TRACK_LIGHT_PROFILE_FROM_BENEFITS_TO_JOIN_COSTA_CLUB_CATEGORY = "costa_club_benefits";
    public static final String TRACK_LIGHT_PROFILE_FROM_BENEFITS_TO_JOIN_COSTA_CLUB_LABEL = "to_costa_club_registration";

    /* FROM PROFILE INFO TO SETTINGS */
    public static final String TRACK_PROFILE_INFO_SAVE_CATEGORY = "profile_settings_information";
    public static final String TRACK_PROFILE_INFO_SAVE_ACTION = "save";
    /**
     * The two literals are folded at compile time into the single constant "change_true | false",
     * with the spaces and bar included. Because it stays a constant expression, it is inlined like
     * the other fields.
     */
    public static final String TRACK_PROFILE_INFO_SAVE_LABEL = "change_" + "true | false";

    /* SETTINGS PAGE */
    public static final String TRACK_SETTINGS_TO_APP_CONDITIONS_CATEGORY = "profile_settings";
    public static final String TRACK_SETTINGS_TO_APP_CONDITIONS_LABEL = "to_app_terms_and_conditions";
    public static final String TRACK_FROM_SETTINGS_TO_PRIVACY_POLICY_CATEGORY = "profile_settings";
    /**
     * The same "to_privacy_policy" text as TO_PRIVACY_POLICY_LABEL, but paired with the
     * "profile_settings" category instead of "privacy".
     */
    public static final String TRACK_FROM_SETTINGS_TO_PRIVACY_POLICY_LABEL = "to_privacy_policy";
    public static final String TRACK_SETTINGS_TO_COSTA_CLUB_CONDITIONS_CATEGORY = "profile_settings";
    public static final String TRACK_SETTINGS_TO_COSTA_CLUB_CONDITIONS_LABEL = "to_costa_club_terms_and_conditions";
    public static final String TRACK_SETTINGS_TO_CHANGE_PASSWORD_CATEGORY = "profile_settings";
    public static final String TRACK_SETTINGS_TO_CHANGE_PASSWORD_LABEL = "to_change_password";
    public static final String TRACK_SETTINGS_TO_CHAT_CONFIGURATION_CATEGORY = "profile_settings";
    public static final String TRACK_SETTINGS_TO_CHAT_CONFIGURATION_LABEL = "to_chat_configuration";
    public static final String TRACK_SETTINGS_TO_LANGUAGE_CATEGORY = "profile_settings";
    public static final String TRACK_SETTINGS_TO_LANGUAGE_LABEL = "to_change_language";
    /**
     * The language screen uses "profile_settings_language" both for going back and for saving.
     * Saving adds the action "save" and the label prefix "change_".
     */
    public static final String TRACK_FROM_LANGUAGE_TO_SETTINGS_CATEGORY = "profile_settings_language";
    public static final String TRACK_FROM_LANGUAGE_TO_SETTINGS_LABEL = "to_profile_settings";
    public static final String TRACK_LANGUAGE_SAVE_CATEGORY = "profile_settings_language";
    public static final String TRACK_LANGUAGE_SAVE_ACTION = "save";
    public static final String TRACK_LANGUAGE_SAVE_LABEL = "change_";
    public static final String TRACK_SETTINGS_TO_CONTACT_US_CATEGORY = "profile_settings";
    public static final String TRACK_SETTINGS_TO_CONTACT_US_LABEL = "to_contact_us";
    /**
     * Each settings sub-screen returns with the label "to_profile_settings", and its own category
     * shows which screen was left.
     */
    public static final String TRACK_FROM_CHAT_CONFIGURATION_TO_SETTINGS_CATEGORY = "chat_configuration";
    public static final String TRACK_FROM_CHAT_CONFIGURATION_TO_SETTINGS_LABEL = "to_profile_settings";
    public static final String TRACK_FROM_CHANGE_PASSWORD_TO_SETTINGS_CATEGORY = "profile_settings_change_password";
    public static final String TRACK_FROM_CHANGE_PASSWORD_TO_SETTINGS_LABEL = "to_profile_settings";
    public static final String TRACK_SETTINGS_TO_PRIVACY_SETTINGS_CATEGORY = "profile_settings";
    public static final String TRACK_SETTINGS_TO_PRIVACY_SETTINGS_LABEL = "to_privacy_settings";

    /* CHAT */

    public static final String TRACK_FROM_WELCOME_WIZARD_TO_TELEPHONE_NUMBER_ACTION = "continue";
    public static final String TRACK_FROM_WELCOME_WIZARD_TO_TELEPHONE_NUMBER_LABEL = "to_2_telephone_number";
    public static final String TRACK_FROM_WELCOME_WIZARD_TO_TELEPHONE_NUMBER_CATEGORY = "chat_configuration";

    /* CHAT CONFIG WIZARD*/
    public static final String TRACK_CHAT_WIZARD_BACK_LABEL = "to_itinerary";
    /**
     * Most wizard constants give category "chat_configuration". The back label is "to_itinerary".
     */
    public static final String TRACK_CHAT_WIZARD_BACK_CATEGORY = "chat_configuration";
    public static final String TRACK_CHAT_WIZARD_IMAGE_CATEGORY = "chat_configuration";
    public static final String TRACK_CHAT_WIZARD_IMAGE_ACTION = "start";
    /**
     * "photo" goes with the action "start". The two picture-source labels go with the action
     * "take_picture" and differ only in their suffix.
     */
    public static final String TRACK_CHAT_WIZARD_IMAGE_LABEL = "photo";
    public static final String TRACK_CHAT_WIZARD_IMAGE_PICTURE_FOTOGRAH_LABEL = "photo_fotograph";
    public static final String TRACK_CHAT_WIZARD_IMAGE_PICTURE_LIBRARY_LABEL = "photo_library";
    public static final String TRACK_CHAT_WIZARD_IMAGE_PICTURE_ACTION = "take_picture";
    public static final String TRACK_CHAT_WIZARD_IMAGE_PICTURE_CATEGORY = "chat_configuration";
    public static final String TRACK_CHAT_WIZARD_PRIVATE_LABEL = "private_account";
    public static final String TRACK_CHAT_WIZARD_PRIVATE_CATEGORY = "chat_configuration";
    public static final String TRACK_CHAT_CONFIG_FROM_TELEPHONE_TO_CHAT_NAME_ACTION = "continue";
    public static final String TRACK_CHAT_CONFIG_FROM_TELEPHONE_TO_CHAT_NAME_LABEL = "to_2_chat_name";
    public static final String TRACK_CHAT_CONFIG_FROM_TELEPHONE_TO_CHAT_NAME_CATEGORY = "chat_configuration";
    public static final String TRACK_CHAT_CONFIG_FROM_NAME_TO_PICTURE_ACTION = "continue";
    public static final String TRACK_CHAT_CONFIG_FROM_NAME_TO_PICTURE_LABEL = "to_2_picture_selection";
    public static final String TRACK_CHAT_CONFIG_FROM_NAME_TO_PICTURE_CATEGORY = "chat_configuration";
    public static final String TRACK_CHAT_CONFIG_FROM_PICTURE_TO_CONFIG_COMPLETE_ACTION = "continue";
    public static final String TRACK_CHAT_CONFIG_FROM_PICTURE_TO_CONFIG_COMPLETE_LABEL = "to_3_configuration_complete";
    public static final String TRACK_CHAT_CONFIG_FROM_PICTURE_TO_CONFIG_COMPLETE_CATEGORY = "chat_configuration";
    /**
     * "enable_chat" is the label for both "not_now" and the "activate_account" success. The action
     * separates declining from completing.
     */
    public static final String TRACK_CHAT_CONFIG_NOT_NOW_ACTION = "not_now";
    public static final String TRACK_CHAT_CONFIG_NOT_NOW_LABEL = "enable_chat";
    public static final String TRACK_CHAT_CONFIG_NOT_NOW_CATEGORY = "chat_configuration";
    public static final String TRACK_CHAT_CONFIG_COMPLETE_SUCCESS_CATEGORY = "chat_configuration";
    public static final String TRACK_CHAT_CONFIG_COMPLETE_SUCCESS_ACTION = "activate_account";
    public static final String TRACK_CHAT_CONFIG_COMPLETE_SUCCESS_LABEL = "enable_chat";
    public static final String TRACK_CHAT_CONFIG_COMPLETE_ERROR_ACTION = "activate_account";
    /**
     * Like the forgot password error label, this holds the literal text "<error_reason>". The
     * error shares the action "activate_account" with the success case.
     */
    public static final String TRACK_CHAT_CONFIG_COMPLETE_ERROR_LABEL = "<error_reason>";
    public static final String TRACK_CHAT_CONFIG_COMPLETE_ERROR_CATEGORY = "chat_configuration";

    /* CHAT PAGE */
    public static final String TRACK_CHAT_DENY_FRIENDSHIP_ACTION = "deny_friendship_request";
    public static final String TRACK_CHAT_DENY_FRIENDSHIP_CATEGORY = "chat";
    public static final String TRACK_CHAT_DENY_FRIENDSHIP_LABEL = "add_contacts";
    public static final String TRACK_CHAT_BACK_LABEL = "to_home";
    public static final String TRACK_CHAT_BACK_CATEGORY = "chat";
    public static final String TRACK_CHAT_ACTIVE_SWITCH_LABEL = "chat_activation";
    /**
     * The activation switch uses "profile_settings_chat_configuration", a longer category than
     * "chat_configuration", which the wizard uses.
     */
    public static final String TRACK_CHAT_ACTIVE_SWITCH_CATEGORY = "profile_settings_chat_configuration";
    public static final String TRACK_CHAT_NAVIGATION_MENU_ACTION = "navigation_menu";
    public static final String TRACK_CHAT_NAVIGATION_MENU_CATEGORY = "chat";
    public static final String TRACK_CHAT_ADD_CONTANT_BACK_LABEL = "to_chat";
    public static final String TRACK_CHAT_ADD_CONTANT_BACK_CATEGORY = "chat_add_contacts";
    public static final String TRACK_CHAT_CONFIGURATION_BACK_LABEL = "to_profile_settings_chat_configuration";
    public static final String TRACK_CHAT_CONFIGURATION_BACK_CATEGORY = "chat_configuration";
    /**
     * The action and label are both "save", in the same category as the activation and private
     * account switches.
     */
    public static final String TRACK_CHAT_CONFIGURATION_SAVE_ACTION = "save";
    public static final String TRACK_CHAT_CONFIGURATION_SAVE_CATEGORY = "profile_settings_chat_configuration";
    public static final String TRACK_CHAT_CONFIGURATION_PRIVATE_ACCOUNT_SWITCH_LABEL = "private_account";
    public static final String TRACK_CHAT_CONFIGURATION_PRIVATE_ACCOUNT_SWITCH_CATEGORY = "profile_settings_chat_configuration";
    public static final String TRACK_CHAT_CONFIGURATION_SAVE_LABEL = "save";
    public static final String TRACK_CHAT_PAGE_BACK_LABEL = "to_chat";
    public static final String TRACK_CHAT_PAGE_BACK_CATEGORY = "chat_conversation";
    /**
     * The search, send, cancel and start constants for adding contacts all give category
     * "chat_add_contacts". Every label except search's is "add_contacts".
     */
    public static final String TRACK_CHAT_ADD_NEW_CONTACT_SEARCH_LABEL = "contacts";
    public static final String TRACK_CHAT_ADD_NEW_CONTACT_SEARCH_ACTION = "search";
    public static final String TRACK_CHAT_ADD_NEW_CONTACT_SEARCH_CATEGORY = "chat_add_contacts";
    public static final String TRACK_CHAT_ADD_NEW_CONTACT_SEND_LABEL = "add_contacts";
    public static final String TRACK_CHAT_ADD_NEW_CONTACT_SEND_ACTION = "send";
    public static final String TRACK_CHAT_ADD_NEW_CONTACT_SEND_CATEGORY = "chat_add_contacts";
    public static final String TRACK_CHAT_ADD_NEW_CONTACT_CANCEL_LABEL = "add_contacts";
    public static final String TRACK_CHAT_ADD_NEW_CONTACT_CANCEL_ACTION = "cancel";
    public static final String TRACK_CHAT_ADD_NEW_CONTACT_CANCEL_CATEGORY = "chat_add_contacts";
    public static final String TRACK_CHAT_ADD_NEW_CONTACT_START_LABEL = "add_contacts"; // as send
    public static final String TRACK_CHAT_ADD_NEW_CONTACT_START_ACTION = "start";
    public static final String TRACK_CHAT_ADD_NEW_CONTACT_START_CATEGORY = "chat_add_contacts";

    /**
     * Starting a new chat and opening a conversation share category "chat". Their labels name the
     * screen reached.
     */
    public static final String TRACK_CHAT_START_NEW_CHAT_LABEL = "to_chat_add_contacts";
    public static final String TRACK_CHAT_START_NEW_CHAT_CATEGORY = "chat";
    public static final String TRACK_CHAT_OPEN_CONVERSATION_LABEL = "to_chat_conversation";
    public static final String TRACK_CHAT_OPEN_CONVERSATION_CATEGORY = "chat";
    /**
     * A message send reports action "message_send". The outcome goes in the label, "success" or
     * "failure", not in the action.
     */
    public static final String TRACK_CHAT_SEND_MESSAGE_SUCCESS_ACTION = "message_send";
    public static final String TRACK_CHAT_SEND_MESSAGE_SUCCESS_CATEGORY = "chat_conversation";
    public static final String TRACK_CHAT_SEND_MESSAGE_SUCCESS_LABEL = "success";
    public static final String TRACK_CHAT_SEND_MESSAGE_ERROR_ACTION = "message_send";
    public static final String TRACK_CHAT_SEND_MESSAGE_ERROR_CATEGORY = "chat_conversation";
    public static final String TRACK_CHAT_SEND_MESSAGE_ERROR_LABEL = "failure";
    /**
     * Calls to a contact and calls to Costa use different categories, "chat_contact" and
     * "chat_costa_contact", with the same label "to_call".
     */
    public static final String TRACK_CHAT_START_CALL_CATEGORY = "chat_contact";
    public static final String TRACK_CHAT_START_CALL_LABEL = "to_call";
    public static final String TRACK_CHAT_START_COSTA_CONTACT_CALL_CATEGORY = "chat_costa_contact";
    public static final String TRACK_CHAT_START_COSTA_CONTACT_CALL_LABEL = "to_call";
    /**
     * The call result uses category "chat_call" with action "make_call". The error label is
     * "costa_error", the same text as ACTION_ERROR.
     */
    public static final String TRACK_CHAT_MAKE_CALL_SUCCESS_ACTION = "make_call";
    public static final String TRACK_CHAT_MAKE_CALL_SUCCESS_LABEL = "success";
    public static final String TRACK_CHAT_MAKE_CALL_SUCCESS_CATEGORY = "chat_call";
    public static final String TRACK_CHAT_MAKE_CALL_ERROR_ACTION = "make_call";
    public static final String TRACK_CHAT_MAKE_CALL_ERROR_CATEGORY = "chat_call";
    public static final String TRACK_CHAT_MAKE_CALL_ERROR_LABEL = "costa_error";
    /**
     * Accepting and the two deny steps share category "chat_conversation" and label
     * "friend_request". Only the action, "accept", "finish_deny" or "cancel_deny", separates them.
     */
    public static final String TRACK_CHAT_ACCEPT_FRIENDSHIP_ACTION = "accept";
    public static final String TRACK_CHAT_ACCEPT_FRIENDSHIP_CATEGORY = "chat_conversation";
    public static final String TRACK_CHAT_ACCEPT_FRIENDSHIP_LABEL = "friend_request";
    public static final String TRACK_CHAT_DENY_CONTACT_SEND_CATEGORY = "chat_conversation";
    public static final String TRACK_CHAT_DENY_CONTACT_SEND_ACTION = "finish_deny";
    public static final String TRACK_CHAT_DENY_CONTACT_SEND_LABEL = "friend_request";
    public static final String TRACK_CHAT_DENY_CONTACT_CANCEL_CATEGORY = "chat_conversation";
    public static final String TRACK_CHAT_DENY_CONTACT_CANCEL_ACTION = "cancel_deny";
    public static final String TRACK_CHAT_DENY_CONTACT_CANCEL_LABEL = "friend_request";
    /**
     * The action "send_friendship_request" is in category "chat" with label "add_contacts", the
     * same label as the deny action at the top of this block.
     */
    public static final String TRACK_CHAT_SEND_FRIENDSHIP_REQUEST_ACTION = "send_friendship_request";
    public static final String TRACK_CHAT_SEND_FRIENDSHIP_REQUEST_CATEGORY = "chat";
    public static final String TRACK_CHAT_SEND_FRIENDSHIP_REQUEST_LABEL = "add_contacts";

}
