/*
 * Maps a JSON object of text entries, keyed by snake_case labels, onto private String fields
 * through Moshi's @Json annotations, so that one parse fills the whole object at once. Moshi
 * matches each incoming key to the field whose @Json name equals it, writes the field directly,
 * and skips keys that no field claims. After parsing, callers read each text through its getter.
 * Most getters return the field as is, so an absent key gives null. A subset substitutes a
 * fallback: usually the key string itself, sometimes "" or a fixed literal. Four setters let a
 * caller overwrite single texts after parsing, and every caller holding the same instance then
 * sees the change.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

public class Dictionary {


    @Json(name = "add_new_contact")
    private String addNewContact;

    /**
     * getAddress() returns this field with no null guard. When the key is absent, a caller
     * receives null and has to check it before putting it into a view or joining it with other
     * text, since Java's + would print the word null.
     */
    @Json(name = "address")
    private String address;

    /**
     * afternoon and diary_board_afternoon are separate keys held in separate fields, and the same
     * holds for morning, evening and night against their diary_board_ counterparts. The diary
     * board can therefore show wording that differs from the generic time-of-day labels. Filling
     * one key never fills the other, and each has its own getter.
     */
    @Json(name = "afternoon")
    private String afternoon;

    /**
     * This is one of three texts for the exit dialog. Unlike most alert texts, its getter
     * getAlertAppExitText() returns the literal "alert_app_exit_text" when the key is missing. The
     * matching yes and no buttons fall back to fixed literals, so the exit dialog can always be
     * assembled, even from an incomplete response.
     */
    @Json(name = "alert_app_exit_text")
    private String alertAppExitText;

    /**
     * Booking-cancellation texts come as separate keys with and without a _text suffix:
     * alert_cancel_booking_rest_text here and alert_cancel_booking_rest further down. Each is
     * bound to its own field, and both getters return plain Strings with no fallback. Swapping the
     * two getters shows the wrong half of the dialog without any error.
     */
    @Json(name = "alert_cancel_booking_rest_text")
    private String alertCancelBookingRestText;

    /**
     * alert_cancel_booking_shorex pairs with alert_cancel_booking_shorex_text, declared later. The
     * confirm-booking keys for both bookable kinds follow the same split:
     * alert_confirm_booking_rest with alert_confirm_booking_rest_text, and
     * alert_confirm_booking_shorex with alert_confirm_booking_shorex_text. That makes eight
     * independent fields across cancel and confirm.
     */
    @Json(name = "alert_cancel_booking_shorex")
    private String alertCancelBookingShorex;

    /**
     * The chat alerts for a duplicated nickname and an underage user come back from their getters
     * unchanged. An absent key therefore reaches the caller as null rather than as a visible
     * placeholder.
     */
    @Json(name = "alert_chat_duplicated_nickname_text")
    private String alertChatDuplicatedNicknameText;

    @Json(name = "alert_chat_underage_user_text")
    private String alertChatUnderageUserText;

    @Json(name = "alert_confirm_booking_rest")
    private String alertConfirmBookingRest;

    @Json(name = "alert_confirm_booking_shorex_text")
    private String alertConfirmBookingShorexText;

    /**
     * The field name copies the key word for word. Only the annotation string has to match the
     * server, so the field could be renamed without affecting parsing. Editing the key text, even
     * just its wording, would leave getAlertEmailGiaRegistratoText() returning null.
     */
    @Json(name = "alert_email_gia_registrato_text")
    private String alertEmailGiaRegistratoText;

    /**
     * alert_empty_fields_text and its _escursion variant below are independent keys. A response
     * that carries only the first still leaves getAlertEmptyFieldsTextEscursion() returning null;
     * the variant never borrows the generic text.
     */
    @Json(name = "alert_empty_fields_text")
    private String alertEmptyFieldsText;

    @Json(name = "alert_empty_fields_text_escursion")
    private String alertEmptyFieldsTextEscursion;

    /**
     * alert_generic_buon_fine_title and alert_generic_title are both generic alert titles held in
     * separate fields. Their getters, getAlertGenericBuonFineTitle() and getAlertGenericTitle(),
     * return whatever was parsed, including null.
     */
    @Json(name = "alert_generic_buon_fine_title")
    private String alertGenericBuonFineTitle;

    @Json(name = "alert_generic_title")
    private String alertGenericTitle;

    @Json(name = "alert_login_club_text")
    private String alertLoginClubText;

    @Json(name = "alert_login_club_title")
    private String alertLoginClubTitle;

    /**
     * The field name drops the "alert_" prefix of its key, so getDoNotShowItAgainButton() has a
     * different name from the JSON label. That getter is one of the few whose fallback is a fixed,
     * human-readable literal rather than the key. The button therefore shows readable text even
     * when the key is missing.
     */
    @Json(name = "alert_do_not_show_it_again_button")
    private String doNotShowItAgainButton;

    @Json(name = "alert_autologin_error_text")
    private String alertAutologinErrorText;

    /**
     * The four alert_bff_* keys each carry their own text. The digits inside two of the keys are
     * part of the literal name, so "alert_bff_400_error_text" and "alert_bff_503_error_text" must
     * be matched exactly. None of the four getters has a fallback, so a caller choosing among them
     * receives null for any key the server left out.
     */
    @Json(name = "alert_bff_400_error_text")
    private String alertBff400ErrorText;

    @Json(name = "alert_bff_503_error_text")
    private String alertBff503ErrorText;

    @Json(name = "alert_bff_generic_error_text")
    private String alertBffGenericErrorText;

    @Json(name = "alert_bff_timeout_error_text")
    private String alertBffTimeoutErrorText;

    /**
     * email_welcome has its own field, separate from email, email_check_email and
     * email_insert_email_text. Each of these is read through a plain getter and can independently
     * be null.
     */
    @Json(name = "email_welcome")
    private String emailWelcome;


    /**
     * The field name writes "Cardnumber" in lower case, so its getter is
     * getAlertCardnumberNotFound(). A search for the camel-case form "CardNumber" finds
     * card_number and its relatives instead.
     */
    @Json(name = "alert_cardnumber_not_found")
    private String alertCardnumberNotFound;


    /**
     * alert_change_password, alert_edit_privacy and alert_edit_profile are three independent alert
     * texts. Their getters return them unchanged, so a missing key yields null.
     */
    @Json(name = "alert_change_password")
    private String alertChangePassword;

    @Json(name = "alert_edit_privacy")
    private String alertEditPrivacy;


    @Json(name = "alert_edit_profile")
    private String alertEditProfile;

    /**
     * alert_future_cruise_onboard_text is read by getAlertFutureCruiseOnboardText() with no
     * substitute value. A screen that relies on it must handle null when the key is absent.
     */
    @Json(name = "alert_future_cruise_onboard_text")
    private String alertFutureCruiseOnboardText;


    /**
     * The functionality-not-available texts exist in four variants: for ashore, for crew, and,
     * declared later, ashore-only and ship-only. Each is a separate key with a plain getter. A
     * caller must pick the right variant itself, because none of them falls back to another.
     */
    @Json(name = "alert_functionality_not_available_for_ashore")
    private String alertFunctionalityNotAvailableForAshore;

    @Json(name = "alert_functionality_not_available_for_crew")
    private String alertFunctionalityNotAvailableForCrew;

    /**
     * The title and the text of the on-board-function alert are handled differently.
     * getAlertFunctionOnboardTitle() returns null when its key is absent, while
     * getAlertFunctionOnboardText() returns the literal "alert_function_onboard_text". A
     * half-filled response can therefore show a dialog with text but no title.
     */
    @Json(name = "alert_function_onboard_title")
    private String alertFunctionOnboardTitle;


    /**
     * This is one of four fields that also have a public setter, setAlertUpdateOptionalWithDate().
     * After parsing, any holder of the instance can replace the text, and every other reader of
     * the same Dictionary then sees the new value. A later parse into a new object does not carry
     * that change over.
     */
    @Json(name = "alert_update_optional_with_date")
    private String alertUpdateOptionalWithDate;



    /**
     * Permission-refusal texts are split by subject: camera here; contacts and gallery later; plus
     * separate cancel and settings button labels. All of these getters are plain. Only the
     * PDF-download and deck-plan permission texts, declared elsewhere, fall back to their key
     * names.
     */
    @Json(name = "alert_refused_permission_camera_text")
    private String alertRefusedPermissionCameraText;


    /**
     * alert_passwords_do_not_match_text and alert_passwords_old_password_not_correct are separate
     * keys for the two password checks. Both getters return null when the key is missing.
     */
    @Json(name = "alert_passwords_do_not_match_text")
    private String alertPasswordsDoNotMatchText;


    /**
     * alert_utente_gia_registrato_text sits beside alert_email_gia_registrato_text as a distinct
     * key. The two can be filled independently, and neither getter substitutes the other's value.
     */
    @Json(name = "alert_utente_gia_registrato_text")
    private String alertUtenteGiaRegistratoText;


    /**
     * already_booked_shorex, book_again_shorex and sold_out_shorex are single keys for excursion
     * status labels. They are separate from the longer shorex_already_booked_* and
     * shorex_booking_excursion_sold_out texts, and none of them falls back to another.
     */
    @Json(name = "already_booked_shorex")
    private String alreadyBookedShorex;


    @Json(name = "app_terms_conditions")
    private String appTermsConditions;


    /**
     * arrival_to_at has no _date sibling. departure_at and all_onboard_at, by contrast, each have
     * a separate _date key declared later, and callers pick between the two forms.
     */
    @Json(name = "arrival_to_at")
    private String arrivalToAt;

    /**
     * at_sea and overnight are standalone labels with plain getters, getAtSea() and
     * getOvernight(). Both return null when their key is absent.
     */
    @Json(name = "at_sea")
    private String atSea;


    /**
     * birthdate and date_of_birth are two distinct keys, each in its own field. Whichever getter a
     * screen calls determines which server text appears; a missing one is not replaced by the
     * other.
     */
    @Json(name = "birthdate")
    private String birthdate;

    @Json(name = "book_again_shorex")
    private String bookAgainShorex;


    /**
     * getBookingNumberNotLongerValid() returns the field unchanged. booking_number, declared under
     * the booking block further down, is a different key with its own getter.
     */
    @Json(name = "booking_number_not_longer_valid")
    private String bookingNumberNotLongerValid;


    /**
     * button_accept and button_accept_chat are separate labels. getButtonAcceptChat() does not
     * fall back to the generic accept text when its own key is missing.
     */
    @Json(name = "button_accept")
    private String buttonAccept;

    @Json(name = "button_accept_chat")
    private String buttonAcceptChat;

    /**
     * button_continue, button_enter and button_retry are generic button labels with plain getters.
     * retry, a separate key declared later, gives a second retry wording in its own field.
     */
    @Json(name = "button_continue")
    private String buttonContinue;

    @Json(name = "button_enter")
    private String buttonEnter;

    @Json(name = "button_costa_club_login")
    private String buttonCostaClubLogin;


    /**
     * button_deny has a plain getter. The chat friendship-deny texts use different keys and do not
     * read this one.
     */
    @Json(name = "button_deny")
    private String buttonDeny;

    @Json(name = "button_join_costa_club")
    private String buttonJoinCostaClub;

    @Json(name = "button_login")
    private String buttonLogin;


    /**
     * The key text must stay exactly as the server sends it. Changing its spelling here, even to
     * match button_restaurant_confirm below, would leave the field null and
     * getButtonResturantBookNow() returning null with it.
     */
    @Json(name = "button_resturant_book_now")
    private String buttonResturantBookNow;

    @Json(name = "button_resturant_open_menu")
    private String buttonResturantOpenMenu;

    /**
     * This key spells the word differently from the two button keys just above it. Each spelling
     * is bound to its own server key, so no single spelling can be applied across all three.
     */
    @Json(name = "button_restaurant_confirm")
    private String buttonRestaurantConfirm;

    @Json(name = "button_retry")
    private String buttonRetry;


    /**
     * Five shorex_* texts are declared among the button fields. Declaration order has no effect on
     * Moshi's binding, so fields can be moved freely within the class as long as their annotations
     * stay unchanged.
     */
    @Json(name = "shorex_booking_pax_you")
    private String shorexBookingPaxYou;

    @Json(name = "shorex_look_paper_no_mito")
    private String shorexLookPaperNoMito;

    /**
     * The already-booked texts come in an error form and two info forms, one of them limited to
     * other languages. Their getters getShorexAlreadyBookedOtherLanguagesError(),
     * getShorexAlreadyBookedOtherLanguagesInfo() and getShorexAlreadyBookedInfo() are plain.
     */
    @Json(name = "shorex_already_booked_other_languages_error")
    private String shorexAlreadyBookedOtherLanguagesError;

    @Json(name = "shorex_already_booked_other_languages_info")
    private String shorexAlreadyBookedOtherLanguagesInfo;

    @Json(name = "shorex_already_booked_info")
    private String shorexAlreadyBookedInfo;


    /**
     * button_save_and_update and button_set_password are plain button labels, read through
     * getButtonSaveAndUpdate() and getButtonSetPassword().
     */
    @Json(name = "button_save_and_update")
    private String buttonSaveAndUpdate;


    @Json(name = "button_set_password")
    private String buttonSetPassword;

    /**
     * The three button_shorex_* labels (book now, confirm, view more) have getters without
     * fallback. A missing key therefore reaches the view as null.
     */
    @Json(name = "button_shorex_book_now")
    private String buttonShorexBookNow;

    @Json(name = "button_shorex_confirm")
    private String buttonShorexConfirm;

    @Json(name = "button_shorex_view_more")
    private String buttonShorexViewMore;

    /**
     * shorex_select_people sits beside shorex_booking_select_passengers and its _text variant.
     * They are three separate keys for passenger selection, each read by its own getter.
     */
    @Json(name = "shorex_select_people")
    private String shorexSelectPeople;

    /**
     * call_contact_center, call and chat_call are three distinct keys. Each feeds its own plain
     * getter.
     */
    @Json(name = "call_contact_center")
    private String callContactCenter;



    /**
     * Card-number labels come from several independent keys: card_number here, costa_card_number,
     * and profile_costa_card_number. A value present in one does not fill the others.
     */
    @Json(name = "card_number")
    private String cardNumber;

    /**
     * chat_activate and button_chat_enabled are separate chat-activation texts. Both getters
     * return null when their key is absent.
     */
    @Json(name = "chat_activate")
    private String chatActivate;

    @Json(name = "chat_add_contacts_title")
    private String chatAddContactsTitle;

    @Json(name = "chat_add_user_research")
    private String chatAddUserResearch;

    @Json(name = "chat_costa_contacts")
    private String chatCostaContacts;

    @Json(name = "chat_home_text")
    private String chatHomeText;

    @Json(name = "chat_home_title")
    private String chatHomeTitle;

    @Json(name = "chat_not_allowed")
    private String chatNotAllowed;

    @Json(name = "chat_not_yet_allowed")
    private String chatNotYetAllowed;

    /**
     * chat_conf_max_letters is a text held as a String like every other field. Whatever limit it
     * mentions is not enforced anywhere in this class.
     */
    @Json(name = "chat_conf_max_letters")
    private String chatConfMaxLetters;

    @Json(name = "chat_conf_not_now")
    private String chatConfNotNow;

    /**
     * The chat configuration wizard uses four steps, each with a title key and a _text key: eight
     * fields in all. Each is read through its own plain getter, from getChatConfStep1() to
     * getChatConfStep4Text(). A missing step title or text returns null independently of the
     * others.
     */
    @Json(name = "chat_conf_step_1")
    private String chatConfStep1;

    @Json(name = "chat_conf_step_1_text")
    private String chatConfStep1Text;

    @Json(name = "chat_conf_step_2")
    private String chatConfStep2;

    @Json(name = "chat_conf_step_2_text")
    private String chatConfStep2Text;

    @Json(name = "chat_conf_step_3")
    private String chatConfStep3;

    @Json(name = "chat_conf_step_3_text")
    private String chatConfStep3Text;

    @Json(name = "chat_conf_step_4")
    private String chatConfStep4;

    @Json(name = "chat_conf_step_4_text")
    private String chatConfStep4Text;

    /**
     * chat_conf_username and chat_username are separate keys. One can be present while the other
     * is null.
     */
    @Json(name = "chat_conf_username")
    private String chatConfUsername;

    /**
     * chat_underage_no_friends is separate from alert_chat_underage_user_text. Each is read
     * through its own plain getter.
     */
    @Json(name = "chat_underage_no_friends")
    private String chatUnderageNoFriends;

    @Json(name = "chat_username")
    private String chatUsername;

    /**
     * getChatRoomFieldMessagePlaceholder() returns the parsed placeholder or null. Nothing in this
     * class substitutes an empty hint.
     */
    @Json(name = "chat_room_field_message_placeholder")
    private String chatRoomFieldMessagePlaceholder;

    /**
     * chose_a_photo and take_a_photo, the latter declared much later, are separate picker labels.
     * Both getters are plain.
     */
    @Json(name = "chose_a_photo")
    private String choseAPhoto;

    /**
     * club_tier and tiers_points_to are independent texts. getClubTier() and getTiersPointsTo()
     * return them unchanged.
     */
    @Json(name = "club_tier")
    private String clubTier;


    @Json(name = "complete_your_profile")
    private String completeYourProfile;

    /**
     * The registration confirmation has a title key and a text key, each in its own field. It also
     * has a distinct success-page pair declared later.
     */
    @Json(name = "confirm_registration_title")
    private String confirmRegistrationTitle;

    /**
     * confirm, confirm_password and confirm_new_password are three separate keys with plain
     * getters. A screen must call the one matching its context.
     */
    @Json(name = "confirm")
    private String confirm;

    @Json(name = "confirm_new_password")
    private String confirmNewPassword;

    @Json(name = "confirm_password")
    private String confirmPassword;

    @Json(name = "confirm_registration_text")
    private String confirmRegistrationText;

    @Json(name = "costa_card")
    private String costaCard;

    /**
     * countdown_over_message and countdown_over_title form a pair. Neither getter falls back,
     * unlike getCountdownSwipe(), which returns a placeholder.
     */
    @Json(name = "countdown_over_message")
    private String countdownOverMessage;

    @Json(name = "countdown_over_title")
    private String countdownOverTitle;

    @Json(name = "country")
    private String country;

    /**
     * The loyalty points labels (cruising, flight, historical, on-board, other, valid, total) are
     * each a separate key. Every one of them is read through a plain getter that returns null when
     * the key is missing.
     */
    @Json(name = "cruising_points")
    private String cruisingPoints;

    @Json(name = "date_of_birth")
    private String dateOfBirth;

    /**
     * default_info_embedded_in_app pairs with title_default_info_embedded_in_app. Both are
     * returned as is by getDefaultInfoEmbeddedInApp() and getTitleDefaultInfoEmbeddedInApp().
     */
    @Json(name = "default_info_embedded_in_app")
    private String defaultInfoEmbeddedInApp;

    @Json(name = "departure")
    private String departure;

    /**
     * departure_at has a sibling key departure_at_date, declared later with its own field. A
     * caller chooses between the two, and neither getter falls back to the other.
     */
    @Json(name = "departure_at")
    private String departureAt;


    /**
     * The diary_ashore_* keys form title/subtitle pairs for five sections, plus two _cta keys:
     * twelve fields in all. Every one of their getters returns the field unchanged.
     */
    @Json(name = "diary_ashore_costaclub_subtitle")
    private String diaryAshoreCostaclubSubtitle;

    @Json(name = "diary_ashore_costaclub_title")
    private String diaryAshoreCostaclubTitle;

    @Json(name = "diary_ashore_excursions_cta")
    private String diaryAshoreExcursionsCta;

    @Json(name = "diary_ashore_excursions_subtitle")
    private String diaryAshoreExcursionsSubtitle;

    @Json(name = "diary_ashore_excursions_title")
    private String diaryAshoreExcursionsTitle;

    @Json(name = "diary_ashore_header_subtitle")
    private String diaryAshoreHeaderSubtitle;

    @Json(name = "diary_ashore_header_title")
    private String diaryAshoreHeaderTitle;

    @Json(name = "diary_ashore_onboard_subtitle")
    private String diaryAshoreOnboardSubtitle;

    @Json(name = "diary_ashore_onboard_title")
    private String diaryAshoreOnboardTitle;

    @Json(name = "diary_ashore_restaurants_cta")
    private String diaryAshoreRestaurantsCta;

    @Json(name = "diary_ashore_restaurants_subtitle")
    private String diaryAshoreRestaurantsSubtitle;

    @Json(name = "diary_ashore_restaurants_title")
    private String diaryAshoreRestaurantsTitle;

    /**
     * The diary_board_* labels are the largest family in the class. Most have plain getters;
     * getDiaryBoardEvening() is the exception and returns "diary_board_evening" when its key is
     * absent.
     */
    @Json(name = "diary_board_afternoon")
    private String diaryBoardAfternoon;

    @Json(name = "diary_board_group")
    private String diaryBoardGroup;

    @Json(name = "diary_board_night")
    private String diaryBoardNight;

    @Json(name = "diary_board_ashore_excursions_button")
    private String diaryBoardAshoreExcursionsButton;

    @Json(name = "diary_board_ashore_excursions_description")
    private String diaryBoardAshoreExcursionsDescription;

    @Json(name = "diary_board_booked")
    private String diaryBoardBooked;

    /**
     * diary_board_closed, restaurant_closed and restaurant_in_closure are three different keys.
     * Each getter reads only its own field.
     */
    @Json(name = "diary_board_closed")
    private String diaryBoardClosed;

    @Json(name = "diary_board_discover_offers")
    private String diaryBoardDiscoverOffers;

    /**
     * Filter wording is split between a group filter and a highlight filter, each with a
     * description key. The filter buttons come separately, with a plain form and a _one form,
     * repeated for the diary board, excursions and the agenda.
     */
    @Json(name = "diary_board_group_filter")
    private String diaryBoardGroupFilter;

    @Json(name = "diary_board_group_filter_description")
    private String diaryBoardGroupFilterDescription;

    @Json(name = "diary_board_highlight")
    private String diaryBoardHighlight;

    @Json(name = "diary_board_highlight_filter_description")
    private String diaryBoardHighlightFilterDescription;

    @Json(name = "diary_board_information")
    private String diaryBoardInformation;

    @Json(name = "diary_board_land")
    private String diaryBoardLand;

    @Json(name = "diary_board_land_information")
    private String diaryBoardLandInformation;

    @Json(name = "diary_board_mandatory")
    private String diaryBoardMandatory;

    @Json(name = "diary_board_morning")
    private String diaryBoardMorning;

    /**
     * diary_board_need_a_reservation and diary_board_mandatory are standalone markers with plain
     * getters.
     */
    @Json(name = "diary_board_need_a_reservation")
    private String diaryBoardNeedAReservation;

    @Json(name = "diary_board_onboard")
    private String diaryBoardOnboard;

    @Json(name = "diary_board_open_restaurants")
    private String diaryBoardOpenRestaurants;

    @Json(name = "diary_board_payment_service")
    private String diaryBoardPaymentService;

    @Json(name = "diary_board_read_more")
    private String diaryBoardReadMore;

    @Json(name = "diary_board_releated_experiences")
    private String diaryBoardReleatedExperiences;

    @Json(name = "diary_board_service_info")
    private String diaryBoardServiceInfo;

    @Json(name = "diary_board_title")
    private String diaryBoardTitle;

    /**
     * diary_itinerary_button has two variants declared later, _tomorrow and _other_days. All three
     * are separate fields.
     */
    @Json(name = "diary_itinerary_button")
    private String diaryItineraryButton;

    /**
     * The activities-not-available title and description are independent keys, each with a plain
     * getter.
     */
    @Json(name = "diary_board_activities_not_available_description")
    private String diaryBoardActivitiesNotAvailableDescription;

    @Json(name = "diary_board_activities_not_available_title")
    private String diaryBoardActivitiesNotAvailableTitle;

    @Json(name = "diary_board_filter_button")
    private String diaryBoardFilterButton;

    @Json(name = "diary_board_filter_button_one")
    private String diaryBoardFilterButtonOne;

    @Json(name = "diary_board_today_title")
    private String diaryBoardTodayTitle;

    /**
     * getDidYouKnowThat() is declared among the later getters, away from this field. Java does not
     * require getters to sit next to their fields.
     */
    @Json(name = "did_you_know_that")
    private String didYouKnowThat;

    /**
     * Language names come from three separate key families: display_name_xx here, language_xx
     * later, and language_english style keys near the end. Each family has its own getters. Adding
     * a language means adding keys in every family that a screen actually reads.
     */
    @Json(name = "display_name_de")
    private String displayNameDe;

    @Json(name = "display_name_en")
    private String displayNameEn;

    @Json(name = "display_name_es")
    private String displayNameEs;

    @Json(name = "display_name_fr")
    private String displayNameFr;

    @Json(name = "display_name_it")
    private String displayNameIt;

    @Json(name = "display_name_pt")
    private String displayNamePt;

    /**
     * drink_excluded is a plain label read through getDrinkExcluded().
     */
    @Json(name = "drink_excluded")
    private String drinkExcluded;

    @Json(name = "email")
    private String email;

    @Json(name = "email_check_email")
    private String emailCheckEmail;

    /**
     * getErrorDateRegex() returns the key text "error_date_regex" when the key is absent.
     * getErrorNameSurnameRegex(), its neighbour, returns null in the same case.
     */
    @Json(name = "error_date_regex")
    private String errorDateRegex;

    /**
     * error_email_address and error_email_password are two validation texts with plain getters.
     */
    @Json(name = "error_email_address")
    private String errorEmailAddress;

    @Json(name = "error_email_password")
    private String errorEmailPassword;

    @Json(name = "error_name_surname_regex")
    private String errorNameSurnameRegex;


    /**
     * Error pages are described by key triplets (button, text, title) for send-mail-for-password,
     * welcome, onboard-registration check and loyalty activation. A success page has only text and
     * title. Every getter in these groups returns the field unchanged.
     */
    @Json(name = "errorpage_send_mail_for_password_button")
    private String errorpageSendMailForPasswordButton;

    @Json(name = "errorpage_send_mail_for_password_text")
    private String errorpageSendMailForPasswordText;

    @Json(name = "errorpage_send_mail_for_password_title")
    private String errorpageSendMailForPasswordTitle;


    @Json(name = "evening")
    private String evening;

    @Json(name = "excursions_adult_price")
    private String excursionsAdultPrice;

    @Json(name = "excursion_booking_confirmed_title")
    private String excursionBookingConfirmedTitle;

    /**
     * first_name, surname and name are distinct keys. getName() reads only "name", not a
     * combination of the other two.
     */
    @Json(name = "first_name")
    private String firstName;

    @Json(name = "flight_points")
    private String flightPoints;

    /**
     * Forgot-password texts are split by the lookup that failed (card or email), each with a title
     * and a text. They are further split by context (on board or pre-cruise) for the button and
     * body text.
     */
    @Json(name = "forgot_password")
    private String forgotPassword;

    @Json(name = "forgot_password_card_not_found_text")
    private String forgotPasswordCardNotFoundText;

    @Json(name = "forgot_password_card_not_found_title")
    private String forgotPasswordCardNotFoundTitle;

    @Json(name = "forgot_password_email_not_found_text")
    private String forgotPasswordEmailNotFoundText;

    @Json(name = "forgot_password_email_not_found_title")
    private String forgotPasswordEmailNotFoundTitle;

    /**
     * from and to are single-word labels, read through getFrom() and getTo().
     */
    @Json(name = "from")
    private String from;

    @Json(name = "help")
    private String help;

    @Json(name = "hide")
    private String hide;

    @Json(name = "historical_points")
    private String historicalPoints;

    @Json(name = "identification")
    private String identification;

    /**
     * if_error_accured and if_error_accured_4_you are two separate keys. Their field names keep
     * the same wording.
     */
    @Json(name = "if_error_accured")
    private String ifErrorAccured;

    @Json(name = "if_error_accured_4_you")
    private String ifErrorAccured4You;

    /**
     * insert_date has a plain getter. It is unrelated to error_date_regex.
     */
    @Json(name = "insert_date")
    private String insertDate;

    /**
     * in_navigation_to has a plain getter, getInNavigationTo().
     */
    @Json(name = "in_navigation_to")
    private String inNavigationTo;

    /**
     * itinerary_fallback_text is a stored String like any other. Its getter applies no fallback of
     * its own when the key is missing.
     */
    @Json(name = "itinerary_fallback_text")
    private String itineraryFallbackText;

    /**
     * join_costa_club_benefits and the two link_* keys are plain texts. Whatever the link keys
     * hold is returned as a String; this class does not check that it has any particular format.
     */
    @Json(name = "join_costa_club_benefits")
    private String joinCostaClubBenefits;

    @Json(name = "link_costa_club_benefits")
    private String linkCostaClubBenefits;

    @Json(name = "link_terms_costa_club")
    private String linkTermsCostaClub;

    /**
     * Four keys concern the language setting: language, title_language, text_language and
     * menu_set_language. Each has its own getter.
     */
    @Json(name = "language")
    private String language;

    /**
     * loading and loading_button are distinct keys for the two loading labels.
     */
    @Json(name = "loading")
    private String loading;

    @Json(name = "loading_button")
    private String loadingButton;

    @Json(name = "login_failed")
    private String loginFailed;

    /**
     * The field name follows the key's wording exactly, so getMartialStatus() is the getter to use
     * for it.
     */
    @Json(name = "martial_status")
    private String martialStatus;

    /**
     * miss_a_cruise_button and miss_a_cruise_text form a pair. Both getters are plain.
     */
    @Json(name = "miss_a_cruise_button")
    private String missACruiseButton;

    @Json(name = "miss_a_cruise_text")
    private String missACruiseText;

    /**
     * mobile_phone and phone are separate fields with separate getters.
     */
    @Json(name = "mobile_phone")
    private String mobilePhone;

    @Json(name = "morning")
    private String morning;

    @Json(name = "name")
    private String name;

    @Json(name = "nationality")
    private String nationality;

    /**
     * new_member, new_password and old_password are independent labels.
     */
    @Json(name = "new_member")
    private String newMember;

    @Json(name = "new_password")
    private String newPassword;

    @Json(name = "night")
    private String night;

    /**
     * getNo() and getYes() return null when their keys are missing. The exit-dialog buttons use
     * their own keys, alert_app_exit_no and alert_app_exit_yes, whose getters supply literals
     * instead.
     */
    @Json(name = "no")
    private String no;

    @Json(name = "no_booking")
    private String noBooking;

    /**
     * Local notifications have texts for event, restaurant and shorex. A day-before shorex
     * variant, declared later, returns "" when absent; the three here return null.
     */
    @Json(name = "notification_local_event")
    private String notificationLocalEvent;

    @Json(name = "notification_local_restaurant")
    private String notificationLocalRestaurant;

    @Json(name = "notification_local_shorex")
    private String notificationLocalShorex;

    /**
     * ok has a plain getter; there is no literal fallback for it.
     */
    @Json(name = "ok")
    private String ok;

    @Json(name = "old_password")
    private String oldPassword;

    @Json(name = "on_board_points")
    private String onBoardPoints;

    @Json(name = "other_points")
    private String otherPoints;

    @Json(name = "overnight")
    private String overnight;

    @Json(name = "password")
    private String password;

    /**
     * person_title and the gender titles your_profile_gender_title_mr/_mrs are separate keys with
     * plain getters.
     */
    @Json(name = "person_title")
    private String personTitle;

    @Json(name = "phone")
    private String phone;

    /**
     * picker_cancel and picker_done are plain. The generic cancel key, declared later, is a
     * different field.
     */
    @Json(name = "picker_cancel")
    private String pickerCancel;

    @Json(name = "picker_done")
    private String pickerDone;

    /**
     * post_code, city, country and stree_number are address labels, all with plain getters.
     */
    @Json(name = "post_code")
    private String postCode;

    /**
     * The profile_* keys give booking, cabin and card number labels. getProfileCabinNumber() is
     * declared well away from its neighbours, among the later getters.
     */
    @Json(name = "profile_booking_number")
    private String profileBookingNumber;

    @Json(name = "profile_cabin_number")
    private String profileCabinNumber;

    @Json(name = "profile_costa_card_number")
    private String profileCostaCardNumber;

    /**
     * remind_me_shorex has a plain getter.
     */
    @Json(name = "remind_me_shorex")
    private String remindMeShorex;

    /**
     * getRestaurantAshoreBookNa() returns the field as parsed.
     */
    @Json(name = "restaurant_ashore_book_na")
    private String restaurantAshoreBookNa;

    /**
     * All four restaurant_assigned_details_* getters (first turn, turn, second turn, table) fall
     * back to their key string. For example, without "restaurant_assigned_details_table" in the
     * response, getRestaurantAssignedDetailsTable() returns the literal
     * "restaurant_assigned_details_table", so the screen shows the key instead of hitting null.
     */
    @Json(name = "restaurant_assigned_details_first_turn")
    private String restaurantAssignedDetailsFirstTurn;

    @Json(name = "restaurant_assigned_details_turn")
    private String restaurantAssignedDetailsTurn;

    @Json(name = "restaurant_assigned_details_second_turn")
    private String restaurantAssignedDetailsSecondTurn;

    @Json(name = "restaurant_assigned_details_table")
    private String restaurantAssignedDetailsTable;


    /**
     * Restaurant booking party labels exist for adult, child and baby; the last two have their own
     * _subtitle keys. None of them has a fallback.
     */
    @Json(name = "restaurant_book_adult")
    private String restaurantBookAdult;

    @Json(name = "restaurant_book_baby")
    private String restaurantBookBaby;

    @Json(name = "restaurant_book_baby_subtitle")
    private String restaurantBookBabySubtitle;

    @Json(name = "restaurant_book_child")
    private String restaurantBookChild;

    @Json(name = "restaurant_book_child_subtitle")
    private String restaurantBookChildSubtitle;

    /**
     * The confirmation recap uses separate keys for day, hour, people and reservation_by. Each is
     * read by its own plain getter.
     */
    @Json(name = "restaurant_book_confirm_day")
    private String restaurantBookConfirmDay;

    @Json(name = "restaurant_book_confirm_hour")
    private String restaurantBookConfirmHour;

    @Json(name = "restaurant_book_confirm_people")
    private String restaurantBookConfirmPeople;

    @Json(name = "restaurant_book_confirm_reservation_by")
    private String restaurantBookConfirmReservationBy;

    /**
     * restaurant_book_day and restaurant_book_hour differ from restaurant_booking_select_day and
     * _time, which are declared later. Each key feeds only its own field.
     */
    @Json(name = "restaurant_book_day")
    private String restaurantBookDay;

    /**
     * The restaurant and shorex no-availability texts are separate keys with plain getters.
     */
    @Json(name = "restaurant_booking_alert_no_availability_text")
    private String restaurantBookingAlertNoAvailabilityText;

    /**
     * restaurant_booking_desc, restaurant_detail_description and its placeholder are separate
     * keys. Only the last two have fallbacks, and those fallbacks differ: "" for the description,
     * the key string for the placeholder.
     */
    @Json(name = "restaurant_booking_desc")
    private String restaurantBookingDesc;

    /**
     * restaurant_menu_price and excursions_adult_price are labels stored as Strings. No price
     * value is computed here.
     */
    @Json(name = "restaurant_menu_price")
    private String restaurantMenuPrice;

    @Json(name = "restaurant_book_hour")
    private String restaurantBookHour;

    @Json(name = "restaurant_closed")
    private String restaurantClosed;

    /**
     * restaurant_hours and restaurant_open are plain labels.
     */
    @Json(name = "restaurant_hours")
    private String restaurantHours;

    /**
     * resturant_affluence and resturant_position follow the key spelling, and so do their getters
     * getResturantAffluence() and getResturantPosition().
     */
    @Json(name = "resturant_affluence")
    private String resturantAffluence;

    @Json(name = "resturant_position")
    private String resturantPosition;
    
    /**
     * restaurant_in_closure is read by getRestaurantInClosure() without a fallback.
     */
    @Json(name = "restaurant_in_closure")
    private String restaurantInClosure;


    /**
     * retry is separate from button_retry. Both getters return null when their key is missing.
     */
    @Json(name = "retry")
    private String retry;

    /**
     * Three start-hour keys exist for excursions: shorex_agenda_start_hour,
     * shorex_booking_start_hour and shorex_start_hour. A fourth, shorex_start_hour_not_available,
     * is the only one with a fallback.
     */
    @Json(name = "shorex_agenda_start_hour")
    private String shorexAgendaStartHour;

    /**
     * The shorex booking flow has its own labels for accept-and-confirm, adult and child, the cost
     * total, and the recap cancel text. All of them are plain.
     */
    @Json(name = "shorex_booking_accept_and_confirm")
    private String shorexBookingAcceptAndConfirm;

    @Json(name = "shorex_booking_adult")
    private String shorexBookingAdult;

    @Json(name = "shorex_booking_alert_no_availability_text")
    private String shorexBookingAlertNoAvailabilityText;

    @Json(name = "shorex_booking_child")
    private String shorexBookingChild;

    /**
     * The shorex booking confirmed title and subtitle are separate from
     * title_shorex_booking_confirmed and excursion_booking_confirmed_title. That gives three
     * confirmation titles in three fields.
     */
    @Json(name = "shorex_booking_confirmed_subtitle")
    private String shorexBookingConfirmedSubtitle;

    @Json(name = "shorex_booking_confirmed_title")
    private String shorexBookingConfirmedTitle;

    /**
     * Tour-language wording comes from three keys: shorex_booking_confirmed_tour_language,
     * shorex_booking_tour_guide_language and shorex_tour_guide_lang. Only the last has a getter
     * fallback.
     */
    @Json(name = "shorex_booking_confirmed_tour_language")
    private String shorexBookingConfirmedTourLanguage;

    /**
     * shorex_booking_cost_total and total_escursion are different keys. getTotalEscursion() reads
     * only the latter.
     */
    @Json(name = "shorex_booking_cost_total")
    private String shorexBookingCostTotal;

    @Json(name = "shorex_booking_excursion_sold_out")
    private String shorexBookingExcursionSoldOut;

    @Json(name = "shorex_booking_recap_cancel_text")
    private String shorexBookingRecapCancelText;

    @Json(name = "shorex_booking_select_passengers_text")
    private String shorexBookingSelectPassengersText;

    @Json(name = "shorex_booking_start_hour")
    private String shorexBookingStartHour;

    /**
     * shorex_booking_terms and shorex_booking_terms_title form a pair with plain getters.
     */
    @Json(name = "shorex_booking_terms")
    private String shorexBookingTerms;

    @Json(name = "shorex_booking_terms_title")
    private String shorexBookingTermsTitle;

    @Json(name = "shorex_booking_three_to_thirteen")
    private String shorexBookingThreeToThirteen;

    /**
     * The field name repeats the key's "titlex" ending, so the getter is getShorexBookingTitlex().
     */
    @Json(name = "shorex_booking_titlex")
    private String shorexBookingTitlex;

    @Json(name = "shorex_booking_tour_guide_language")
    private String shorexBookingTourGuideLanguage;

    /**
     * shorex_duration and shorex_level are plain labels.
     */
    @Json(name = "shorex_duration")
    private String shorexDuration;

    @Json(name = "shorex_start")
    private String shorexStart;

    @Json(name = "shorex_start_hour")
    private String shorexStartHour;

    /**
     * getShorexStartHourNotAvailable() returns "shorex_start_hour_not_available" when this key is
     * absent, unlike getShorexStartHour(), which returns null.
     */
    @Json(name = "shorex_start_hour_not_available")
    private String shorexStartHourNotAvailable;

    @Json(name = "shorex_level")
    private String shorexLevel;

    /**
     * show and hide are a pair of single-word labels with plain getters.
     */
    @Json(name = "show")
    private String show;

    /**
     * skip has a plain getter. button_benefits_skip is a separate key whose getter does fall back.
     */
    @Json(name = "skip")
    private String skip;

    @Json(name = "sold_out_shorex")
    private String soldOutShorex;

    /**
     * The field name follows the key "stree_number" as written, and getStreeNumber() reads it.
     */
    @Json(name = "stree_number")
    private String streeNumber;

    @Json(name = "surname")
    private String surname;

    @Json(name = "tiers_points_to")
    private String tiersPointsTo;

    /**
     * The title_* keys label screen headers. Each has its own field, and title_costa_club_login
     * and its _v2 form are separate keys.
     */
    @Json(name = "title_app_term_cond")
    private String titleAppTermCond;

    @Json(name = "title_chat_configuration")
    private String titleChatConfiguration;

    @Json(name = "title_change_password")
    private String titleChangePassword;

    @Json(name = "title_club_term_cond")
    private String titleClubTermCond;

    @Json(name = "title_contact_us")
    private String titleContactUs;

    /**
     * The welcome error page uses the button, text and title triplet; its getters return the
     * fields unchanged.
     */
    @Json(name = "errorpage_welcome_button")
    private String errorpageWelcomeButton;

    @Json(name = "errorpage_welcome_text")
    private String errorpageWelcomeText;

    @Json(name = "errorpage_welcome_title")
    private String errorpageWelcomeTitle;

    @Json(name = "title_cruise_navigator")
    private String titleCruiseNavigator;

    /**
     * title_default_info_embedded_in_app is returned unchanged by
     * getTitleDefaultInfoEmbeddedInApp().
     */
    @Json(name = "title_default_info_embedded_in_app")
    private String titleDefaultInfoEmbeddedInApp;

    @Json(name = "title_excursions")
    private String titleExcursions;

    @Json(name = "title_international_numbers")
    private String titleInternationalNumbers;

    @Json(name = "title_language")
    private String titleLanguage;

    @Json(name = "title_my_agenda")
    private String titleMyAgenda;

    @Json(name = "title_my_profile")
    private String titleMyProfile;

    @Json(name = "title_privacy_policy")
    private String titlePrivacyPolicy;

    @Json(name = "title_privacy_set")
    private String titlePrivacySet;

    /**
     * The field follows the key's "returants" spelling, so the getter is getTitleReturants().
     */
    @Json(name = "title_returants")
    private String titleReturants;

    @Json(name = "title_settings")
    private String titleSettings;

    @Json(name = "total_escursion")
    private String totalEscursion;

    @Json(name = "valid_points")
    private String validPoints;

    @Json(name = "view_all_activities")
    private String viewAllActivities;

    @Json(name = "view_details_shorex")
    private String viewDetailsShorex;

    /**
     * wind_kilometers and wind_knots are unit labels. getWindKilometers() sits among the later
     * getters, near didYouKnowThat's.
     */
    @Json(name = "wind_kilometers")
    private String windKilometers;

    @Json(name = "wind_knots")
    private String windKnots;

    @Json(name = "yes")
    private String yes;

    @Json(name = "your_next_cruise")
    private String yourNextCruise;

    @Json(name = "your_profile_international_numbers_text")
    private String yourProfileInternationalNumbersText;

    /**
     * title_your_profile and title_my_profile are distinct header keys.
     */
    @Json(name = "title_your_profile")
    private String titleYourProfile;

    @Json(name = "your_profile_gender_title_mr")
    private String yourProfileGenderTitleMr;

    @Json(name = "your_profile_gender_title_mrs")
    private String yourProfileGenderTitleMrs;

    /**
     * error_prefix is a single text returned by getErrorPrefix(). This class does not join it to
     * any other text.
     */
    @Json(name = "error_prefix")
    private String errorPrefix;


    /**
     * The friendship-deny alert has a title and a description here, and two button keys (cancel
     * and sent) declared much later.
     */
    @Json(name = "chat_room_deny_request_friendship_alert_title")
    private String chatRoomDenyRequestFriendshipAlertTitle;

    @Json(name = "chat_call")
    private String chatCall;

    @Json(name = "chat_chat")
    private String chatChat;

    /**
     * Chat conversation labels cover "yesterday", request sent and request received. All are plain
     * getters.
     */
    @Json(name = "chat_conversation_yesterday")
    private String chatConversationYesterday;

    @Json(name = "chat_conversation_request_sent")
    private String chatConversationRequestSent;

    @Json(name = "chat_conversation_request_received")
    private String chatConversationRequestReceived;

    /**
     * The three chat_send_message_friendship_* keys (request, accepted, deny) are separate texts.
     * Each getter returns null when its key is absent.
     */
    @Json(name = "chat_send_message_friendship_request")
    private String chatSendMessageFriendshipRequest;

    @Json(name = "chat_send_message_friendship_accepted")
    private String chatSendMessageFriendshipAccepted;

    @Json(name = "chat_send_message_friendship_deny")
    private String chatSendMessageFriendshipDeny;

    /**
     * chat_confirm_friendship title and description form a pair.
     */
    @Json(name = "chat_confirm_friendship_title")
    private String chatConfirmFriendshipTitle;

    @Json(name = "chat_confirm_friendship_description")
    private String chatConfirmFriendshipDescription;

    /**
     * chat_wizard_private_account_description is separate from chat_private_account.
     */
    @Json(name = "chat_wizard_private_account_description")
    private String chatWizardPrivateAccountDescription;

    @Json(name = "chat_room_deny_request_friendship_alert_description")
    private String chatRoomDenyRequestFriendshipAlertDescription;

    /**
     * dynamic_welcome_message has a _ship variant declared later. Neither getter falls back to the
     * other.
     */
    @Json(name = "dynamic_welcome_message")
    private String dynamicWelcomeMessage;

    /**
     * When "alert_app_exit_yes" is absent, getAlertAppExitYes() returns the fixed literal "Si"
     * rather than the key name. A missing entry therefore still yields a short readable word.
     */
    @Json(name = "alert_app_exit_yes")
    private String alertAppExitYes;

    /**
     * Likewise, getAlertAppExitNo() returns the literal "No" when this key is absent.
     */
    @Json(name = "alert_app_exit_no")
    private String alertAppExitNo;


    /**
     * tab_bar_more_button has a plain getter.
     */
    @Json(name = "tab_bar_more_button")
    private String tabBarMoreButton;

    /**
     * restaurant_assigned, restaurant_assigned_time and restaurant_mdr_time are separate keys.
     * Only the mdr time getter falls back.
     */
    @Json(name = "restaurant_assigned")
    private String restaurantAssigned;

    /**
     * The my_agenda_* labels are mostly plain. getMyAgendaGroup() returns "" when its key is
     * missing, so that label renders blank instead of null.
     */
    @Json(name = "my_agenda_packages")
    private String myAgendaPackages;

    @Json(name = "my_agenda_day_by_day")
    private String myAgendaDayByDay;

    @Json(name = "my_agenda_bus")
    private String myAgendaBus;

    @Json(name = "my_agenda_group")
    private String myAgendaGroup;

    /**
     * Five booking-status alerts (cancelled, closed, noshow, onboarddatamissing, waitinglist) are
     * held separately. A caller maps a status to the right getter itself; this class holds no such
     * mapping.
     */
    @Json(name = "alert_booking_status_cancelled")
    private String alertBookingStatusCancelled;

    @Json(name = "alert_booking_status_closed")
    private String alertBookingStatusClosed;

    @Json(name = "alert_booking_status_noshow")
    private String alertBookingStatusNoshow;

    @Json(name = "alert_booking_status_onboarddatamissing")
    private String alertBookingStatusOnboarddatamissing;

    @Json(name = "alert_booking_status_waitinglist")
    private String alertBookingStatusWaitinglist;

    /**
     * alert_button_recupera_password has a plain getter.
     */
    @Json(name = "alert_button_recupera_password")
    private String alertButtonRecuperaPassword;

    @Json(name = "alert_cancel_booking_rest")
    private String alertCancelBookingRest;

    /**
     * alert_cancel_booking_shorex_text completes the shorex cancel pair started by
     * alert_cancel_booking_shorex.
     */
    @Json(name = "alert_cancel_booking_shorex_text")
    private String alertCancelBookingShorexText;

    @Json(name = "alert_chat_old_user_upgrade_text")
    private String alertChatOldUserUpgradeText;

    @Json(name = "alert_confirm_booking_rest_text")
    private String alertConfirmBookingRestText;

    @Json(name = "alert_confirm_booking_shorex")
    private String alertConfirmBookingShorex;

    /**
     * alert_cruise_lock_registration_text has a plain getter.
     */
    @Json(name = "alert_cruise_lock_registration_text")
    private String alertCruiseLockRegistrationText;

    @Json(name = "alert_function_onboard_text")
    private String alertFunctionOnboardText;

    @Json(name = "alert_functionality_not_available_for_ashore_only")
    private String alertFunctionalityNotAvailableForAshoreOnly;

    @Json(name = "alert_functionality_not_available_for_ship_only")
    private String alertFunctionalityNotAvailableForShipOnly;

    /**
     * alert_login_for_non_loyalty is separate from the alert_login_club title and text.
     */
    @Json(name = "alert_login_for_non_loyalty")
    private String alertLoginForNonLoyalty;

    @Json(name = "alert_passwords_old_password_not_correct")
    private String alertPasswordsOldPasswordNotCorrect;

    @Json(name = "alert_refused_permission_cancel_button")
    private String alertRefusedPermissionCancelButton;

    @Json(name = "alert_refused_permission_contacts_text")
    private String alertRefusedPermissionContactsText;

    /**
     * The current-day and next-day shorex booking alerts are two keys with plain getters.
     */
    @Json(name = "alert_shorex_booking_current_day")
    private String alertShorexBookingCurrentDay;

    @Json(name = "alert_shorex_booking_next_day")
    private String alertShorexBookingNextDay;

    /**
     * Update prompts have separate texts for go-to-store, mandatory and optional, plus the
     * optional-with-date form that has a setter.
     */
    @Json(name = "alert_update_go_to_store")
    private String alertUpdateGoToStore;

    @Json(name = "alert_update_mandatory")
    private String alertUpdateMandatory;

    @Json(name = "alert_update_optional")
    private String alertUpdateOptional;

    /**
     * benefits_privileges_title has a plain getter.
     */
    @Json(name = "benefits_privileges_title")
    private String benefitsPrivilegesTitle;

    /**
     * The people-selection wording is split into prefix, middle and suffix keys, plus a select-all
     * key. Their getters have no fallback, so a caller joining the three with + would print the
     * word "null" in place of any missing key.
     */
    @Json(name = "booking_select_all_people")
    private String bookingSelectAllPeople;

    @Json(name = "booking_select_people_middle")
    private String bookingSelectPeopleMiddle;

    @Json(name = "booking_select_people_prefix")
    private String bookingSelectPeoplePrefix;

    @Json(name = "booking_select_people_suffix")
    private String bookingSelectPeopleSuffix;

    @Json(name = "button_chat_enabled")
    private String buttonChatEnabled;

    /**
     * The forgot-password send button has on-board and pre-cruise variants, each in its own field.
     */
    @Json(name = "button_send_forgot_password_on_board")
    private String buttonSendForgotPasswordOnBoard;

    @Json(name = "button_send_forgot_password_pre_cruise")
    private String buttonSendForgotPasswordPreCruise;

    /**
     * button_sign_up_accept has a plain getter.
     */
    @Json(name = "button_sign_up_accept")
    private String buttonSignUpAccept;

    @Json(name = "call")
    private String call;

    /**
     * cancel_chat is separate from the generic cancel key declared later.
     */
    @Json(name = "cancel_chat")
    private String cancelChat;

    /**
     * chat_contacts and chat_costa_contacts are distinct keys.
     */
    @Json(name = "chat_contacts")
    private String chatContacts;

    /**
     * getChatHomeTitleConnected() and getChatHomeTitleNotConnected() fall back to their key
     * strings, while getChatHomeTitle() returns null when its key is missing.
     */
    @Json(name = "chat_home_title_connected")
    private String chatHomeTitleConnected;

    @Json(name = "chat_home_title_not_connected")
    private String chatHomeTitleNotConnected;

    @Json(name = "chat_private_account")
    private String chatPrivateAccount;

    /**
     * chat_search_title_empty_search and chat_search_user are plain texts.
     */
    @Json(name = "chat_search_title_empty_search")
    private String chatSearchTitleEmptySearch;

    @Json(name = "chat_search_user")
    private String chatSearchUser;

    /**
     * citizenship and nationality are two separate keys.
     */
    @Json(name = "citizenship")
    private String citizenship;

    /**
     * close has a plain getter.
     */
    @Json(name = "close")
    private String close;

    @Json(name = "costa_card_number")
    private String costaCardNumber;

    /**
     * The countdown unit labels for days, hours, minutes and seconds are four plain getters.
     * countdown_swipe, declared near the end, is the only countdown key with a fallback.
     */
    @Json(name = "countdown_days")
    private String countdownDays;

    @Json(name = "countdown_hours")
    private String countdownHours;

    @Json(name = "countdown_minutes")
    private String countdownMinutes;

    @Json(name = "countdown_seconds")
    private String countdownSeconds;

    /**
     * data_not_available and no_data_fallback_title are separate. Only the latter's getter returns
     * its key when the key is absent.
     */
    @Json(name = "data_not_available")
    private String dataNotAvailable;

    /**
     * Each weekday has a full and a _short key: fourteen fields in all, every one read through a
     * plain getter. A caller that picks a name by weekday gets null for any day the server
     * omitted.
     */
    @Json(name = "day_friday")
    private String dayFriday;

    @Json(name = "day_friday_short")
    private String dayFridayShort;

    @Json(name = "day_monday")
    private String dayMonday;

    @Json(name = "day_monday_short")
    private String dayMondayShort;

    @Json(name = "day_saturday")
    private String daySaturday;

    @Json(name = "day_saturday_short")
    private String daySaturdayShort;

    @Json(name = "day_sunday")
    private String daySunday;

    @Json(name = "day_sunday_short")
    private String daySundayShort;

    @Json(name = "day_thursday")
    private String dayThursday;

    @Json(name = "day_thursday_short")
    private String dayThursdayShort;

    @Json(name = "day_tuesday")
    private String dayTuesday;

    @Json(name = "day_tuesday_short")
    private String dayTuesdayShort;

    @Json(name = "day_wednesday")
    private String dayWednesday;

    @Json(name = "day_wednesday_short")
    private String dayWednesdayShort;

    /**
     * getDdbFallbackText() returns "ddb_fallback_text" when the key is missing.
     */
    @Json(name = "ddb_fallback_text")
    private String ddbFallbackText;

    /**
     * decr_miss_reservation and text_miss_reservation are separate keys.
     */
    @Json(name = "decr_miss_reservation")
    private String decrMissReservation;

    /**
     * degree_max and degree_min are labels; no temperature value is held here.
     */
    @Json(name = "degree_max")
    private String degreeMax;

    @Json(name = "degree_min")
    private String degreeMin;

    /**
     * dial_cabin_number has a plain getter.
     */
    @Json(name = "dial_cabin_number")
    private String dialCabinNumber;

    /**
     * diary_ashore_port_info and technical_port_info are different keys.
     */
    @Json(name = "diary_ashore_port_info")
    private String diaryAshorePortInfo;

    @Json(name = "diary_board_evening")
    private String diaryBoardEvening;

    /**
     * diary_board_excursion_filter_button_one is a separate key from excursion_filter_button_one
     * and diary_board_filter_button_one.
     */
    @Json(name = "diary_board_excursion_filter_button_one")
    private String diaryBoardExcursionFilterButtonOne;

    /**
     * diary_board_header_no_events and diary_board_your_excursions are plain.
     */
    @Json(name = "diary_board_header_no_events")
    private String diaryBoardHeaderNoEvents;

    @Json(name = "diary_board_your_excursions")
    private String diaryBoardYourExcursions;

    @Json(name = "diary_itinerary_button_other_days")
    private String diaryItineraryButtonOtherDays;

    @Json(name = "diary_itinerary_button_tomorrow")
    private String diaryItineraryButtonTomorrow;

    /**
     * email_insert_email_text has a plain getter.
     */
    @Json(name = "email_insert_email_text")
    private String emailInsertEmailText;

    /**
     * The onboard-registration check has error-page button, text and title keys, plus a
     * success-page text and title declared later.
     */
    @Json(name = "errorpage_check_onboard_registration_button")
    private String errorpageCheckOnboardRegistrationButton;

    @Json(name = "errorpage_check_onboard_registration_text")
    private String errorpageCheckOnboardRegistrationText;

    @Json(name = "errorpage_check_onboard_registration_title")
    private String errorpageCheckOnboardRegistrationTitle;

    @Json(name = "errorpage_loyalty_activation_button")
    private String errorpageLoyaltyActivationButton;

    @Json(name = "errorpage_loyalty_activation_text")
    private String errorpageLoyaltyActivationText;

    @Json(name = "errorpage_loyalty_activation_title")
    private String errorpageLoyaltyActivationTitle;

    /**
     * excursion_legend_title has a plain getter.
     */
    @Json(name = "excursion_legend_title")
    private String excursionLegendTitle;

    /**
     * This field also has a public setter, setExcursionTourDetailCostaQualityButton(), so its text
     * can be replaced after parsing.
     */
    @Json(name = "excursion_tour_detail_costa_quality_button")
    private String excursionTourDetailCostaQualityButton;

    /**
     * getExcursionTourDetailDiscount() returns "" when the key is absent. A caller therefore
     * cannot tell a missing entry from one the server sent empty.
     */
    @Json(name = "excursion_tour_detail_discount")
    private String excursionTourDetailDiscount;

    /**
     * excursion_tour_detail_hours_one and excursion_tour_detail_hours are separate keys, declared
     * apart from each other.
     */
    @Json(name = "excursion_tour_detail_hours_one")
    private String excursionTourDetailHoursOne;

    @Json(name = "excursion_tour_detail_what_to_do")
    private String excursionTourDetailWhatToDo;

    /**
     * The field keeps the key's snake_case form, and its getter is named
     * getExcursion_tour_detail_categories() to match. Renaming the field means renaming that
     * getter and every call to it.
     */
    @Json(name = "excursion_tour_detail_categories")
    private String excursion_tour_detail_categories;

    /**
     * getExcursionsCutOffFallBackText() returns "excursions_cutoff_fallback_text" when the key is
     * missing.
     */
    @Json(name = "excursions_cutoff_fallback_text")
    private String excursionsCutOffFallBackText;

    /**
     * gallery_photos_label and gallery_rotate_label both have setters. Callers can replace them
     * after parsing, and all holders of the instance see the change.
     */
    @Json(name = "gallery_photos_label")
    private String galleryPhotosLabel;

    @Json(name = "gallery_rotate_label")
    private String galleryRotateLabel;

    /**
     * The field name drops the key's "alert_" prefix.
     * getiPackagesActivateOtherDevicePayAsYouGoText() still falls back to the full key string,
     * "alert_i_packages_activate_other_device_pay_as_you_go_text".
     */
    @Json(name = "alert_i_packages_activate_other_device_pay_as_you_go_text")
    private String iPackagesActivateOtherDevicePayAsYouGoText;

    /**
     * The deactivate counterpart follows the same rule: its getter returns the full alert_ key
     * when the value is missing.
     */
    @Json(name = "alert_i_packages_deactivate_pay_as_you_go_text")
    private String iPackagesDeactivatePayAsYouGoText;

    /**
     * The field keeps snake_case, but its getter is getPackagesPreBookedActivateButton(), so the
     * getter name differs from the field. It falls back to the key string.
     */
    @Json(name = "i_packages_prebooked_activate_button")
    private String i_packages_prebooked_activate_button;

    /**
     * The prepurchased button is read by getPackagesPrePurchasedActivateButton(), which also falls
     * back to its key.
     */
    @Json(name = "i_packages_prepurchased_activate_button")
    private String i_packages_prepurchased_activate_button;

    /**
     * international_number, text_international_number and title_international_numbers are separate
     * keys.
     */
    @Json(name = "international_number")
    private String internationalNumber;

    /**
     * The booked-excursion open button and title are plain.
     */
    @Json(name = "itinerary_booked_excursion_open_button")
    private String itineraryBookedExcursionOpenButton;

    @Json(name = "itinerary_booked_excursion_title")
    private String itineraryBookedExcursionTitle;

    /**
     * The itinerary boxes use eight keys: title, subtitle, card title and card subtitle for the
     * board diary and for excursions. All eight getters are plain.
     */
    @Json(name = "itinerary_box_board_diary_card_subtitle")
    private String itineraryBoxBoardDiaryCardSubtitle;

    @Json(name = "itinerary_box_board_diary_card_title")
    private String itineraryBoxBoardDiaryCardTitle;

    @Json(name = "itinerary_box_board_diary_subtitle")
    private String itineraryBoxBoardDiarySubtitle;

    @Json(name = "itinerary_box_board_diary_title")
    private String itineraryBoxBoardDiaryTitle;

    @Json(name = "itinerary_box_excursions_card_subtitle")
    private String itineraryBoxExcursionsCardSubtitle;

    @Json(name = "itinerary_box_excursions_card_title")
    private String itineraryBoxExcursionsCardTitle;

    @Json(name = "itinerary_box_excursions_subtitle")
    private String itineraryBoxExcursionsSubtitle;

    @Json(name = "itinerary_box_excursions_title")
    private String itineraryBoxExcursionsTitle;

    /**
     * itinerary_compass and itinerary_information_not_available are plain.
     */
    @Json(name = "itinerary_compass")
    private String itineraryCompass;

    @Json(name = "itinerary_information_not_available")
    private String itineraryInformationNotAvailable;

    /**
     * The field and its getter getItineraryRecommendedEcursionTitle() are spelled differently from
     * the key "itinerary_recommended_excursion_title". A search by the key's wording finds only
     * the annotation.
     */
    @Json(name = "itinerary_recommended_excursion_title")
    private String itineraryRecommendedEcursionTitle;

    /**
     * The recommended-excursion for-you label and list title are separate keys with plain getters.
     */
    @Json(name = "itinerary_recommended_excursion_for_you_label")
    private String itineraryRecommendedExcursionForYouLabel;

    @Json(name = "itinerary_recommended_excursion_list_title")
    private String itineraryRecommendedExcursionListTitle;

    /**
     * label_tomorrow, label_today, diary_itinerary_button_tomorrow and restaurant_tomorrow_at are
     * four independent keys.
     */
    @Json(name = "label_tomorrow")
    private String labelTomorrow;

    /**
     * language_de through language_pt are six two-letter keys, each with a plain getter.
     */
    @Json(name = "language_de")
    private String languageDe;

    @Json(name = "language_en")
    private String languageEn;

    @Json(name = "language_es")
    private String languageEs;

    @Json(name = "language_fr")
    private String languageFr;

    @Json(name = "language_it")
    private String languageIt;

    @Json(name = "language_pt")
    private String languagePt;

    /**
     * Light-login failure texts come as title/text pairs for on board and pre-cruise.
     */
    @Json(name = "light_login_failed_onboard")
    private String lightLoginFailedOnboard;

    @Json(name = "light_login_failed_onboard_text")
    private String lightLoginFailedOnboardText;

    @Json(name = "light_login_failed_pre_cruise")
    private String lightLoginFailedPreCruise;

    @Json(name = "light_login_failed_pre_cruise_text")
    private String lightLoginFailedPreCruiseText;

    /**
     * The menu_* keys label settings entries, each with a plain getter.
     */
    @Json(name = "menu_diario_dibordo")
    private String menuDiarioDibordo;

    @Json(name = "menu_excursion")
    private String menuExcursion;

    @Json(name = "menu_resturant")
    private String menuResturant;

    @Json(name = "menu_set_app_term_cond")
    private String menuSetAppTermCond;

    @Json(name = "menu_set_change_password")
    private String menuSetChangePassword;

    @Json(name = "menu_set_chat_config")
    private String menuSetChatConfig;

    @Json(name = "menu_set_club_term_cond")
    private String menuSetClubTermCond;

    /**
     * These two keys begin with "settings_" yet are bound to fields named menuSetClubTermCondNew
     * and menuSetClubTermCondOld. Their getters follow the field names, not the keys.
     */
    @Json(name = "settings_terms_and_conditions_new")
    private String menuSetClubTermCondNew;

    @Json(name = "settings_terms_and_conditions_old")
    private String menuSetClubTermCondOld;

    @Json(name = "menu_set_contact_us")
    private String menuSetContactUs;

    @Json(name = "menu_set_language")
    private String menuSetLanguage;

    /**
     * menu_set_login_touch_id and menu_set_logout are plain.
     */
    @Json(name = "menu_set_login_touch_id")
    private String menuSetLoginTouchId;

    @Json(name = "menu_set_logout")
    private String menuSetLogout;

    @Json(name = "menu_set_privacy_set")
    private String menuSetPrivacySet;

    @Json(name = "menu_set_profile_info")
    private String menuSetProfileInfo;

    /**
     * multiple_pax has a plain getter.
     */
    @Json(name = "multiple_pax")
    private String multiplePax;

    /**
     * The agenda header has separate texts for having appointments and for having none.
     */
    @Json(name = "my_agenda_header_appointments")
    private String myAgendaHeaderAppointments;

    @Json(name = "my_agenda_header_no_appointments")
    private String myAgendaHeaderNoAppointments;

    /**
     * Meeting-place texts: the base label and description have plain getters, while
     * getMyAgendaMeetingPlacePier() returns "my_agenda_meeting_place_pier" when that key is
     * absent.
     */
    @Json(name = "my_agenda_meeting_place")
    private String myAgendaMeetingPlace;

    @Json(name = "my_agenda_meeting_place_description")
    private String myAgendaMeetingPlaceDescription;

    @Json(name = "my_agenda_meeting_place_pier")
    private String myAgendaMeetingPlacePier;

    @Json(name = "my_agenda_mito_empty")
    private String myAgendaMitoEmpty;

    @Json(name = "next_cruises_days")
    private String nextCruisesDays;

    /**
     * not_connected_to_wifi is separate from the missing-onboard-wifi notification title and
     * message.
     */
    @Json(name = "not_connected_to_wifi")
    private String notConnectedToWifi;

    /**
     * getNotificationLocalShorexDayBefore() returns "" when the key is missing, whereas the other
     * local notification getters return null.
     */
    @Json(name = "notification_local_shorex_day_before")
    private String notificationLocalShorexDayBefore;

    /**
     * notification_next_event_message has a plain getter.
     */
    @Json(name = "notification_next_event_message")
    private String notificationNextEventMessage;

    /**
     * The key starts with "i_packages_", but the field and getter drop it.
     * getPackagesListSubtitle() returns the full key string as its fallback.
     */
    @Json(name = "i_packages_list_subtitle")
    private String packagesListSubtitle;

    @Json(name = "i_packages_list_title")
    private String packagesListTitle;

    /**
     * profile_point_not_available has a plain getter.
     */
    @Json(name = "profile_point_not_available")
    private String profilePointNotAvailable;

    /**
     * registration_error_country_not_supported_text is plain.
     */
    @Json(name = "registration_error_country_not_supported_text")
    private String registrationErrorCountryNotSupportedText;

    /**
     * Three registration landing buttons (benefit, points, register now) have plain getters.
     */
    @Json(name = "registration_landing_benefit_button")
    private String registrationLandingBenefitButton;

    @Json(name = "registration_landing_points_button")
    private String registrationLandingPointsButton;

    @Json(name = "registration_landing_register_now_button")
    private String registrationLandingRegisterNowButton;

    /**
     * registration_title_step is returned as is; any step number a screen shows is added outside
     * this class.
     */
    @Json(name = "registration_title_step")
    private String registrationTitleStep;

    @Json(name = "restaurant_assigned_time")
    private String restaurantAssignedTime;

    /**
     * The key ends in "ticket_desc", but the field and getter say "ConfirmTicketDesk". Only the
     * annotation must match the server.
     */
    @Json(name = "restaurant_booking_confirmed_ticket_desc")
    private String restaurantBookingConfirmTicketDesk;

    /**
     * Restaurant confirmation texts: note, title, reference desk note and tables note, each in its
     * own field.
     */
    @Json(name = "restaurant_booking_confirmed_note")
    private String restaurantBookingConfirmedNote;

    @Json(name = "restaurant_booking_confirmed_title")
    private String restaurantBookingConfirmedTitle;

    @Json(name = "restaurant_booking_reference_desk_note")
    private String restaurantBookingReferenceDeskNote;

    /**
     * restaurant_booking_select_day and restaurant_booking_select_time are plain.
     */
    @Json(name = "restaurant_booking_select_day")
    private String restaurantBookingSelectDay;

    @Json(name = "restaurant_booking_select_time")
    private String restaurantBookingSelectTime;

    @Json(name = "restaurant_booking_tables_note")
    private String restaurantBookingTablesNote;

    /**
     * Three crowding labels (crowded, medium, not crowded) have separate keys and plain getters.
     */
    @Json(name = "restaurant_crowded")
    private String restaurantCrowded;

    @Json(name = "restaurant_detail_description")
    private String restaurantDetailDescription;

    @Json(name = "restaurant_detail_description_placeholder")
    private String restaurantDetailDescriptionPlaceholder;

    /**
     * getRestaurantMdrTime() returns "restaurant_mdr_time" when the key is missing.
     */
    @Json(name = "restaurant_mdr_time")
    private String restaurantMdrTime;

    @Json(name = "restaurant_medium_crowded")
    private String restaurantMediumCrowded;

    @Json(name = "restaurant_not_crowded")
    private String restaurantNotCrowded;

    @Json(name = "restaurant_open")
    private String restaurantOpen;

    @Json(name = "restaurant_tomorrow_at")
    private String restaurantTomorrowAt;

    /**
     * shorex_booking_confirmed_ddb_note is separate from shorex_booking_confirmed_note and from
     * ddb_fallback_text.
     */
    @Json(name = "shorex_booking_confirmed_ddb_note")
    private String shorexBookingConfirmedDdbNote;

    @Json(name = "shorex_booking_confirmed_note")
    private String shorexBookingConfirmedNote;

    /**
     * The passengers and tickets confirmation texts are plain.
     */
    @Json(name = "shorex_booking_confirmed_passengers")
    private String shorexBookingConfirmedPassengers;

    @Json(name = "shorex_booking_confirmed_tickets")
    private String shorexBookingConfirmedTickets;

    /**
     * The key ends in "ticketless", while the field and getter read "Ticketsless". Its getter is
     * getShorexBookingConfirmedTicketsless().
     */
    @Json(name = "shorex_booking_confirmed_ticketless")
    private String shorexBookingConfirmedTicketsless;

    /**
     * shorex_booking_reference_desk_note mirrors the restaurant reference desk note in its own
     * field.
     */
    @Json(name = "shorex_booking_reference_desk_note")
    private String shorexBookingReferenceDeskNote;

    @Json(name = "shorex_booking_select_passengers")
    private String shorexBookingSelectPassengers;

    /**
     * getShorexTourGuideLang() returns "shorex_tour_guide_lang" when absent, unlike the other two
     * tour-language getters.
     */
    @Json(name = "shorex_tour_guide_lang")
    private String shorexTourGuideLang;

    /**
     * start_conversation, start_message_text, start_message_title, text_start_message and
     * title_start_message are five distinct keys.
     */
    @Json(name = "start_conversation")
    private String startConversation;

    @Json(name = "start_message_text")
    private String startMessageText;

    @Json(name = "start_message_title")
    private String startMessageTitle;

    /**
     * The onboard-registration success page has a title and a text with plain getters.
     */
    @Json(name = "successpage_check_onboard_registration_text")
    private String successpageCheckOnboardRegistrationText;

    @Json(name = "successpage_check_onboard_registration_title")
    private String successpageCheckOnboardRegistrationTitle;

    /**
     * Forgot-password body texts for on board and pre-cruise are separate fields.
     */
    @Json(name = "text_forgot_password_on_board")
    private String textForgotPasswordOnBoard;

    @Json(name = "text_forgot_password_pre_cruise")
    private String textForgotPasswordPreCruise;

    @Json(name = "text_international_number")
    private String textInternationalNumber;

    @Json(name = "text_miss_reservation")
    private String textMissReservation;

    /**
     * The new-password-ok title and text, and the set-new-password title and text, are four plain
     * keys.
     */
    @Json(name = "text_new_password_ok")
    private String textNewPasswordOk;

    @Json(name = "text_set_new_password")
    private String textSetNewPassword;

    @Json(name = "text_start_message")
    private String textStartMessage;

    /**
     * title_chat_call and title_chat_home_screen are plain.
     */
    @Json(name = "title_chat_call")
    private String titleChatCall;

    @Json(name = "title_chat_home_screen")
    private String titleChatHomeScreen;

    @Json(name = "title_costa_club_card")
    private String titleCostaClubCard;

    /**
     * The _v2 title keys exist next to their unversioned forms. Each getter reads only its own
     * version.
     */
    @Json(name = "title_costa_club_login_v2")
    private String titleCostaClubLoginV2;

    @Json(name = "title_costa_club_points")
    private String titleCostaClubPoints;

    @Json(name = "title_costa_quality")
    private String titleCostaQuality;

    @Json(name = "title_forgot_password")
    private String titleForgotPassword;

    @Json(name = "title_join_costa_club")
    private String titleJoinCostaClub;

    @Json(name = "title_join_costa_club_v2")
    private String titleJoinCostaClubV2;

    @Json(name = "title_login_light_on_board")
    private String titleLoginLightOnBoard;

    @Json(name = "title_login_light_onboard_v2")
    private String titleLoginLightOnboardV2;

    @Json(name = "title_login_light_pre_cruise")
    private String titleLoginLightPreCruise;

    @Json(name = "title_login_light_pre_cruise_v2")
    private String titleLoginLightPreCruiseV2;

    @Json(name = "title_new_password_ok")
    private String titleNewPasswordOk;

    @Json(name = "title_restaurant_booking_confirmed")
    private String titleRestaurantBookingConfirmed;

    @Json(name = "title_set_new_password")
    private String titleSetNewPassword;

    @Json(name = "title_shorex_booking")
    private String titleShorexBooking;

    @Json(name = "title_shorex_booking_confirmed")
    private String titleShorexBookingConfirmed;

    @Json(name = "title_start_message")
    private String titleStartMessage;

    /**
     * title_weather has a plain getter.
     */
    @Json(name = "title_weather")
    private String titleWeather;

    @Json(name = "to")
    private String to;

    /**
     * total_points is separate from the other points labels.
     */
    @Json(name = "total_points")
    private String totalPoints;

    /**
     * yes_send_chat is separate from yes.
     */
    @Json(name = "yes_send_chat")
    private String yesSendChat;

    /**
     * This getter reads countdownSwipe, which is declared near the end of the class; Java allows a
     * method to use a field declared after it. When the key "countdown_swipe" is missing, the
     * getter returns the camel-case literal "countdownSwipe".
     */
    public String getCountdownSwipe() {
        return countdownSwipe != null ? countdownSwipe : "countdownSwipe";
    }

    /**
     * When the key is missing, the getter returns "restaurant_assigned_details_second_turn", the
     * same literal as the key.
     */
    public String getRestaurantAssignedDetailsSecondTurn() {
        return restaurantAssignedDetailsSecondTurn != null ? restaurantAssignedDetailsSecondTurn : "restaurant_assigned_details_second_turn";
    }

    public String getDdbFallbackText() {
        return ddbFallbackText != null ? ddbFallbackText : "ddb_fallback_text";
    }

    /**
     * Returns "restaurant_detail_description_placeholder" when missing.
     * getRestaurantDetailDescription() instead returns "".
     */
    public String getRestaurantDetailDescriptionPlaceholder() {
        return restaurantDetailDescriptionPlaceholder != null ? restaurantDetailDescriptionPlaceholder : "restaurant_detail_description_placeholder";
    }

    public String getExcursionTourDetailDiscount() {
        return excursionTourDetailDiscount != null ? excursionTourDetailDiscount : "";
    }


    /**
     * There is no null check here. The field's "" initializer covers a missing key, and it applies
     * only because Moshi creates the object with the no-arg constructor.
     */
    public String getChatInfoContactDeleteConversation() {
        return chatInfoContactDeleteConversation;
    }

    /*
    * booking
    * */
    @Json(name = "booking_number")
    private String bookingNumber;


    /*
     * Escursion
     * */
    @Json(name = "excursion_tour_detail_available_languages")
    private String excursionTourDetailAvailableLanguages;

    /**
     * The excursion tour-detail labels (code, description, good to know, hours, what to see) are
     * plain. The available-languages key sits just above, after the block comment.
     */
    @Json(name = "excursion_tour_detail_code")
    private String excursionTourDetailCode;

    @Json(name = "excursion_tour_detail_description")
    private String excursionTourDetailDescription;

    @Json(name = "excursion_tour_detail_good_to_know")
    private String excursionTourDetailGoodToKnow;

    @Json(name = "excursion_tour_detail_hours")
    private String excursionTourDetailHours;

    @Json(name = "excursion_tour_detail_what_to_see")
    private String excursionTourDetailWhatToSee;

    /**
     * excursion_filter_button and its _one form are plain, like the diary board and agenda filter
     * buttons.
     */
    @Json(name = "excursion_filter_button")
    private String excursionFilterButton;

    @Json(name = "excursion_filter_button_one")
    private String excursionFilterButtonOne;


    /*
     *My Expanses
     * */

    @Json(name = "myexpenses_title")
    private String myexpensesTitle;

    /**
     * The myexpenses_* labels are mostly plain. The footer download, download-finished toast and
     * download permission text are the ones that fall back to their keys.
     */
    @Json(name = "myexpenses_initial_deposit")
    private String myexpensesInitialDeposit;

    @Json(name = "myexpenses_total_expenses")
    private String myexpensesTotalExpenses;

    @Json(name = "myexpenses_onboard_credits")
    private String myexpensesOnboardCredits;

    @Json(name = "myexpenses_credit_cards")
    private String myexpensesCreditCards;

    @Json(name = "myexpenses_daily_settlement")
    private String myexpensesDailySettlement;

    @Json(name = "myexpenses_open_details")
    private String myexpensesOpenDetails;


    /**
     * The total detail screen uses title, balance, description and settlement-name keys.
     */
    @Json(name = "myexpenses_total_detail_title")
    private String myexpensesTotalDetailTitle;

    @Json(name = "myexpenses_total_detail_balance")
    private String myexpensesTotalDetailBalance;

    @Json(name = "myexpenses_total_detail_description")
    private String myexpensesTotalDetailDescription;

    @Json(name = "myexpenses_total_detail_settlement_name")
    private String myexpensesTotalDetailSettlementName;

    /**
     * The expense detail rows (surcharge, service, receipt code, discount, total charge) are each
     * separate keys.
     */
    @Json(name = "myexpenses_detail_surcharge")
    private String myexpensesDetailSurcharge;

    @Json(name = "myexpenses_detail_service")
    private String myexpensesDetailService;

    @Json(name = "myexpenses_detail_receipt_code")
    private String myexpensesDetailReceiptCode;

    @Json(name = "myexpenses_detail_discount")
    private String myexpensesDetailDiscount;

    @Json(name = "myexpenses_detail_total_charge")
    private String myexpensesDetailTotalCharge;

    /**
     * The filter title, result description, typology and person name are plain expense filter
     * labels.
     */
    @Json(name = "myexpenses_filter_title")
    private String myexpensesFilterTitle;

    @Json(name = "myexpenses_filters_result_description")
    private String myexpensesFiltersResultDescription;

    @Json(name = "myexpenses_no_expenses")
    private String myexpensesNoExpenses;

    @Json(name = "myexpenses_filters_typology")
    private String myexpensesFiltersTypology;

    @Json(name = "myexpenses_filters_person_name")
    private String myexpensesFiltersPersonName;

    /**
     * The footer credit and balance labels are plain; the download label has a fallback.
     */
    @Json(name = "myexpenses_footer_credit")
    private String myexpensesFooterCredit;

    @Json(name = "myexpenses_footer_balance")
    private String myexpensesFooterBalance;

    /**
     * The field name mixes camel case with "_pdf", and getMyexpensesFooterDownload_pdf() matches
     * it. The getter returns the key "myexpenses_footer_download_pdf" when absent.
     */
    @Json(name = "myexpenses_footer_download_pdf")
    private String myexpensesFooterDownload_pdf;

    @Json(name = "myexpenses_download_pdf_finished_toast")
    private String myexpensesDownloadPdfFinishedToast;

    /**
     * getAlertMyexpensesDownloadPdfPermissionText() falls back to its key, while the other
     * refused-permission texts do not.
     */
    @Json(name = "alert_myexpenses_download_pdf_permission_text")
    private String alertMyexpensesDownloadPdfPermissionText;

    /**
     * alert_refused_permission_settings_button pairs with the refused-permission cancel button
     * declared earlier.
     */
    @Json(name = "alert_refused_permission_settings_button")
    private String alertRefusedPermissionSettingsButton;


    @Json(name = "alert_refused_permission_gallery_text")
    private String alertRefusedPermissionGalleryText;


    /**
     * city has a plain getter.
     */
    @Json(name = "city")
    private String city;

    /**
     * Twenty country_* keys give country names. Each has a plain getter, so an absent key yields
     * null for that country only.
     */
    @Json(name = "country_italy")
    private String countryItaly;

    @Json(name = "country_brasil")
    private String countryBrasil;

    @Json(name = "country_usa")
    private String countryUsa;

    @Json(name = "country_germany")
    private String countryGermany;

    @Json(name = "country_uk")
    private String countryUk;

    @Json(name = "country_spain")
    private String countrySpain;

    /**
     * The field follows the key's "frenc" spelling; the getters are getCountryFrenc() and
     * getCountryFrencDetails().
     */
    @Json(name = "country_frenc")
    private String countryFrenc;

    @Json(name = "country_portugal")
    private String countryPortugal;

    @Json(name = "country_sweden")
    private String countrySweden;

    @Json(name = "country_belgium")
    private String countryBelgium;

    @Json(name = "country_argentina")
    private String countryArgentina;

    @Json(name = "country_finland")
    private String countryFinland;

    @Json(name = "country_netherland")
    private String countryNetherland;

    @Json(name = "country_australia")
    private String countryAustralia;

    @Json(name = "country_denmark")
    private String countryDenmark;

    @Json(name = "country_norway")
    private String countryNorway;

    @Json(name = "country_pao")
    private String countryPao;

    @Json(name = "country_austria")
    private String countryAustria;

    @Json(name = "country_swiss")
    private String countrySwiss;

    @Json(name = "country_other")
    private String countryOther;


    /**
     * Each of the twenty country keys has a matching _details key, again with plain getters. A
     * name and its details are filled independently.
     */
    @Json(name = "country_italy_details")
    private String countryItalyDetails;

    @Json(name = "country_brasil_details")
    private String countryBrasilDetails;

    @Json(name = "country_usa_details")
    private String countryUsaDetails;

    @Json(name = "country_germany_details")
    private String countryGermanyDetails;

    @Json(name = "country_uk_details")
    private String countryUkDetails;

    @Json(name = "country_spain_details")
    private String countrySpainDetails;

    @Json(name = "country_frenc_details")
    private String countryFrencDetails;

    @Json(name = "country_portugal_details")
    private String countryPortugalDetails;

    @Json(name = "country_sweden_details")
    private String countrySwedenDetails;

    @Json(name = "country_belgium_details")
    private String countryBelgiumDetails;

    @Json(name = "country_argentina_details")
    private String countryArgentinaDetails;

    @Json(name = "country_finland_details")
    private String countryFinlandDetails;

    @Json(name = "country_netherland_details")
    private String countryNetherlandDetails;

    @Json(name = "country_australia_details")
    private String countryAustraliaDetails;

    @Json(name = "country_denmark_details")
    private String countryDenmarkDetails;

    @Json(name = "country_norway_details")
    private String countryNorwayDetails;

    @Json(name = "country_pao_details")
    private String countryPaoDetails;

    @Json(name = "country_austria_details")
    private String countryAustriaDetails;

    @Json(name = "country_swiss_details")
    private String countrySwissDetails;

    @Json(name = "country_other_details")
    private String countryOtherDetails;


    /**
     * label_filters, filters_title and filters_reset are three plain filter labels.
     */
    @Json(name = "label_filters")
    private String labelFilters;

    @Json(name = "filters_title")
    private String filtersTitle;

    @Json(name = "filters_reset")
    private String filtersReset;


    /**
     * your_costa_club_history has a plain getter.
     */
    @Json(name = "your_costa_club_history")
    private String yourCostaClubHistory;


    /**
     * label_today is paired in use with label_tomorrow, but the two keys are stored separately.
     */
    @Json(name = "label_today")
    private String labelToday;


    /**
     * all_onboard_at is returned unchanged by getAllOnboardAt(). Its _date sibling follows.
     */
    @Json(name = "all_onboard_at")
    private String allOnboardAt;


    /**
     * From here on, many fields sit next to their getters, and some getters come before their
     * fields. The order has no effect on either Java or Moshi.
     */
    @Json(name = "all_onboard_at_date")
    private String allOnboardAtDate;

    public String getAllOnboardAtDate() {
        return allOnboardAtDate;
    }

    /**
     * departure_at_date completes the pair with departure_at.
     */
    @Json(name = "departure_at_date")
    private String departureAtDate;

    public String getDepartureAtDate() {
        return departureAtDate;
    }

    /**
     * The ship variant of the welcome message is separate from dynamic_welcome_message.
     */
    @Json(name = "dynamic_welcome_message_ship")
    private String dynamicWelcomeMessageShip;

    public String getDynamicWelcomeMessageShip() {
        return dynamicWelcomeMessageShip;
    }

    /**
     * The "" initializer is what getChatInfoContactDeleteConversation() returns when the key is
     * absent. It holds only as long as Moshi builds Dictionary through the no-arg constructor.
     */
    @Json(name = "chat_info_contact_delete_conversation")
    private String chatInfoContactDeleteConversation = "";


    /**
     * The three delete-related chat texts (account alert, account button, friendship alert) are
     * plain. The conversation delete text and the friendship info label are declared just below.
     */
    @Json(name = "alert_chat_delete_account_text")
    private String alertChatDeleteAccountText;

    @Json(name = "button_chat_delete_account")
    private String buttonChatDeleteAccount;

    @Json(name = "alert_chat_delete_friendship_text")
    private String alertChatDeleteFriendshipText;

    /**
     * This getter reads a field declared right after it; a missing key returns null.
     */
    public String getAlertChatDeleteConversationText() {
        return alertChatDeleteConversationText;
    }

    @Json(name = "alert_chat_delete_conversation_text")
    private String alertChatDeleteConversationText;

    public String getChatInfoContactDeleteFriendship() {
        return chatInfoContactDeleteFriendship;
    }

    @Json(name = "chat_info_contact_delete_friendship")
    private String chatInfoContactDeleteFriendship;

    public String getButtonChatDeleteAccount() {
        return buttonChatDeleteAccount;
    }

    public String getAlertChatDeleteFriendshipText() {
        return alertChatDeleteFriendshipText;
    }

    public String getAlertChatDeleteAccountText() {
        return alertChatDeleteAccountText;
    }

    /**
     * menu_feature_available_on_board has a plain getter declared before its field.
     */
    public String getMenuFeatureAvailableOnBoard() {
        return menuFeatureAvailableOnBoard;
    }

    @Json(name = "menu_feature_available_on_board")
    private String menuFeatureAvailableOnBoard;

    /**
     * alert_chat_multi_device_text is plain.
     */
    public String getAlertChatMultiDeviceText() {
        return alertChatMultiDeviceText;
    }

    @Json(name = "alert_chat_multi_device_text")
    private String alertChatMultiDeviceText;

    public String getWindKilometers() {
        return windKilometers;
    }

    public String getDidYouKnowThat() {
        return didYouKnowThat;
    }

    /**
     * shorex_typology_other title and description form a pair with plain getters.
     */
    @Json(name = "shorex_typology_other_title")
    private String shorexTypologyOtherTitle;

    public String getShorexTypologyOtherTitle() {
        return shorexTypologyOtherTitle;
    }

    @Json(name = "shorex_typology_other_description")
    private String shorexTypologyOtherDescription;

    public String getShorexTypologyOtherDescription() {
        return shorexTypologyOtherDescription;
    }


    /**
     * title_resturant_booking and title_restaurant_menu use different spellings, each matching its
     * own key.
     */
    @Json(name = "title_resturant_booking")
    private String titleResturantBooking;

    public String getTitleResturantBooking() {
        return titleResturantBooking;
    }

    @Json(name = "title_restaurant_menu")
    private String titleRestaurantMenu;

    public String getTitleRestaurantMenu() {
        return titleRestaurantMenu;
    }

    /**
     * noDataFallbackTitle is read by a getter placed later that returns "no_data_fallback_title"
     * when missing.
     */
    @Json(name = "no_data_fallback_title")
    private String noDataFallbackTitle;


    /**
     * Empty-list texts exist for excursions, bars and restaurants, each a plain getter.
     */
    @Json(name = "empty_data_excursions_list")
    private String emptyDataExcursionsList;

    public String getEmptyDataExcursionsList() {
        return emptyDataExcursionsList;
    }

    /**
     * technical_port_info has a plain getter.
     */
    @Json(name = "technical_port_info")
    private String technicalPortInfo;

    public String getTechnicalPortInfo() {
        return technicalPortInfo;
    }

    public String getDefaultInfoEmbeddedInApp() {
        return defaultInfoEmbeddedInApp;
    }

    public String getTitleDefaultInfoEmbeddedInApp() {
        return titleDefaultInfoEmbeddedInApp;
    }

    public String getChatInfoContactTitle() {
        return chatInfoContactTitle;
    }

    /**
     * This is the second field with a "" initializer, so getChatInfoContactTitle() returns ""
     * rather than null when the key is missing.
     */
    @Json(name = "chat_info_contact_title")
    private String chatInfoContactTitle = "";

    public String getTitleBarsAndLounges() {
        return titleBarsAndLounges;
    }

    /**
     * The field name inserts "And" that the key "title_bars_lounges" does not contain. The getter
     * is getTitleBarsAndLounges().
     */
    @Json(name = "title_bars_lounges")
    private String titleBarsAndLounges;


    @Json(name = "notification_missing_onboard_wifi_title")
    private String notificationMissingOnboardWifiTitle;


    /**
     * The field name ends in "Messag", shorter than the key's "message". The getter
     * getNotificationMissingOnboardWifiMessag() uses the same shortened form.
     */
    @Json(name = "notification_missing_onboard_wifi_message")
    private String notificationMissingOnboardWifiMessag;


    public String getNotificationMissingOnboardWifiTitle() {
        return notificationMissingOnboardWifiTitle;
    }

    public String getNotificationMissingOnboardWifiMessag() {
        return notificationMissingOnboardWifiMessag;
    }


    public String getProfileCabinNumber() {
        return profileCabinNumber;
    }

    public String getTakeAPhoto() {
        return takeAPhoto;
    }

    /**
     * take_a_photo and cancel are plain labels whose getters precede their fields.
     */
    @Json(name = "take_a_photo")
    private String takeAPhoto;

    public String getCancel() {
        return cancel;
    }

    @Json(name = "cancel")
    private String cancel;

    public String getCountryBelgiumDetails() {
        return countryBelgiumDetails;
    }

    public String getTextLanguage() {
        return textLanguage;
    }

    public String getResturantPosition() {
        return resturantPosition;
    }

    /**
     * text_language and text_chat_configuration are body texts, separate from title_language and
     * title_chat_configuration.
     */
    @Json(name = "text_language")
    private String textLanguage;


    @Json(name = "text_chat_configuration")
    private String textChatConfiguration;


    /**
     * Returns "no_data_fallback_title" when the key is missing.
     */
    public String getNoDataFallbackTitle() {
        return noDataFallbackTitle != null ? noDataFallbackTitle : "no_data_fallback_title";
    }

    /**
     * The agenda filter titles (event, excursions, restaurants) fall back to "". The agenda filter
     * buttons just below have no fallback and return null.
     */
    public String getAgendaFilterEventTitle() {
        return agendaFilterEventTitle != null ? agendaFilterEventTitle : "";
    }

    public String getAgendaFilterButton() {
        return agendaFilterButton;
    }

    public String getAgendaFilterButtonOne() {
        return agendaFilterButtonOne;
    }

    public String getAgendaFilterExcursionsTitle() {
        return agendaFilterExcursionsTitle != null ? agendaFilterExcursionsTitle : "";
    }

    public String getAgendaFilterRestaurantsTitle() {
        return agendaFilterRestaurantsTitle != null ? agendaFilterRestaurantsTitle : "";
    }

    public String getShorexAlreadyBookedOtherLanguagesError() {
        return shorexAlreadyBookedOtherLanguagesError;
    }

    public String getShorexAlreadyBookedOtherLanguagesInfo() {
        return shorexAlreadyBookedOtherLanguagesInfo;
    }

    public String getShorexAlreadyBookedInfo() {
        return shorexAlreadyBookedInfo;
    }

    /**
     * shorex_booking_underage_alert has a plain getter.
     */
    public String getShorexBookingUnderageAlert() {
        return shorexBookingUnderageAlert;
    }

    @Json(name = "shorex_booking_underage_alert")
    private String shorexBookingUnderageAlert;

    public String getShorexLookPaperNoMito() {
        return shorexLookPaperNoMito;
    }

    /**
     * The agenda filter fields are declared after their getters. They are bound by their
     * annotations like every other field.
     */
    @Json(name = "agenda_filter_excursions_title")
    private String agendaFilterExcursionsTitle;

    @Json(name = "agenda_filter_event_title")
    private String agendaFilterEventTitle;

    @Json(name = "agenda_filter_button")
    private String agendaFilterButton;

    @Json(name = "agenda_filter_button_one")
    private String agendaFilterButtonOne;

    @Json(name = "agenda_filter_restaurants_title")
    private String agendaFilterRestaurantsTitle;

    @Json(name = "empty_data_bars_list")
    private String emptyDataBarsList;

    public String getEmptyDataBarsList() {
        return emptyDataBarsList;
    }

    public String getEmptyDataRestaurantsList() {
        return emptyDataRestaurantsList;
    }

    @Json(name = "empty_data_restaurants_list")
    private String emptyDataRestaurantsList;


    /**
     * day_word is returned unchanged by getDayWord().
     */
    @Json(name = "day_word")
    private String dayWord;


    public String getDayWord() {
        return dayWord;
    }



    /**
     * The cancel and sent buttons of the friendship-deny alert are plain getters.
     */
    @Json(name = "chat_room_deny_request_friendship_alert_button_cancel")
    private String chatRoomDenyRequestFriendshipAlertButtonCancel;

    public String getChatRoomDenyRequestFriendshipAlertButtonSent() {
        return chatRoomDenyRequestFriendshipAlertButtonSent;
    }

    @Json(name = "chat_room_deny_request_friendship_alert_button_sent")
    private String chatRoomDenyRequestFriendshipAlertButtonSent;

    /**
     * Returns "diary_board_evening" when missing, unlike the other diary_board time-of-day
     * getters.
     */
    public String getDiaryBoardEvening() {
        return diaryBoardEvening != null ? diaryBoardEvening : "diary_board_evening";
    }

    public String getChatRoomDenyRequestFriendshipAlertButtonCancel() {
        return chatRoomDenyRequestFriendshipAlertButtonCancel;}

    public String getNationality() {
        return nationality;
    }


    /**
     * The language_english style keys form a third family of language names, separate from
     * display_name_xx and language_xx.
     */
    @Json(name = "language_english")
    private String languageEnglish;

    @Json(name = "language_french")
    private String languageFrench;

    @Json(name = "language_italian")
    private String languageItalian;



    @Json(name = "language_spanish")
    private String languageSpanish;


    @Json(name = "language_portuguese")
    private String languagePortuguese;

    @Json(name = "language_german")
    private String languageGerman;


    /**
     * booking_confirmed_agenda_button and label_booked are plain.
     */
    @Json(name = "booking_confirmed_agenda_button")
    private String bookingConfirmedAgendaButton;


    @Json(name = "title_costa_club_login")
    private String titleCostaClubLogin;

    @Json(name = "label_booked")
    private String labelBooked;

    /**
     * The three button_benefits_* keys all fall back to their key strings in
     * getButtonBenefitsLoyalty(), getButtonBenefitsNoLoyalty() and getButtonBenefitsSkip().
     */
    @Json(name = "button_benefits_loyalty")
    private String buttonBenefitsLoyalty;
    @Json(name = "button_benefits_no_loyalty")
    private String buttonBenefitsNoLoyalty;
    @Json(name = "button_benefits_skip")
    private String buttonBenefitsSkip;

    /**
     * In the long run of getters that follows, most return their field with no null guard. The few
     * with fallbacks are scattered through it, so each getter has to be read to know whether it
     * can return null.
     */
    public String getTextNewPasswordOk() {
        return textNewPasswordOk;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public String getExcursionFilterButtonOne() {
        return excursionFilterButtonOne;
    }

    public String getExcursionTourDetailWhatToSee() {
        return excursionTourDetailWhatToSee;
    }

    public String getTitleShorexBooking() {
        return titleShorexBooking;
    }


    public String getMenuSetLogout() {
        return menuSetLogout;
    }

    public String getDiaryBoardTodayTitle() {
        return diaryBoardTodayTitle;
    }


    


    public String getMissACruiseButton() {
        return missACruiseButton;
    }

    public String getAlertFunctionalityNotAvailableForCrew() {
        return alertFunctionalityNotAvailableForCrew;
    }

    public String getButtonLogin() {
        return buttonLogin;
    }

    public String getChatConversationRequestSent() {
        return chatConversationRequestSent;
    }


    public String getRestaurantBookingConfirmedTitle() {
        return restaurantBookingConfirmedTitle;
    }

    public String getShorexStart() {
        return shorexStart;
    }


    public String getAlertConfirmBookingShorex() {
        return alertConfirmBookingShorex;
    }

    public String getErrorpageSendMailForPasswordButton() {
        return errorpageSendMailForPasswordButton;
    }

    public String getRestaurantBookBabySubtitle() {
        return restaurantBookBabySubtitle;
    }

    public String getButtonShorexViewMore() {
        return buttonShorexViewMore;
    }

    public String getResturantAffluence() {
        return resturantAffluence;
    }

    public String getDiaryAshoreHeaderSubtitle() {
        return diaryAshoreHeaderSubtitle;
    }

    public String getShorexBookingAlertNoAvailabilityText() {
        return shorexBookingAlertNoAvailabilityText;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public String getCountryItalyDetails() {
        return countryItalyDetails;
    }

    public String getOvernight() {
        return overnight;
    }

    public String getAlertBookingStatusNoshow() {
        return alertBookingStatusNoshow;
    }

    public String getDiaryBoardNeedAReservation() {
        return diaryBoardNeedAReservation;
    }

    

    public String getInNavigationTo() {
        return inNavigationTo;
    }

    public String getAddNewContact() {
        return addNewContact;
    }

    public String getAlertRefusedPermissionCameraText() {
        return alertRefusedPermissionCameraText;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getChatConfUsername() {
        return chatConfUsername;
    }

    public String getRetry() {
        return retry;
    }

    public String getShorexBookingConfirmedPassengers() {
        return shorexBookingConfirmedPassengers;
    }

    public String getErrorpageSendMailForPasswordTitle() {
        return errorpageSendMailForPasswordTitle;
    }

    public String getDiaryBoardHighlight() {
        return diaryBoardHighlight;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public String getDiaryBoardClosed() {
        return diaryBoardClosed;
    }

    public String getWindKnots() {
        return windKnots;
    }

    public String getRestaurantOpen() {
        return restaurantOpen;
    }

    public String getYourProfileInternationalNumbersText() {
        return yourProfileInternationalNumbersText;
    }

    public String getErrorpageSendMailForPasswordText() {
        return errorpageSendMailForPasswordText;
    }

    public String getErrorpageLoyaltyActivationButton() {
        return errorpageLoyaltyActivationButton;
    }

    public String getShorexBookingSelectPassengersText() {
        return shorexBookingSelectPassengersText;
    }

    public String getMenuExcursion() {
        return menuExcursion;
    }

    public String getDiaryBoardReadMore() {
        return diaryBoardReadMore;
    }

    public String getDiaryBoardAfternoon() {
        return diaryBoardAfternoon;
    }

    public String getStartConversation() {
        return startConversation;
    }

    public String getDisplayNameIt() {
        return displayNameIt;
    }

    public String getErrorEmailPassword() {
        return errorEmailPassword;
    }

    public String getDiaryBoardLandInformation() {
        return diaryBoardLandInformation;
    }

    public String getChatContacts() {
        return chatContacts;
    }

    public String getDiaryBoardHeaderNoEvents() {
        return diaryBoardHeaderNoEvents;
    }

    public String getIfErrorAccured4You() {
        return ifErrorAccured4You;
    }

    public String getAllOnboardAt() {
        return allOnboardAt;
    }

    public String getMyexpensesDetailSurcharge() {
        return myexpensesDetailSurcharge;
    }

    public String getAlertBookingStatusWaitinglist() {
        return alertBookingStatusWaitinglist;
    }


    public String getMyexpensesOpenDetails() {
        return myexpensesOpenDetails;
    }

    public String getChatHomeText() {
        return chatHomeText;
    }

    public String getRestaurantClosed() {
        return restaurantClosed;
    }

    public String getCountrySweden() {
        return countrySweden;
    }

    public String getTotalEscursion() {
        return totalEscursion;
    }

    public String getShorexBookingConfirmedTitle() {
        return shorexBookingConfirmedTitle;
    }

    public String getChatAddContactsTitle() {
        return chatAddContactsTitle;
    }

    public String getDiaryBoardGroup() {
        return diaryBoardGroup;
    }

    public String getButtonRestaurantConfirm() {
        return buttonRestaurantConfirm;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBenefitsPrivilegesTitle() {
        return benefitsPrivilegesTitle;
    }

    public String getLabelFilters() {
        return labelFilters;
    }

    public String getTitleAppTermCond() {
        return titleAppTermCond;
    }

    public String getDiaryBoardActivitiesNotAvailableTitle() {
        return diaryBoardActivitiesNotAvailableTitle;
    }

    public String getAlertChangePassword() {
        return alertChangePassword;
    }

    public String getDepartureAt() {
        return departureAt;
    }

    public String getYourProfileGenderTitleMrs() {
        return yourProfileGenderTitleMrs;
    }



    public String getAlertLoginClubTitle() {
        return alertLoginClubTitle;
    }

    public String getCity() {
        return city;
    }

    public String getCostaCard() {
        return costaCard;
    }

    public String getChatRoomDenyRequestFriendshipAlertTitle() {
        return chatRoomDenyRequestFriendshipAlertTitle;
    }


    public String getRestaurantBookBaby() {
        return restaurantBookBaby;
    }

    public String getShorexBookingPaxYou() {
        return shorexBookingPaxYou;
    }

    public String getPersonTitle() {
        return personTitle;
    }

    public String getAlertGenericBuonFineTitle() {
        return alertGenericBuonFineTitle;
    }

    public String getAlertBookingStatusClosed() {
        return alertBookingStatusClosed;
    }

    public String getBookAgainShorex() {
        return bookAgainShorex;
    }

    public String getAlertAutologinErrorText() {
        return alertAutologinErrorText;
    }

    public String getSurname() {
        return surname;
    }


    public String getCountryUsa() {
        return countryUsa;
    }





    public String getRestaurantBookConfirmDay() {
        return restaurantBookConfirmDay;
    }

    public String getLanguageGerman() {
        return languageGerman;
    }

    public String getDayFriday() {
        return dayFriday;
    }

    public String getButtonResturantOpenMenu() {
        return buttonResturantOpenMenu;
    }

    public String getDiaryBoardExcursionFilterButtonOne() {
        return diaryBoardExcursionFilterButtonOne;
    }

    public String getShorexBookingTourGuideLanguage() {
        return shorexBookingTourGuideLanguage;
    }

    public String getRestaurantMenuPrice() {
        return restaurantMenuPrice;
    }

    public String getCountryFinland() {
        return countryFinland;
    }

    public String getAlertCancelBookingShorex() {
        return alertCancelBookingShorex;
    }

    
    public String getLightLoginFailedPreCruise() {
        return lightLoginFailedPreCruise;
    }

    public String getCountdownDays() {
        return countdownDays;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getRestaurantBookDay() {
        return restaurantBookDay;
    }

    public String getEvening() {
        return evening;
    }

    public String getExcursionTourDetailAvailableLanguages() {
        return excursionTourDetailAvailableLanguages;
    }

    public String getItineraryFallbackText() {
        return itineraryFallbackText;
    }

    public String getShorexBookingConfirmedTickets() {
        return shorexBookingConfirmedTickets;
    }

    public String getShorexBookingConfirmedTicketsless() {
        return shorexBookingConfirmedTicketsless;
    }


    public String getCountdownSeconds() {
        return countdownSeconds;
    }

    public String getAlertFutureCruiseOnboardText() {
        return alertFutureCruiseOnboardText;
    }

    public String getSuccesspageCheckOnboardRegistrationTitle() {
        return successpageCheckOnboardRegistrationTitle;
    }

    public String getChatConfNotNow() {
        return chatConfNotNow;
    }

    public String getDayWednesday() {
        return dayWednesday;
    }

    public String getAlertEmptyFieldsText() {
        return alertEmptyFieldsText;
    }

    public String getLanguageItalian() {
        return languageItalian;
    }

    public String getDiaryBoardActivitiesNotAvailableDescription() {
        return diaryBoardActivitiesNotAvailableDescription;
    }

    public String getButtonContinue() {
        return buttonContinue;
    }

    public String getDiaryItineraryButtonOtherDays() {
        return diaryItineraryButtonOtherDays;
    }

    public String getAlertShorexBookingNextDay() {
        return alertShorexBookingNextDay;
    }

    public String getDisplayNamePt() {
        return displayNamePt;
    }

    public String getLanguagePt() {
        return languagePt;
    }

    public String getCountryUkDetails() {
        return countryUkDetails;
    }

    public String getChatSearchTitleEmptySearch() {
        return chatSearchTitleEmptySearch;
    }

    public String getRestaurantInClosure() {
        return restaurantInClosure;
    }

    public String getTitleReturants() {
        return titleReturants;
    }

    public String getMenuDiarioDibordo() {
        return menuDiarioDibordo;
    }

    public String getShorexBookingConfirmedSubtitle() {
        return shorexBookingConfirmedSubtitle;
    }


    public String getCountryDenmark() {
        return countryDenmark;
    }

    public String getDiaryBoardFilterButton() {
        return diaryBoardFilterButton;
    }

    public String getEmailWelcome() {
        return emailWelcome;
    }

    public String getDegreeMin() {
        return degreeMin;
    }

    public String getErrorpageCheckOnboardRegistrationText() {
        return errorpageCheckOnboardRegistrationText;
    }


    public String getLinkTermsCostaClub() {
        return linkTermsCostaClub;
    }

    public String getChatRoomDenyRequestFriendshipAlertDescription() {
        return chatRoomDenyRequestFriendshipAlertDescription;
    }

    public String getAlertConfirmBookingShorexText() {
        return alertConfirmBookingShorexText;
    }


    public String getExcursionTourDetailDescription() {
        return excursionTourDetailDescription;
    }

    public String getMyAgendaHeaderNoAppointments() {
        return myAgendaHeaderNoAppointments;
    }

    public String getCountryOtherDetails() {
        return countryOtherDetails;
    }

    public String getIfErrorAccured() {
        return ifErrorAccured;
    }





    public String getMyexpensesFilterTitle() {
        return myexpensesFilterTitle;
    }

    public String getOk() {
        return ok;
    }


    public String getAlertCancelBookingRest() {
        return alertCancelBookingRest;
    }

    public String getAlertBff503ErrorText() {
        return alertBff503ErrorText;
    }

    public String getCountryGermanyDetails() {
        return countryGermanyDetails;
    }

    public String getButtonDeny() {
        return buttonDeny;
    }


    public String getChatConfMaxLetters() {
        return chatConfMaxLetters;
    }

    public String getAlertFunctionalityNotAvailableForAshore() {
        return alertFunctionalityNotAvailableForAshore;
    }

    public String getCountryNorway() {
        return countryNorway;
    }

    public String getAlertChatUnderageUserText() {
        return alertChatUnderageUserText;
    }

    

    public String getMyexpensesFiltersPersonName() {
        return myexpensesFiltersPersonName;
    }

    public String getLoadingButton() {
        return loadingButton;
    }

    public String getDiaryAshoreExcursionsSubtitle() {
        return diaryAshoreExcursionsSubtitle;
    }

    public String getNotificationLocalShorex() {
        return notificationLocalShorex;
    }

    public String getCountryAustriaDetails() {
        return countryAustriaDetails;
    }

    public String getAlertUpdateMandatory() {
        return alertUpdateMandatory;
    }

    public String getAlertCardnumberNotFound() {
        return alertCardnumberNotFound;
    }

    public String getAlertEditPrivacy() {
        return alertEditPrivacy;
    }

    public String getRestaurantBookChild() {
        return restaurantBookChild;
    }

    public String getViewDetailsShorex() {
        return viewDetailsShorex;
    }

    public String getTitleYourProfile() {
        return titleYourProfile;
    }

    public String getForgotPassword() {
        return forgotPassword;
    }

    public String getCountryFinlandDetails() {
        return countryFinlandDetails;
    }

    public String getCountryUsaDetails() {
        return countryUsaDetails;
    }

    public String getLinkCostaClubBenefits() {
        return linkCostaClubBenefits;
    }

    public String getTitleChatCall() {
        return titleChatCall;
    }

    public String getCountryNetherlandDetails() {
        return countryNetherlandDetails;
    }

    public String getAlertRefusedPermissionCancelButton() {
        return alertRefusedPermissionCancelButton;
    }

    public String getRestaurantBookingAlertNoAvailabilityText() {
        return restaurantBookingAlertNoAvailabilityText;
    }

    public String getAlertUpdateGoToStore() {
        return alertUpdateGoToStore;
    }



    public String getDiaryBoardOpenRestaurants() {
        return diaryBoardOpenRestaurants;
    }

    public String getPassword() {
        return password;
    }

    public String getIdentification() {
        return identification;
    }

    public String getTitleChangePassword() {
        return titleChangePassword;
    }

    public String getTiersPointsTo() {
        return tiersPointsTo;
    }

    public String getCountryAustralia() {
        return countryAustralia;
    }

    public String getProfilePointNotAvailable() {
        return profilePointNotAvailable;
    }

    public String getPickerDone() {
        return pickerDone;
    }

    public String getLabelToday() {
        return labelToday;
    }

    public String getTitleStartMessage() {
        return titleStartMessage;
    }

    public String getChatConfStep4Text() {
        return chatConfStep4Text;
    }

    public String getTitleExcursions() {
        return titleExcursions;
    }

    public String getFiltersTitle() {
        return filtersTitle;
    }

    public String getDiaryAshorePortInfo() {
        return diaryAshorePortInfo;
    }

    public String getTitleNewPasswordOk() {
        return titleNewPasswordOk;
    }

    public String getChatSearchUser() {
        return chatSearchUser;
    }

    public String getNight() {
        return night;
    }

    public String getAlertPasswordsOldPasswordNotCorrect() {
        return alertPasswordsOldPasswordNotCorrect;
    }

    public String getTitleJoinCostaClub() {
        return titleJoinCostaClub;
    }

    public String getDiaryBoardReleatedExperiences() {
        return diaryBoardReleatedExperiences;
    }

    public String getTextInternationalNumber() {
        return textInternationalNumber;
    }

    public String getMenuSetLoginTouchId() {
        return menuSetLoginTouchId;
    }

    public String getMorning() {
        return morning;
    }

    public String getShorexBookingCostTotal() {
        return shorexBookingCostTotal;
    }

    public String getNotificationLocalEvent() {
        return notificationLocalEvent;
    }

    public String getErrorPrefix() {
        return errorPrefix;
    }

    public String getTitleLanguage() {
        return titleLanguage;
    }

    public String getDiaryAshoreHeaderTitle() {
        return diaryAshoreHeaderTitle;
    }

    public String getCountryItaly() {
        return countryItaly;
    }

    public String getLabelBooked() {
        return labelBooked;
    }

    public String getDiaryBoardLand() {
        return diaryBoardLand;
    }

    public String getAlertEmailGiaRegistratoText() {
        return alertEmailGiaRegistratoText;
    }

    public String getCountryPortugalDetails() {
        return countryPortugalDetails;
    }

    public String getChatSendMessageFriendshipDeny() {
        return chatSendMessageFriendshipDeny;
    }

    public String getDiaryItineraryButton() {
        return diaryItineraryButton;
    }

    public String getTitleMyAgenda() {
        return titleMyAgenda;
    }

    public String getErrorNameSurnameRegex() {
        return errorNameSurnameRegex;
    }

    public String getRemindMeShorex() {
        return remindMeShorex;
    }

    public String getCountryAustria() {
        return countryAustria;
    }

    public String getDayWednesdayShort() {
        return dayWednesdayShort;
    }

    public String getLoginFailed() {
        return loginFailed;
    }

    public String getStartMessageTitle() {
        return startMessageTitle;
    }

    public String getAtSea() {
        return atSea;
    }

    public String getDialCabinNumber() {
        return dialCabinNumber;
    }

    public String getShorexBookingConfirmedTourLanguage() {
        return shorexBookingConfirmedTourLanguage;
    }

    public String getMyexpensesDetailReceiptCode() {
        return myexpensesDetailReceiptCode;
    }

    public String getRestaurantBookHour() {
        return restaurantBookHour;
    }

    public String getYourProfileGenderTitleMr() {
        return yourProfileGenderTitleMr;
    }

    public String getCountdownHours() {
        return countdownHours;
    }

    public String getAlertBffTimeoutErrorText() {
        return alertBffTimeoutErrorText;
    }

    public String getEmail() {
        return email;
    }

    public String getCompleteYourProfile() {
        return completeYourProfile;
    }

    public String getCountdownOverTitle() {
        return countdownOverTitle;
    }

    public String getAlertUtenteGiaRegistratoText() {
        return alertUtenteGiaRegistratoText;
    }

    public String getCountryFrencDetails() {
        return countryFrencDetails;
    }

    public String getErrorEmailAddress() {
        return errorEmailAddress;
    }

    public String getMyexpensesFiltersResultDescription() {
        return myexpensesFiltersResultDescription;
    }

    public String getMyAgendaHeaderAppointments() {
        return myAgendaHeaderAppointments;
    }

    public String getCruisingPoints() {
        return cruisingPoints;
    }

    public String getAlertChatDuplicatedNicknameText() {
        return alertChatDuplicatedNicknameText;
    }

    public String getCountrySpain() {
        return countrySpain;
    }

    public String getMenuResturant() {
        return menuResturant;
    }

    public String getMyexpensesDetailService() {
        return myexpensesDetailService;
    }

    public String getCountryFrenc() {
        return countryFrenc;
    }

    public String getChatCall() {
        return chatCall;
    }



    public String getMyexpensesFiltersTypology() {
        return myexpensesFiltersTypology;
    }

    public String getDecrMissReservation() {
        return decrMissReservation;
    }

    public String getAlertRefusedPermissionSettingsButton() {
        return alertRefusedPermissionSettingsButton;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getCall() {
        return call;
    }

    public String getDiaryBoardGroupFilter() {
        return diaryBoardGroupFilter;
    }

    public String getMyexpensesDetailDiscount() {
        return myexpensesDetailDiscount;
    }


    public String getDiaryBoardPaymentService() {
        return diaryBoardPaymentService;
    }

    public String getExcursionTourDetailGoodToKnow() {
        return excursionTourDetailGoodToKnow;
    }

    public String getTitleChatHomeScreen() {
        return titleChatHomeScreen;
    }

    public String getTo() {
        return to;
    }


    public String getNoBooking() {
        return noBooking;
    }

    public String getNotificationLocalRestaurant() {
        return notificationLocalRestaurant;
    }

    public String getCountry() {
        return country;
    }

    public String getDiaryAshoreOnboardSubtitle() {
        return diaryAshoreOnboardSubtitle;
    }

    public String getShorexBookingAcceptAndConfirm() {
        return shorexBookingAcceptAndConfirm;
    }

    public String getLanguageEnglish() {
        return languageEnglish;
    }

    public String getDiaryItineraryButtonTomorrow() {
        return diaryItineraryButtonTomorrow;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public String getChatSendMessageFriendshipRequest() {
        return chatSendMessageFriendshipRequest;
    }

    public String getChatActivate() {
        return chatActivate;
    }

    public String getExcursionFilterButton() {
        return excursionFilterButton;
    }

    public String getRestaurantHours() {
        return restaurantHours;
    }

    public String getDegreeMax() {
        return degreeMax;
    }


    public String getMenuSetClubTermCond() {
        return menuSetClubTermCond;
    }

    public String getLanguageIt() {
        return languageIt;
    }

    public String getCallContactCenter() {
        return callContactCenter;
    }

    public String getTitlePrivacyPolicy() {
        return titlePrivacyPolicy;
    }

    public String getShorexBookingRecapCancelText() {
        return shorexBookingRecapCancelText;
    }

    public String getCountrySwedenDetails() {
        return countrySwedenDetails;
    }

    public String getAlertFunctionalityNotAvailableForAshoreOnly() {
        return alertFunctionalityNotAvailableForAshoreOnly;
    }

    public String getChatConversationYesterday() {
        return chatConversationYesterday;
    }

    public String getChatSendMessageFriendshipAccepted() {
        return chatSendMessageFriendshipAccepted;
    }

    public String getCountryArgentina() {
        return countryArgentina;
    }

    public String getForgotPasswordEmailNotFoundTitle() {
        return forgotPasswordEmailNotFoundTitle;
    }

    public String getChatAddUserResearch() {
        return chatAddUserResearch;
    }

    public String getDiaryAshoreRestaurantsTitle() {
        return diaryAshoreRestaurantsTitle;
    }

    public String getLanguageSpanish() {
        return languageSpanish;
    }

    public String getMyexpensesCreditCards() {
        return myexpensesCreditCards;
    }

    public String getName() {
        return name;
    }

    public String getConfirmRegistrationTitle() {
        return confirmRegistrationTitle;
    }

    public String getMultiplePax() {
        return multiplePax;
    }

    public String getTextChatConfiguration() {
        return textChatConfiguration;
    }

    public String getInternationalNumber() {
        return internationalNumber;
    }

    public String getDiaryBoardBooked() {
        return diaryBoardBooked;
    }

    public String getCostaCardNumber() {
        return costaCardNumber;
    }

    public String getChatNotYetAllowed() {
        return chatNotYetAllowed;
    }

    public String getChatConversationRequestReceived() {
        return chatConversationRequestReceived;
    }

    public String getDayThursday() {
        return dayThursday;
    }

    public String getYesSendChat() {
        return yesSendChat;
    }

    public String getChatConfirmFriendshipTitle() {
        return chatConfirmFriendshipTitle;
    }

    public String getShow() {
        return show;
    }

    public String getPickerCancel() {
        return pickerCancel;
    }

    public String getTitlePrivacySet() {
        return titlePrivacySet;
    }

    public String getYourCostaClubHistory() {
        return yourCostaClubHistory;
    }

    public String getMyexpensesDetailTotalCharge() {
        return myexpensesDetailTotalCharge;
    }

    public String getTitleMyProfile() {
        return titleMyProfile;
    }

    public String getDataNotAvailable() {
        return dataNotAvailable;
    }

    public String getCountdownMinutes() {
        return countdownMinutes;
    }

    public String getNextCruisesDays() {
        return nextCruisesDays;
    }

    public String getArrivalToAt() {
        return arrivalToAt;
    }

    public String getCountdownOverMessage() {
        return countdownOverMessage;
    }

    public String getDayMonday() {
        return dayMonday;
    }

    public String getDaySaturday() {
        return daySaturday;
    }


    public String getChatHomeTitle() {
        return chatHomeTitle;
    }

    public String getTitleSetNewPassword() {
        return titleSetNewPassword;
    }

    public String getOnBoardPoints() {
        return onBoardPoints;
    }

    public String getYes() {
        return yes;
    }

    public String getCountryPortugal() {
        return countryPortugal;
    }

    public String getChatNotAllowed() {
        return chatNotAllowed;
    }

    public String getTextSetNewPassword() {
        return textSetNewPassword;
    }


    /**
     * Returns "shorex_tour_guide_lang" when the key is missing.
     */
    public String getShorexTourGuideLang() {
        return shorexTourGuideLang != null ? shorexTourGuideLang : "shorex_tour_guide_lang";
    }

    public String getExcursionTourDetailHours() {
        return excursionTourDetailHours;
    }

    public String getAppTermsConditions() {
        return appTermsConditions;
    }

    public String getValidPoints() {
        return validPoints;
    }

    public String getChatConfStep3Text() {
        return chatConfStep3Text;
    }

    public String getLanguageFr() {
        return languageFr;
    }

    public String getViewAllActivities() {
        return viewAllActivities;
    }

    public String getMyexpensesTotalDetailBalance() {
        return myexpensesTotalDetailBalance;
    }

    public String getSoldOutShorex() {
        return soldOutShorex;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getRestaurantBookChildSubtitle() {
        return restaurantBookChildSubtitle;
    }


    public String getRestaurantAssignedTime() {
        return restaurantAssignedTime;
    }

    public String getConfirmRegistrationText() {
        return confirmRegistrationText;
    }

    public String getTitleForgotPassword() {
        return titleForgotPassword;
    }

    public String getMyexpensesTitle() {
        return myexpensesTitle;
    }

    public String getDiaryBoardServiceInfo() {
        return diaryBoardServiceInfo;
    }

    public String getFiltersReset() {
        return filtersReset;
    }

    public String getMyexpensesNoExpenses() {
        return myexpensesNoExpenses;
    }

    public String getLanguageEn() {
        return languageEn;
    }


    public String getLanguageEs() {
        return languageEs;
    }


    public String getDiaryBoardDiscoverOffers() {
        return diaryBoardDiscoverOffers;
    }

    public String getCountrySpainDetails() {
        return countrySpainDetails;
    }

    public String getLanguageDe() {
        return languageDe;
    }


    public String getDiaryAshoreCostaclubTitle() {
        return diaryAshoreCostaclubTitle;
    }

    public String getJoinCostaClubBenefits() {
        return joinCostaClubBenefits;
    }

    public String getDiaryBoardOnboard() {
        return diaryBoardOnboard;
    }

    public String getAlertLoginForNonLoyalty() {
        return alertLoginForNonLoyalty;
    }

    public String getRestaurantBookConfirmPeople() {
        return restaurantBookConfirmPeople;
    }

    public String getCountryAustraliaDetails() {
        return countryAustraliaDetails;
    }

    public String getProfileBookingNumber() {
        return profileBookingNumber;
    }

    public String getShorexBookingTitlex() {
        return shorexBookingTitlex;
    }

    public String getDiaryAshoreExcursionsTitle() {
        return diaryAshoreExcursionsTitle;
    }



    public String getCountryNetherland() {
        return countryNetherland;
    }

    public String getTitleSettings() {
        return titleSettings;
    }

    public String getPhone() {
        return phone;
    }

    public String getExcursionTourDetailWhatToDo() {
        return excursionTourDetailWhatToDo;
    }

    public String getDiaryBoardAshoreExcursionsButton() {
        return diaryBoardAshoreExcursionsButton;
    }

    public String getForgotPasswordCardNotFoundTitle() {
        return forgotPasswordCardNotFoundTitle;
    }

    public String getDayMondayShort() {
        return dayMondayShort;
    }

    public String getDaySaturdayShort() {
        return daySaturdayShort;
    }

    public String getButtonShorexConfirm() {
        return buttonShorexConfirm;
    }

    public String getAlertBffGenericErrorText() {
        return alertBffGenericErrorText;
    }

    public String getTitleChatConfiguration() {
        return titleChatConfiguration;
    }

    public String getAlertFunctionalityNotAvailableForShipOnly() {
        return alertFunctionalityNotAvailableForShipOnly;
    }

    public String getDayTuesdayShort() {
        return dayTuesdayShort;
    }

    public String getShorexDuration() {
        return shorexDuration;
    }

    public String getRestaurantBookingTablesNote() {
        return restaurantBookingTablesNote;
    }

    public String getTitleClubTermCond() {
        return titleClubTermCond;
    }

    public String getMyexpensesTotalDetailSettlementName() {
        return myexpensesTotalDetailSettlementName;
    }

    public String getChatChat() {
        return chatChat;
    }

    public String getTitleWeather() {
        return titleWeather;
    }

    public String getShorexBookingThreeToThirteen() {
        return shorexBookingThreeToThirteen;
    }

    public String getButtonCostaClubLogin() {
        return buttonCostaClubLogin;
    }

    public String getShorexBookingAdult() {
        return shorexBookingAdult;
    }

    public String getChatPrivateAccount() {
        return chatPrivateAccount;
    }

    public String getDiaryAshoreRestaurantsCta() {
        return diaryAshoreRestaurantsCta;
    }

    public String getErrorpageCheckOnboardRegistrationTitle() {
        return errorpageCheckOnboardRegistrationTitle;
    }

    public String getOtherPoints() {
        return otherPoints;
    }

    public String getAlertEmptyFieldsTextEscursion() {
        return alertEmptyFieldsTextEscursion;
    }

    public String getHelp() {
        return help;
    }


    public String getConfirmNewPassword() {
        return confirmNewPassword;
    }

    public String getNewMember() {
        return newMember;
    }

    public String getStreeNumber() {
        return streeNumber;
    }


    public String getAlertShorexBookingCurrentDay() {
        return alertShorexBookingCurrentDay;
    }

    public String getDayTuesday() {
        return dayTuesday;
    }


    public String getDiaryBoardHighlightFilterDescription() {
        return diaryBoardHighlightFilterDescription;
    }

    public String getDiaryBoardAshoreExcursionsDescription() {
        return diaryBoardAshoreExcursionsDescription;
    }

    public String getButtonSignUpAccept() {
        return buttonSignUpAccept;
    }

    public String getTitleRestaurantBookingConfirmed() {
        return titleRestaurantBookingConfirmed;
    }


    public String getChatUsername() {
        return chatUsername;
    }

    public String getMyAgendaMitoEmpty() {
        return myAgendaMitoEmpty;
    }

    public String getDiaryBoardGroupFilterDescription() {
        return diaryBoardGroupFilterDescription;
    }

    public String getLightLoginFailedPreCruiseText() {
        return lightLoginFailedPreCruiseText;
    }

    public String getAlertEditProfile() {
        return alertEditProfile;
    }

    public String getErrorpageLoyaltyActivationText() {
        return errorpageLoyaltyActivationText;
    }

    public String getDiaryAshoreCostaclubSubtitle() {
        return diaryAshoreCostaclubSubtitle;
    }

    public String getCountrySwissDetails() {
        return countrySwissDetails;
    }

    public String getDaySunday() {
        return daySunday;
    }

    public String getDayFridayShort() {
        return dayFridayShort;
    }

    public String getDiaryBoardMorning() {
        return diaryBoardMorning;
    }

    public String getButtonSendForgotPasswordPreCruise() {
        return buttonSendForgotPasswordPreCruise;
    }

    public String getFrom() {
        return from;
    }

    public String getDrinkExcluded() {
        return drinkExcluded;
    }


    public String getMyAgendaDayByDay() {
        return myAgendaDayByDay;
    }

    public String getButtonShorexBookNow() {
        return buttonShorexBookNow;
    }

    public String getCountryArgentinaDetails() {
        return countryArgentinaDetails;
    }

    public String getMyAgendaBus() {
        return myAgendaBus;
    }

    public String getButtonRetry() {
        return buttonRetry;
    }

    public String getAlertRefusedPermissionGalleryText() {
        return alertRefusedPermissionGalleryText;
    }

    public String getMyexpensesTotalExpenses() {
        return myexpensesTotalExpenses;
    }

    public String getAlertUpdateOptional() {
        return alertUpdateOptional;
    }

    public String getAlertUpdateOptionalWithDate() {
        return alertUpdateOptionalWithDate;
    }

    /**
     * This overwrites the parsed text on this instance only. A later parse into a new Dictionary
     * restores whatever the server sends.
     */
    public void setAlertUpdateOptionalWithDate(String alertUpdateOptionalWithDate) {
        this.alertUpdateOptionalWithDate = alertUpdateOptionalWithDate;
    }

    public String getButtonSaveAndUpdate() {
        return buttonSaveAndUpdate;
    }

    public String getAlertButtonRecuperaPassword() {
        return alertButtonRecuperaPassword;
    }

    public String getButtonEnter() {
        return buttonEnter;
    }


    public String getChatCostaContacts() {
        return chatCostaContacts;
    }

    public String getCountryBrasil() {
        return countryBrasil;
    }

    public String getCancelChat() {
        return cancelChat;
    }

    public String getSuccesspageCheckOnboardRegistrationText() {
        return successpageCheckOnboardRegistrationText;
    }

    public String getDeparture() {
        return departure;
    }

    public String getProfileCostaCardNumber() {
        return profileCostaCardNumber;
    }

    public String getLanguagePortuguese() {
        return languagePortuguese;
    }

    public String getExcursionsAdultPrice() {
        return excursionsAdultPrice;
    }

    /**
     * Returns "alert_function_onboard_text" when missing. The title getter for the same alert has
     * no fallback.
     */
    public String getAlertFunctionOnboardText() {
        return alertFunctionOnboardText != null ? alertFunctionOnboardText : "alert_function_onboard_text";
    }


    public String getShorexBookingSelectPassengers() {
        return shorexBookingSelectPassengers;
    }

    public String getMyexpensesTotalDetailDescription() {
        return myexpensesTotalDetailDescription;
    }

    public String getEmailInsertEmailText() {
        return emailInsertEmailText;
    }


    public String getMissACruiseText() {
        return missACruiseText;
    }

    public String getMenuSetContactUs() {
        return menuSetContactUs;
    }

    public String getExcursionLegendTitle() {
        return excursionLegendTitle;
    }

    public String getStartMessageText() {
        return startMessageText;
    }

    public String getChatUnderageNoFriends() {
        return chatUnderageNoFriends;
    }


    public String getNotificationNextEventMessage() {
        return notificationNextEventMessage;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public String getErrorpageLoyaltyActivationTitle() {
        return errorpageLoyaltyActivationTitle;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getTextForgotPasswordOnBoard() {
        return textForgotPasswordOnBoard;
    }

    public String getAlertCancelBookingRestText() {
        return alertCancelBookingRestText;
    }

    public String getTitleCostaClubLogin() {
        return titleCostaClubLogin;
    }

    public String getDaySundayShort() {
        return daySundayShort;
    }

    public String getRestaurantBookConfirmHour() {
        return restaurantBookConfirmHour;
    }

    public String getShorexBookingChild() {
        return shorexBookingChild;
    }

    public String getCountryGermany() {
        return countryGermany;
    }

    public String getErrorpageWelcomeText() {
        return errorpageWelcomeText;
    }

    public String getTitleCruiseNavigator() {
        return titleCruiseNavigator;
    }

    public String getAfternoon() {
        return afternoon;
    }

    public String getLabelTomorrow() {
        return labelTomorrow;
    }

    public String getRestaurantBookingConfirmedNote() {
        return restaurantBookingConfirmedNote;
    }

    public String getCountryBrasilDetails() {
        return countryBrasilDetails;
    }

    public String getShorexLevel() {
        return shorexLevel;
    }

    public String getTitleCostaClubCard() {
        return titleCostaClubCard;
    }

    public String getExcursionTourDetailCode() {
        return excursionTourDetailCode;
    }

    public String getRestaurantBookingDesc() {
        return restaurantBookingDesc;
    }

    public String getMyAgendaMeetingPlace() {
        return myAgendaMeetingPlace;
    }





    public String getItineraryInformationNotAvailable() {
        return itineraryInformationNotAvailable;
    }

    public String getTitleCostaClubLoginV2() {
        return titleCostaClubLoginV2;
    }

    public String getTitleLoginLightPreCruiseV2() {
        return titleLoginLightPreCruiseV2;
    }

    public String getTitleLoginLightOnboardV2() {
        return titleLoginLightOnboardV2;
    }

    public String getTitleJoinCostaClubV2() {
        return titleJoinCostaClubV2;
    }

    public String getRegistrationTitleStep() {
        return registrationTitleStep;
    }


    public String getTitleCostaQuality() {
        return titleCostaQuality;
    }


    public String getExcursionTourDetailCostaQualityButton() {
        return excursionTourDetailCostaQualityButton;
    }

    /**
     * Replaces the excursion quality button text after parsing; every reader sharing this object
     * sees the new value.
     */
    public void setExcursionTourDetailCostaQualityButton(String excursionTourDetailCostaQualityButton) {
        this.excursionTourDetailCostaQualityButton = excursionTourDetailCostaQualityButton;
    }



    public String getExcursion_tour_detail_categories() {
        return excursion_tour_detail_categories;
    }

    public String getItineraryBookedExcursionOpenButton() {
        return itineraryBookedExcursionOpenButton;
    }

    public String getItineraryBookedExcursionTitle() {
        return itineraryBookedExcursionTitle;
    }

    public String getItineraryRecommendedEcursionTitle() {
        return itineraryRecommendedEcursionTitle;
    }

    public String getItineraryRecommendedExcursionListTitle() {
        return itineraryRecommendedExcursionListTitle;
    }

    public String getItineraryRecommendedExcursionForYouLabel() {
        return itineraryRecommendedExcursionForYouLabel;
    }

    public String getGalleryRotateLabel() {
        return galleryRotateLabel;
    }

    /**
     * One of the two gallery setters; a null argument makes getGalleryRotateLabel() return null.
     */
    public void setGalleryRotateLabel(String galleryRotateLabel) {
        this.galleryRotateLabel = galleryRotateLabel;
    }

    public String getGalleryPhotosLabel() {
        return galleryPhotosLabel;
    }

    /**
     * Replaces the gallery photos label; getGalleryPhotosLabel() has no fallback, so setting null
     * shows through.
     */
    public void setGalleryPhotosLabel(String galleryPhotosLabel) {
        this.galleryPhotosLabel = galleryPhotosLabel;
    }

    public String getBookingSelectPeoplePrefix() {
        return bookingSelectPeoplePrefix;
    }



    public String getBookingSelectPeopleMiddle() {
        return bookingSelectPeopleMiddle;
    }


    public String getBookingSelectPeopleSuffix() {
        return bookingSelectPeopleSuffix;
    }


    public String getRestaurantBookingSelectDay() {
        return restaurantBookingSelectDay;
    }


    public String getRestaurantBookingSelectTime() {
        return restaurantBookingSelectTime;
    }


    public String getRestaurantBookingReferenceDeskNote() {
        return restaurantBookingReferenceDeskNote;
    }


    public String getRestaurantBookingConfirmTicketDesk() {
        return restaurantBookingConfirmTicketDesk;
    }


    public String getBookingConfirmedAgendaButton() {
        return bookingConfirmedAgendaButton;
    }


    public String getBookingSelectAllPeople() {
        return bookingSelectAllPeople;
    }


    public String getExcursionBookingConfirmedTitle() {
        return excursionBookingConfirmedTitle;
    }


    public String getShorexBookingConfirmedDdbNote() {
        return shorexBookingConfirmedDdbNote;
    }


    public String getShorexBookingConfirmedNote() {
        return shorexBookingConfirmedNote;
    }


    public String getShorexBookingReferenceDeskNote() {
        return shorexBookingReferenceDeskNote;
    }


    public String getRestaurantNotCrowded() {
        return restaurantNotCrowded;
    }

    public String getRestaurantCrowded() {
        return restaurantCrowded;
    }

    public String getRestaurantMediumCrowded() {
        return restaurantMediumCrowded;
    }

    /**
     * Falls back to the key text "chat_home_title_not_connected", so a chat header always has a
     * non-null title in this state.
     */
    public String getChatHomeTitleNotConnected() {
        return chatHomeTitleNotConnected != null ? chatHomeTitleNotConnected : "chat_home_title_not_connected";
    }

    public String getChatHomeTitleConnected() {
        return chatHomeTitleConnected != null ? chatHomeTitleConnected : "chat_home_title_connected";
    }


    public String getDiaryBoardMandatory() {
        return diaryBoardMandatory;
    }




    /**
     * Returns "alert_app_exit_text" when missing; this text pairs with the literal-backed yes and
     * no buttons below.
     */
    public String getAlertAppExitText() {
        return alertAppExitText != null ? alertAppExitText : "alert_app_exit_text";
    }

    public String getAlertAppExitYes() {
        return alertAppExitYes != null ? alertAppExitYes : "Si";
    }

    public String getAlertAppExitNo() {
        return alertAppExitNo != null ? alertAppExitNo : "No";
    }

    public String getTabBarMoreButton() {
        return tabBarMoreButton;
    }


    public String getRestaurantAssigned() {
        return restaurantAssigned;
    }

    /**
     * When the key is missing, returns "restaurant_assigned_details_table", so a table row shows
     * the raw key rather than null.
     */
    public String getRestaurantAssignedDetailsTable() {
        return restaurantAssignedDetailsTable != null ? restaurantAssignedDetailsTable : "restaurant_assigned_details_table";
    }

    public String getRestaurantAssignedDetailsTurn() {
        return restaurantAssignedDetailsTurn != null ? restaurantAssignedDetailsTurn : "restaurant_assigned_details_turn";
    }


    public String getMyexpensesOnboardCredits() {
        return myexpensesOnboardCredits;
    }

    public String getMyexpensesDailySettlement() {
        return myexpensesDailySettlement;
    }

    public String getMyexpensesFooterBalance() {
        return myexpensesFooterBalance;
    }

    public String getMyexpensesFooterCredit() {
        return myexpensesFooterCredit;
    }

    /**
     * Returns the key string when missing, even though the field name differs from that key.
     */
    public String getMyexpensesFooterDownload_pdf() {
        return myexpensesFooterDownload_pdf != null ? myexpensesFooterDownload_pdf : "myexpenses_footer_download_pdf";
    }

    public String getMyexpensesDownloadPdfFinishedToast() {
        return myexpensesDownloadPdfFinishedToast != null ? myexpensesDownloadPdfFinishedToast : "myexpenses_download_pdf_finished_toast";
    }



    public String getAlertMyexpensesDownloadPdfPermissionText() {
        return alertMyexpensesDownloadPdfPermissionText != null ? alertMyexpensesDownloadPdfPermissionText : "alert_myexpenses_download_pdf_permission_text";
    }

    /**
     * The field for this getter is declared further down; a missing key returns
     * "alert_deck_plan_permissions_text".
     */
    public String getAlertDeckPlanPermissionsText() {
        return alertDeckPlanPermissionsText != null ? alertDeckPlanPermissionsText : "alert_deck_plan_permissions_text";
    }


    /**
     * The i_packages_* getters are named "geti" plus the field name, so they start with a
     * lower-case i after "get". Almost all of them fall back to their key strings.
     */
    @Json(name = "i_packages_free_sites")
    private String iPackagesFreeSites;

    public String getAlertIPackagesActivateOtherDeviceText() {
        return alertIPackagesActivateOtherDeviceText != null ? alertIPackagesActivateOtherDeviceText : "alert_i_packages_activate_other_device_text";
    }

    /**
     * Returns "i_packages_free_sites" when missing.
     */
    public String getiPackagesFreeSites() {
        return iPackagesFreeSites != null ? iPackagesFreeSites : "i_packages_free_sites";
    }

    @Json(name = "alert_i_packages_activate_other_device_text")
    private String alertIPackagesActivateOtherDeviceText;

    /**
     * The field name lower-cases "battery" after "alert". Its getter falls back to the fixed
     * literal "Alert" rather than to the key.
     */
    @Json(name = "alert_battery_optimization_text")
    private String alertbatteryOptimizationText;

    public String getiPackagesDetailTitle() {
        return iPackagesDetailTitle != null ? iPackagesDetailTitle : "i_packages_detail_title";
    }

    @Json(name = "i_packages_detail_title")
    private String iPackagesDetailTitle;

    @Json(name = "i_packages_detail_start_surfing_button")
    private String iPackagesDetailStartSurfinButton;

    public String getiPackagesDetailStartSurfinButton() {
        return iPackagesDetailStartSurfinButton != null ? iPackagesDetailStartSurfinButton : "i_packages_detail_start_surfing_button";
    }

    /**
     * The fallback here is the key "i_packages_detail_available", not the longer field name
     * iPackagesDetailTimeStillAvailable.
     */
    public String getiPackagesDetailTimeStillAvailable() {
        return iPackagesDetailTimeStillAvailable != null ? iPackagesDetailTimeStillAvailable : "i_packages_detail_available";

    }

    @Json(name = "i_packages_detail_available")
    private String iPackagesDetailTimeStillAvailable;

    /**
     * The footer of the package detail screen uses four giga keys (upgrade label and button,
     * out-of-giga label and button) and a plain upgrade label and button pair. All six fall back
     * to their keys.
     */
    public String getiPackagesDetailFooterUpgradeGigaLabel() {
        return iPackagesDetailFooterUpgradeGigaLabel != null ? iPackagesDetailFooterUpgradeGigaLabel : "i_packages_detail_footer_upgrade_giga_label";
    }

    @Json(name = "i_packages_detail_footer_upgrade_giga_label")
    private String iPackagesDetailFooterUpgradeGigaLabel;

    public String getiPackagesDetailFooterUpgradeGigaButton() {
        return iPackagesDetailFooterUpgradeGigaButton != null ? iPackagesDetailFooterUpgradeGigaButton : "i_packages_detail_footer_upgrade_giga_button";
    }

    @Json(name = "i_packages_detail_footer_upgrade_giga_button")
    private String iPackagesDetailFooterUpgradeGigaButton;

    public String getiPackagesDetailFooterOutOfGigaLabel() {
        return iPackagesDetailFooterOutOfGigaLabel != null ? iPackagesDetailFooterOutOfGigaLabel : "i_packages_detail_footer_out_of_giga_label";
    }

    @Json(name = "i_packages_detail_footer_out_of_giga_label")
    private String iPackagesDetailFooterOutOfGigaLabel;

    public String getiPackagesDetailFooterOutOfGigaButton() {
        return iPackagesDetailFooterOutOfGigaButton != null ? iPackagesDetailFooterOutOfGigaButton : "i_packages_detail_footer_out_of_giga_button";
    }

    @Json(name = "i_packages_detail_footer_out_of_giga_button")
    private String iPackagesDetailFooterOutOfGigaButton;

    public String getiPackagesDetailFooterUpgradeLabel() {
        return iPackagesDetailFooterUpgradeLabel != null ? iPackagesDetailFooterUpgradeLabel : "i_packages_detail_footer_upgrade_label";
    }

    public String getiPackagesDetailFooterUpgradeButton() {
        return iPackagesDetailFooterUpgradeButton != null ? iPackagesDetailFooterUpgradeButton : "i_packages_detail_footer_upgrade_button";
    }

    @Json(name = "i_packages_detail_footer_upgrade_label")
    private String iPackagesDetailFooterUpgradeLabel;

    @Json(name = "i_packages_detail_footer_upgrade_button")
    private String iPackagesDetailFooterUpgradeButton;

    /**
     * The detail status keys cover a status label, an active label with info, and a not-active
     * label with info. Each of the five falls back to its own key.
     */
    public String getiPackagesDetailStatus() {
        return iPackagesDetailStatus != null ? iPackagesDetailStatus: "i_packages_detail_status";
    }

    @Json(name = "i_packages_detail_status")
    private String iPackagesDetailStatus;

    public String getiPackagesDetailStatusActive() {
        return iPackagesDetailStatusActive != null ? iPackagesDetailStatusActive : "i_packages_detail_status_active";
    }

    @Json(name = "i_packages_detail_status_active")
    private String iPackagesDetailStatusActive;

    public String getiPackagesDetailStatusActiveInfo() {
        return iPackagesDetailStatusActiveInfo != null ? iPackagesDetailStatusActiveInfo : "i_packages_detail_status_active_info" ;
    }

    @Json(name = "i_packages_detail_status_active_info")
    private String iPackagesDetailStatusActiveInfo;

    public String getiPackagesDetailStatusNotActive() {
        return iPackagesDetailStatusNotActive != null ? iPackagesDetailStatusNotActive : "i_packages_detail_status_not_active";
    }

    @Json(name = "i_packages_detail_status_not_active")
    private String iPackagesDetailStatusNotActive;

    public String getiPackagesDetailStatusNotActiveInfo() {
        return iPackagesDetailStatusNotActiveInfo != null ? iPackagesDetailStatusNotActiveInfo : "i_packages_detail_status_not_active_info";
    }

    @Json(name = "i_packages_detail_status_not_active_info")
    private String iPackagesDetailStatusNotActiveInfo;

    /**
     * Returns "i_packages_detail_info_consumption_text" when missing.
     */
    public String getiPackagesDetailInfoConsumptionText() {
        return iPackagesDetailInfoConsumptionText != null ? iPackagesDetailInfoConsumptionText : "i_packages_detail_info_consumption_text";
    }

    @Json(name = "i_packages_detail_info_consumption_text")
    private String iPackagesDetailInfoConsumptionText;


    /**
     * The booking-screen keys for title, pre-booked, pre-purchased, terms, activate and
     * about-to-buy each fall back to their own key.
     */
    public String getiPackagesBookingTitle() {
        return iPackagesBookingTitle != null ? iPackagesBookingTitle : "i_packages_booking_title" ;
    }

    @Json(name = "i_packages_booking_title")
    private String iPackagesBookingTitle;

    public String getiPackagesBookingPreBooked() {
        return iPackagesBookingPreBooked != null ? iPackagesBookingPreBooked : "i_packages_booking_pre_booked";
    }

    @Json(name = "i_packages_booking_pre_booked")
    private String iPackagesBookingPreBooked;

    public String getiPackagesBookingPrePurchased() {
        return iPackagesBookingPrePurchased != null ? iPackagesBookingPrePurchased : "i_packages_booking_pre_purchased";
    }

    @Json(name = "i_packages_booking_pre_purchased")
    private String iPackagesBookingPrePurchased;

    public String getiPackagesBookingTermsConditions() {
        return iPackagesBookingTermsConditions != null ? iPackagesBookingTermsConditions : "i_packages_booking_terms_conditions";
    }

    @Json(name = "i_packages_booking_terms_conditions")
    private String iPackagesBookingTermsConditions;

    public String getiPackagesBookingActivate() {
        return iPackagesBookingActivate != null ? iPackagesBookingActivate : "i_packages_booking_activate";
    }

    @Json(name = "i_packages_booking_activate")
    private String iPackagesBookingActivate;


    public String getiPackagesBookingAboutToBuy() {
        return iPackagesBookingAboutToBuy != null ? iPackagesBookingAboutToBuy : "i_packages_booking_about_to_buy";
    }

    @Json(name = "i_packages_booking_about_to_buy")
    private String iPackagesBookingAboutToBuy;

    /**
     * Returns "i_packages_booking_three_euro" when missing; the text itself comes only from the
     * server.
     */
    public String getiPackagesBookingThreeEuro() {
        return iPackagesBookingThreeEuro != null ? iPackagesBookingThreeEuro : "i_packages_booking_three_euro";
    }

    @Json(name = "i_packages_booking_three_euro")
    private String iPackagesBookingThreeEuro;

    /**
     * The field name drops the key's "alert_" prefix. The fallback is still the full key,
     * "alert_i_packages_booking".
     */
    public String getiPackagesBooking() {
        return iPackagesBooking != null ? iPackagesBooking : "alert_i_packages_booking";
    }

    @Json(name = "alert_i_packages_booking")
    private String iPackagesBooking;

    /**
     * Returns "alert_i_packages_booking_text" when missing, matching the full key rather than the
     * field name.
     */
    public String getiPackagesBookingText() {
        return iPackagesBookingText != null ? iPackagesBookingText : "alert_i_packages_booking_text";
    }

    @Json(name = "alert_i_packages_booking_text")
    private String iPackagesBookingText;

    /**
     * The voucher title and number getters fall back to their keys.
     */
    public String getiPackagesVoucherTitle() {
        return iPackagesVoucherTitle != null ? iPackagesVoucherTitle : "i_packages_voucher_title";
    }

    @Json(name = "i_packages_voucher_title")
    private String iPackagesVoucherTitle;

    public String getiPackagesVoucherNumber() {
        return iPackagesVoucherNumber != null ? iPackagesVoucherNumber : "i_packages_voucher_number";
    }

    @Json(name = "i_packages_voucher_number")
    private String iPackagesVoucherNumber;

    /**
     * The field for this getter is declared a few members below. A missing key returns
     * "i_packages_voucher_activate_button".
     */
    public String getiPackagesVoucherActivateButton() {
        return iPackagesVoucherActivateButton!= null ? iPackagesVoucherActivateButton : "i_packages_voucher_activate_button";
    }


    /**
     * Returns "i_packages_detail_used" when missing.
     */
    public String getiPackagesDetailUsed() {
        return iPackagesDetailUsed != null ? iPackagesDetailUsed : "i_packages_detail_used";
    }

    @Json(name = "i_packages_detail_used")
    private String iPackagesDetailUsed;


    @Json(name = "i_packages_voucher_activate_button")
    private String iPackagesVoucherActivateButton;

    /**
     * The JSON key is "countdown_swipe", but getCountdownSwipe() falls back to "countdownSwipe".
     * The fallback text therefore differs from the key.
     */
    @Json(name = "countdown_swipe")
    private String countdownSwipe;

    /**
     * Returns the literal "Alert" when the key is missing.
     */
    public String getAlertbatteryOptimizationText() {
        return alertbatteryOptimizationText != null ? alertbatteryOptimizationText : "Alert";
    }

    @Json(name = "alert_deck_plan_permissions_text")
    private String alertDeckPlanPermissionsText;

    /**
     * The fallback is a fixed literal instead of the key, so a missing key still yields readable
     * button text.
     */
    public String getDoNotShowItAgainButton() {
        return doNotShowItAgainButton != null ? doNotShowItAgainButton : "Non visualizzare pi\u00f9";
    }


    public String getMenuSetPrivacySet() {
        return menuSetPrivacySet;
    }


    /**
     * Returns "" when the key is missing. Callers cannot distinguish an absent key from an empty
     * value.
     */
    public String getMyAgendaGroup() {
        return myAgendaGroup !=null ? myAgendaGroup :"";
    }

    /**
     * Returns "i_packages_list_title", the full key, when missing, although the field and getter
     * drop the prefix.
     */
    public String getPackagesListTitle() {
        return packagesListTitle != null ?  packagesListTitle : "i_packages_list_title";
    }

    public String getPackagesListSubtitle() {
        return packagesListSubtitle != null ?  packagesListSubtitle : "i_packages_list_subtitle";
    }

    /**
     * Reads the snake_case field and returns "i_packages_prebooked_activate_button" when it is
     * null.
     */
    public String getPackagesPreBookedActivateButton() {
        return i_packages_prebooked_activate_button != null ?  i_packages_prebooked_activate_button : "i_packages_prebooked_activate_button";
    }

    public String getPackagesPrePurchasedActivateButton() {
        return i_packages_prepurchased_activate_button != null ?  i_packages_prepurchased_activate_button : "i_packages_prepurchased_activate_button";
    }

    public String getBookingNumberNotLongerValid() {
        return bookingNumberNotLongerValid;
    }

    public String getCountryDenmarkDetails() {
        return countryDenmarkDetails;
    }

    public String getButtonSendForgotPasswordOnBoard() {
        return buttonSendForgotPasswordOnBoard;
    }

    public String getCountryPaoDetails() {
        return countryPaoDetails;
    }

    public String getMyAgendaPackages() {
        return myAgendaPackages;
    }

    public String getShorexBookingExcursionSoldOut() {
        return shorexBookingExcursionSoldOut;
    }

    public String getChatConfStep2Text() {
        return chatConfStep2Text;
    }

    public String getDynamicWelcomeMessage() {
        return dynamicWelcomeMessage;
    }

    public String getTitleLoginLightOnBoard() {
        return titleLoginLightOnBoard;
    }

    public String getErrorpageCheckOnboardRegistrationButton() {
        return errorpageCheckOnboardRegistrationButton;
    }

    public String getDisplayNameDe() {
        return displayNameDe;
    }

    public String getDayThursdayShort() {
        return dayThursdayShort;
    }

    public String getAlertGenericTitle() {
        return alertGenericTitle;
    }

    public String getMenuSetProfileInfo() {
        return menuSetProfileInfo;
    }

    public String getButtonResturantBookNow() {
        return buttonResturantBookNow;
    }

    public String getCountrySwiss() {
        return countrySwiss;
    }

    public String getShorexStartHour() {
        return shorexStartHour;
    }

    /**
     * Returns "shorex_start_hour_not_available" when the key is absent.
     */
    public String getShorexStartHourNotAvailable() {
        return shorexStartHourNotAvailable != null ? shorexStartHourNotAvailable : "shorex_start_hour_not_available";
    }

    public String getShorexAgendaStartHour() {
        return shorexAgendaStartHour;
    }

    public String getDiaryBoardYourExcursions() {
        return diaryBoardYourExcursions;
    }

    public String getHistoricalPoints() {
        return historicalPoints;
    }

    public String getCountryNorwayDetails() {
        return countryNorwayDetails;
    }

    public String getShorexBookingTerms() {
        return shorexBookingTerms;
    }

    public String getMyexpensesTotalDetailTitle() {
        return myexpensesTotalDetailTitle;
    }

    public String getDiaryBoardFilterButtonOne() {
        return diaryBoardFilterButtonOne;
    }

    public String getShorexBookingStartHour() {
        return shorexBookingStartHour;
    }

    public String getAlertRefusedPermissionContactsText() {
        return alertRefusedPermissionContactsText;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getTitleContactUs() {
        return titleContactUs;
    }

    public String getCountryBelgium() {
        return countryBelgium;
    }

    public String getMyexpensesInitialDeposit() {
        return myexpensesInitialDeposit;
    }

    public String getErrorpageWelcomeButton() {
        return errorpageWelcomeButton;
    }

    public String getChoseAPhoto() {
        return choseAPhoto;
    }

    public String getButtonChatEnabled() {
        return buttonChatEnabled;
    }

    public String getAlertConfirmBookingRest() {
        return alertConfirmBookingRest;
    }

    public String getAlertPasswordsDoNotMatchText() {
        return alertPasswordsDoNotMatchText;
    }

    public String getTitleInternationalNumbers() {
        return titleInternationalNumbers;
    }

    public String getClose() {
        return close;
    }

    public String getDiaryBoardInformation() {
        return diaryBoardInformation;
    }

    public String getEmailCheckEmail() {
        return emailCheckEmail;
    }

    public String getTitleLoginLightPreCruise() {
        return titleLoginLightPreCruise;
    }

    public String getAddress() {
        return address;
    }

    public String getForgotPasswordEmailNotFoundText() {
        return forgotPasswordEmailNotFoundText;
    }

    public String getAlertChatOldUserUpgradeText() {
        return alertChatOldUserUpgradeText;
    }

    public String getCountryOther() {
        return countryOther;
    }

    public String getAlertLoginClubText() {
        return alertLoginClubText;
    }

    public String getErrorpageWelcomeTitle() {
        return errorpageWelcomeTitle;
    }

    public String getDiaryBoardTitle() {
        return diaryBoardTitle;
    }

    public String getLanguageFrench() {
        return languageFrench;
    }

    public String getAlertBookingStatusOnboarddatamissing() {
        return alertBookingStatusOnboarddatamissing;
    }

    public String getRestaurantBookAdult() {
        return restaurantBookAdult;
    }

    public String getButtonAcceptChat() {
        return buttonAcceptChat;
    }

    public String getCountryPao() {
        return countryPao;
    }

    public String getDiaryAshoreOnboardTitle() {
        return diaryAshoreOnboardTitle;
    }

    public String getYourNextCruise() {
        return yourNextCruise;
    }

    public String getAlertConfirmBookingRestText() {
        return alertConfirmBookingRestText;
    }

    public String getDisplayNameEn() {
        return displayNameEn;
    }

    public String getButtonJoinCostaClub() {
        return buttonJoinCostaClub;
    }

    public String getDisplayNameEs() {
        return displayNameEs;
    }

    public String getButtonSetPassword() {
        return buttonSetPassword;
    }

    public String getDiaryAshoreExcursionsCta() {
        return diaryAshoreExcursionsCta;
    }

    public String getExcursionTourDetailHoursOne() {
        return excursionTourDetailHoursOne;
    }

    public String getCountryUk() {
        return countryUk;
    }

    public String getTitleShorexBookingConfirmed() {
        return titleShorexBookingConfirmed;
    }

    public String getShorexBookingTermsTitle() {
        return shorexBookingTermsTitle;
    }

    public String getMartialStatus() {
        return martialStatus;
    }

    public String getLanguage() {
        return language;
    }

    public String getAlertBookingStatusCancelled() {
        return alertBookingStatusCancelled;
    }

    public String getNotConnectedToWifi() {
        return notConnectedToWifi;
    }

    public String getClubTier() {
        return clubTier;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getChatRoomFieldMessagePlaceholder() {
        return chatRoomFieldMessagePlaceholder;
    }

    public String getRestaurantAshoreBookNa() {
        return restaurantAshoreBookNa;
    }

    public String getDisplayNameFr() {
        return displayNameFr;
    }

    public String getRestaurantBookConfirmReservationBy() {
        return restaurantBookConfirmReservationBy;
    }

    public String getDiaryAshoreRestaurantsSubtitle() {
        return diaryAshoreRestaurantsSubtitle;
    }

    public String getFlightPoints() {
        return flightPoints;
    }

    public String getRestaurantTomorrowAt() {
        return restaurantTomorrowAt;
    }

    public String getForgotPasswordCardNotFoundText() {
        return forgotPasswordCardNotFoundText;
    }

    public String getAlertBff400ErrorText() {
        return alertBff400ErrorText;
    }

    public String getMenuSetLanguage() {
        return menuSetLanguage;
    }

    public String getShorexSelectPeople() {
        return shorexSelectPeople;
    }

    public String getMyAgendaMeetingPlaceDescription() {
        return myAgendaMeetingPlaceDescription;
    }

    public String getChatConfirmFriendshipDescription() {
        return chatConfirmFriendshipDescription;
    }

    public String getLoading() {
        return loading;
    }

    public String getMenuSetChangePassword() {
        return menuSetChangePassword;
    }

    public String getTitleCostaClubPoints() {
        return titleCostaClubPoints;
    }

    public String getAlreadyBookedShorex() {
        return alreadyBookedShorex;
    }

    public String getSkip() {
        return skip;
    }

    public String getTextForgotPasswordPreCruise() {
        return textForgotPasswordPreCruise;
    }

    public String getTextMissReservation() {
        return textMissReservation;
    }

    public String getLightLoginFailedOnboardText() {
        return lightLoginFailedOnboardText;
    }

    public String getHide() {
        return hide;
    }

    public String getLightLoginFailedOnboard() {
        return lightLoginFailedOnboard;
    }

    public String getNo() {
        return no;
    }

    public String getChatWizardPrivateAccountDescription() {
        return chatWizardPrivateAccountDescription;
    }

    public String getMenuSetChatConfig() {
        return menuSetChatConfig;
    }

    public String getRegistrationErrorCountryNotSupportedText() {
        return registrationErrorCountryNotSupportedText;
    }

    public String getMenuSetClubTermCondOld() {
        return menuSetClubTermCondOld;
    }

    public String getMenuSetClubTermCondNew() {
        return menuSetClubTermCondNew;
    }

    public String getMenuSetAppTermCond() {
        return menuSetAppTermCond;
    }

    public String getAlertCruiseLockRegistrationText() {
        return alertCruiseLockRegistrationText;
    }

    public String getButtonAccept() {
        return buttonAccept;
    }

    public String getTextStartMessage() {
        return textStartMessage;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getAlertCancelBookingShorexText() {
        return alertCancelBookingShorexText;
    }

    public String getChatConfStep1() {
        return chatConfStep1;
    }

    public String getChatConfStep2() {
        return chatConfStep2;
    }

    public String getChatConfStep3() {
        return chatConfStep3;
    }

    public String getChatConfStep4() {
        return chatConfStep4;
    }

    public String getChatConfStep1Text() {
        return chatConfStep1Text;
    }

    public String getDiaryBoardNight() {
        return diaryBoardNight;
    }

    public String getItineraryBoxBoardDiaryTitle() {
        return itineraryBoxBoardDiaryTitle;
    }

    public String getItineraryBoxBoardDiarySubtitle() {
        return itineraryBoxBoardDiarySubtitle;
    }

    public String getItineraryBoxBoardDiaryCardTitle() {
        return itineraryBoxBoardDiaryCardTitle;
    }

    public String getItineraryBoxBoardDiaryCardSubtitle() {
        return itineraryBoxBoardDiaryCardSubtitle;
    }

    public String getItineraryBoxExcursionsTitle() {
        return itineraryBoxExcursionsTitle;
    }

    public String getItineraryBoxExcursionsSubtitle() {
        return itineraryBoxExcursionsSubtitle;
    }

    public String getItineraryBoxExcursionsCardTitle() {
        return itineraryBoxExcursionsCardTitle;
    }

    public String getItineraryBoxExcursionsCardSubtitle() {
        return itineraryBoxExcursionsCardSubtitle;
    }

    public String getRegistrationLandingBenefitButton() {
        return registrationLandingBenefitButton;
    }

    public String getRegistrationLandingRegisterNowButton() {
        return registrationLandingRegisterNowButton;
    }

    public String getItineraryCompass() {
        return itineraryCompass;
    }

    public String getRegistrationLandingPointsButton() {
        return registrationLandingPointsButton;
    }

    /**
     * The fallback is the complete key, including its "alert_" prefix, which the field name omits.
     */
    public String getiPackagesActivateOtherDevicePayAsYouGoText() {
        return iPackagesActivateOtherDevicePayAsYouGoText != null ? iPackagesActivateOtherDevicePayAsYouGoText
                : "alert_i_packages_activate_other_device_pay_as_you_go_text";
    }

    public String getiPackagesDeactivatePayAsYouGoText() {
        return iPackagesDeactivatePayAsYouGoText != null ? iPackagesDeactivatePayAsYouGoText
                : "alert_i_packages_deactivate_pay_as_you_go_text";
    }

    /**
     * Returns "" when missing. A caller can therefore test isEmpty() here, whereas the placeholder
     * getter returns its key and is never empty.
     */
    public String getRestaurantDetailDescription() {
        return restaurantDetailDescription != null ? restaurantDetailDescription : "";
    }

    /**
     * Returns "error_date_regex" when missing. The stored value is a text like all others; nothing
     * here compiles or applies it as a pattern.
     */
    public String getErrorDateRegex() {
        return errorDateRegex != null ? errorDateRegex : "error_date_regex";
    }

    public String getAlertFunctionOnboardTitle() {
        return alertFunctionOnboardTitle;
    }

    /**
     * Returns "my_agenda_meeting_place_pier" when missing; the plain meeting-place getters return
     * null instead.
     */
    public String getMyAgendaMeetingPlacePier() {
        return myAgendaMeetingPlacePier != null ? myAgendaMeetingPlacePier : "my_agenda_meeting_place_pier";
    }

    /**
     * Returns "restaurant_assigned_details_first_turn" when missing, consistent with the other
     * assigned-details getters.
     */
    public String getRestaurantAssignedDetailsFirstTurn() {
        return restaurantAssignedDetailsFirstTurn != null ? restaurantAssignedDetailsFirstTurn : "restaurant_assigned_details_first_turn";
    }

    /**
     * Returns "button_benefits_loyalty" when missing.
     */
    public String getButtonBenefitsLoyalty() {
        return buttonBenefitsLoyalty != null ? buttonBenefitsLoyalty : "button_benefits_loyalty";
    }

    public String getButtonBenefitsNoLoyalty() {
        return buttonBenefitsNoLoyalty != null ? buttonBenefitsNoLoyalty : "button_benefits_no_loyalty";
    }

    public String getButtonBenefitsSkip() {
        return buttonBenefitsSkip != null ? buttonBenefitsSkip : "button_benefits_skip";
    }

    /**
     * Returns "excursions_cutoff_fallback_text" when the key is missing.
     */
    public String getExcursionsCutOffFallBackText() {
        return excursionsCutOffFallBackText != null ? excursionsCutOffFallBackText : "excursions_cutoff_fallback_text";
    }

    /**
     * Returns "restaurant_mdr_time" when missing; restaurant_assigned_time has no fallback.
     */
    public String getRestaurantMdrTime() {
        return restaurantMdrTime != null ? restaurantMdrTime : "restaurant_mdr_time";
    }

    /**
     * Returns "" when missing, so a day-before excursion notification built from it would have
     * empty text.
     */
    public String getNotificationLocalShorexDayBefore() {
        return notificationLocalShorexDayBefore != null ? notificationLocalShorexDayBefore : "";
    }
}
