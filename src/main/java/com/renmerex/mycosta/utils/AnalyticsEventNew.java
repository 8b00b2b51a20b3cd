/*
 * Builds analytics events, each a section, an action and a screen name taken from
 * AnalyticsEventConstantsNew. The static track factories pick the constants for one screen. Those
 * that take parameters splice codes or tags between prefix and suffix pieces, and strip spaces
 * from SPA codes through filterBlank. trackError instead reads the current section and screen name
 * from the AnalyticsRepository singleton and wraps them with an error code in an
 * AnalyticsErrorModel, whose fields the second constructor copies into the event. trackSettings
 * and resetEntryPoint only write to that repository and build no event.
 */
package com.renmerex.mycosta.utils;

import com.renmerex.mycosta.repository.AnalyticsRepository;

import static com.renmerex.mycosta.utils.AnalyticsEventConstantsNew.*;

/**
 * Builds analytics events from section, action and screen name. Each instance keeps its own
 * values.
 */
public class AnalyticsEventNew {
    /***********************
     * Map keys
     **************************/
    private String section;

    private String action;

    private String screenName;

    /**
     * Set only for events built from an error model; it stays null for the three-argument
     * constructor unless setAnalyticsErrorModel is called.
     */
    private AnalyticsErrorModel analyticsErrorModel;

    //----------------------------AnalyticsEvent Composition based on the new analytics--------------------------

    public AnalyticsEventNew(String section, String action, String screenName) {
        // Stores the three values as passed and leaves the error model null.
        this.action = action;
        this.section = section;
        this.screenName = screenName;
    }

    /**
     * Takes section, action and screen name from the given AnalyticsErrorModel.
     */
    public AnalyticsEventNew(AnalyticsErrorModel analyticsErrorModel) {
        this.analyticsErrorModel = analyticsErrorModel;
        // With a null model all three names stay null, so the event has no section, action or
        // screen name.
        if (analyticsErrorModel != null) {
            this.section = analyticsErrorModel.sectionName;
            this.action = analyticsErrorModel.actionName;
            // The model's eventName becomes the screen name; trackError fills it from the
            // repository's screen name.
            this.screenName = analyticsErrorModel.eventName;
        }
    }


    //-------------------------AnalyticsEvent Composition based on the new analytics  ---------------------------


    //Set the section = attractLoop and the action = swipe
    public static AnalyticsEventNew trackAttractLoopSwipe() {
        // Swipe and view on the attract loop share section and screen and differ only in the
        // action.
        return new AnalyticsEventNew(SECTION_ATTRACT_LOOP, ACTION_SWIPE, SCREEN_ATTRACT_LOOP);
    }

    public static AnalyticsEventNew trackAttractLoopView() {
        return new AnalyticsEventNew(SECTION_ATTRACT_LOOP, ACTION_VIEW, SCREEN_ATTRACT_LOOP);
    }

    public static AnalyticsEventNew trackHubLoginView() {
        return new AnalyticsEventNew(SECTION_LOGIN, ACTION_VIEW, SCREEN_HUB_LOGIN);
    }

    public static AnalyticsEventNew trackCostaClubView() {
        return new AnalyticsEventNew(SECTION_LOGIN, ACTION_VIEW, SCREEN_COSTA_LOGIN);
    }

    public static AnalyticsEventNew trackAshoreLoginView() {
        return new AnalyticsEventNew(SECTION_LOGIN, ACTION_VIEW, SCREEN_ASHORE_LOGIN);
    }

    public static AnalyticsEventNew trackOnBoardLoginView() {
        return new AnalyticsEventNew(SECTION_LOGIN, ACTION_VIEW, SCREEN_ONBOARD_LOGIN);
    }

    public static AnalyticsEventNew trackPreRegistrationView() {
        return new AnalyticsEventNew(SECTION_LOGIN, ACTION_VIEW, SCREEN_PRE_REGISTRATION);
    }

    public static AnalyticsEventNew trackRegistrationStep1iew() {
        return new AnalyticsEventNew(SECTION_LOGIN, ACTION_VIEW, SCREEN_REGISTRATION_STEP1);
    }

    public static AnalyticsEventNew trackItinerary() {
        return new AnalyticsEventNew(SECTION_ITINERARY, ACTION_VIEW, SCREEN_ITINERARY);
    }

    public static AnalyticsEventNew trackItineraryMenuOpen() {
        // Opening the menu records the itinerary section with the screen menu, not with a
        // navigation action.
        return new AnalyticsEventNew(SECTION_ITINERARY, ACTION_VIEW, SCREEN_ITINERARY_MENU);
    }

    public static AnalyticsEventNew trackResetItineraryMenuClose() {
        // Builds the same section, action and screen as trackItinerary, so after the menu closes
        // the plain itinerary view is recorded again.
        return new AnalyticsEventNew(SECTION_ITINERARY, ACTION_VIEW, SCREEN_ITINERARY);
    }

    public static AnalyticsEventNew trackDeckPlansList() {
        // Deck plans are recorded under the shipPublicArea section with the deckPlans.list screen.
        return new AnalyticsEventNew(SECTION_SPA, ACTION_VIEW, SCREEN_DECK_PLANS_LIST);
    }

    public static AnalyticsEventNew trackSPAList(String code) {
        // The code is inserted without filtering, so the code bars gives shipPublicArea.bars.list;
        // Java string concatenation turns a null code into the text null.
        return new AnalyticsEventNew(SECTION_SPA, ACTION_VIEW, SCREEN_SPA + code + SCREEN_SPA_LIST);
    }

    public static AnalyticsEventNew trackSPADetail(String category, String code) {
        // The category goes in as it is, while filterBlank drops spaces from the code: category
        // spa and code "Room 1" give shipPublicArea.spa.detail.Room1, and a null code leaves
        // nothing after the last dot.
        return new AnalyticsEventNew(SECTION_SPA, ACTION_VIEW, SCREEN_SPA + category + SCREEN_SPA_DETAIL + filterBlank(code));
    }

    public static AnalyticsEventNew trackSPADetailGallery(String category, String code) {
        // The same detail path as trackSPADetail with .gallery appended; the menu and booking
        // variants below differ only in that suffix.
        return new AnalyticsEventNew(SECTION_SPA, ACTION_VIEW, SCREEN_SPA + category + SCREEN_SPA_DETAIL + filterBlank(code) + SCREEN_SPA_GALLERY);
    }

    public static AnalyticsEventNew trackSPADetailMenu(String category, String code) {
        return new AnalyticsEventNew(SECTION_SPA, ACTION_VIEW, SCREEN_SPA + category + SCREEN_SPA_DETAIL + filterBlank(code) + SCREEN_SPA_MENU);
    }

    public static AnalyticsEventNew trackSPADetailBookStep1(String category, String code) {
        return new AnalyticsEventNew(SECTION_SPA, ACTION_VIEW, SCREEN_SPA + category + SCREEN_SPA_DETAIL + filterBlank(code) + SCREEN_SPA_BOOKSTEP1);
    }

    public static AnalyticsEventNew trackSPADetailBookStep2(String category, String code) {
        return new AnalyticsEventNew(SECTION_SPA, ACTION_VIEW, SCREEN_SPA + category + SCREEN_SPA_DETAIL + filterBlank(code) + SCREEN_SPA_BOOKSTEP2);
    }

    public static AnalyticsEventNew trackSPADetailBookConfirm(String category, String code) {
        return new AnalyticsEventNew(SECTION_SPA, ACTION_VIEW, SCREEN_SPA + category + SCREEN_SPA_DETAIL + filterBlank(code) + SCREEN_SPA_BOOKCONFIRM);
    }

    public static AnalyticsEventNew trackIPList() {
        return new AnalyticsEventNew(SECTION_IP, ACTION_VIEW, SCREEN_IP_LIST);
    }

    public static AnalyticsEventNew trackIPHowTo() {
        return new AnalyticsEventNew(SECTION_IP, ACTION_VIEW, SCREEN_IP_HOWTO);
    }

    public static AnalyticsEventNew trackIPTerms() {
        return new AnalyticsEventNew(SECTION_IP, ACTION_VIEW, SCREEN_IP_TERMS);
    }

    public static AnalyticsEventNew trackIPVoucher() {
        return new AnalyticsEventNew(SECTION_IP, ACTION_VIEW, SCREEN_IP_VOUCHER);
    }

    public static AnalyticsEventNew trackIPBooking(String code) {
        return new AnalyticsEventNew(SECTION_IP, ACTION_VIEW, SCREEN_IP_BOOKING + code);
    }

    public static AnalyticsEventNew trackIPDetail(String extraTag) {
        return new AnalyticsEventNew(SECTION_EXCURSIONS, ACTION_VIEW, SCREEN_IP_DETAIL + extraTag);
    }

    public static AnalyticsEventNew trackExcursionList() {
        return new AnalyticsEventNew(SECTION_EXCURSIONS, ACTION_VIEW, SCREEN_EXCURSION_LIST);
    }

    public static AnalyticsEventNew trackUsefulInfoList() {
        return new AnalyticsEventNew(SECTION_USEFUL_INFO, ACTION_VIEW, SCREEN_USEFUL_INFO_LIST);
    }

    public static AnalyticsEventNew trackUsefulInfoDetail(String code) {
        return new AnalyticsEventNew(SECTION_USEFUL_INFO, ACTION_VIEW, SCREEN_USEFUL_INFO_DETAIL + code);
    }

    public static AnalyticsEventNew trackUsefulInfoWebViewDetail(String code) {
        return new AnalyticsEventNew(SECTION_USEFUL_INFO, ACTION_VIEW, SCREEN_USEFUL_INFO_WEBVIEW_DETAIL + code);
    }

    public static AnalyticsEventNew trackExcursionLegend() {
        return new AnalyticsEventNew(SECTION_EXCURSIONS, ACTION_VIEW, SCREEN_EXCURSION_LEGEND);
    }

    public static AnalyticsEventNew trackExcursionFilter() {
        return new AnalyticsEventNew(SECTION_EXCURSIONS, ACTION_VIEW, SCREEN_EXCURSION_FILTERS);
    }

    public static AnalyticsEventNew trackExcursionPortDetail(String code) {
        return new AnalyticsEventNew(SECTION_EXCURSIONS, ACTION_VIEW, SCREEN_EXCURSION_PORT_DETAIL + code);
    }

    public static AnalyticsEventNew trackExcursionTourDetail(String code, String extraTag) {
        // Code P1 and tag T9 give excursions.portDetail.P1.tourDetail.T9; the quality, gallery and
        // booking factories below append their suffix to this same path.
        return new AnalyticsEventNew(SECTION_EXCURSIONS, ACTION_VIEW, SCREEN_EXCURSION_PORT_DETAIL + code + SCREEN_EXCURSION_TOUR_DETAIL + extraTag);
    }

    public static AnalyticsEventNew trackCostaQuality(String code, String extraTag) {
        return new AnalyticsEventNew(SECTION_EXCURSIONS, ACTION_VIEW, SCREEN_EXCURSION_PORT_DETAIL + code + SCREEN_EXCURSION_TOUR_DETAIL + extraTag + SCREEN_COSTA_QUALITY);
    }

    public static AnalyticsEventNew trackGallery(String code, String extraTag) {
        return new AnalyticsEventNew(SECTION_EXCURSIONS, ACTION_VIEW, SCREEN_EXCURSION_PORT_DETAIL + code + SCREEN_EXCURSION_TOUR_DETAIL + extraTag + SCREEN_GALLERY);
    }

    public static AnalyticsEventNew trackExcursionBookStep1(String code, String extraTag) {
        return new AnalyticsEventNew(SECTION_EXCURSIONS, ACTION_VIEW, SCREEN_EXCURSION_PORT_DETAIL + code + SCREEN_EXCURSION_TOUR_DETAIL + extraTag + SCREEN_EXCURSION_BOOK_STEP1);
    }

    public static AnalyticsEventNew trackExcursionBookStep2(String code, String extraTag) {
        return new AnalyticsEventNew(SECTION_EXCURSIONS, ACTION_VIEW, SCREEN_EXCURSION_PORT_DETAIL + code + SCREEN_EXCURSION_TOUR_DETAIL + extraTag + SCREEN_EXCURSION_BOOK_STEP2);
    }

    public static AnalyticsEventNew trackExcursionBookConfirmation(String code, String extraTag) {
        return new AnalyticsEventNew(SECTION_EXCURSIONS, ACTION_VIEW, SCREEN_EXCURSION_PORT_DETAIL + code + SCREEN_EXCURSION_TOUR_DETAIL + extraTag + SCREEN_EXCURSION_BOOK_CONFIRM);
    }

    public static AnalyticsEventNew trackDDB() {
        return new AnalyticsEventNew(SECTION_DDB, ACTION_VIEW, SCREEN_DDB_LIST);
    }

    public static AnalyticsEventNew trackChatConversation() {
        return new AnalyticsEventNew(SECTION_CHAT, ACTION_VIEW, SCREEN_CHAT_CONVERSATIONS);
    }


    public static AnalyticsEventNew trackProfile() {
        return new AnalyticsEventNew(SECTION_PROFILE, ACTION_VIEW, SCREEN_PROFILE);
    }

    public static AnalyticsEventNew trackMyAgenda() {
        return new AnalyticsEventNew(SECTION_MYAGENDA, ACTION_VIEW, SCREEN_MYAGENDA_LIST);
    }

    public static AnalyticsEventNew trackMyExpenses() {
        return new AnalyticsEventNew(SECTION_MYEXPENSES, ACTION_VIEW, SCREEN_MYEXPENSES_LIST);
    }

    public static AnalyticsEventNew trackCruiseNavigator() {
        return new AnalyticsEventNew(SECTION_HYBRID, ACTION_VIEW, SCREEN_HYBRID_CRUISE_NAVIGATOR);
    }

    public static AnalyticsEventNew trackExploreDecks() {
        return new AnalyticsEventNew(SECTION_HYBRID, ACTION_VIEW, SCREEN_HYBRID_EXPLORE_DECKS);
    }

    public static AnalyticsEventNew trackExploreDecksDetail(String deckId, String nodeId) {
        // The deck and node ids are joined with a dot after the prefix, so deck 4 and node 12 give
        // hybrid.exploreDecks.4.12.
        return new AnalyticsEventNew(SECTION_HYBRID, ACTION_VIEW, SCREEN_HYBRID_EXPLORE_DECKS_DETAIL + deckId + "." + nodeId);
    }

    public static AnalyticsEventNew trackWeather() {
        return new AnalyticsEventNew(SECTION_WHEATER, ACTION_VIEW, SCREEN_WEATHER);
    }

    public static AnalyticsEventNew trackItinerarySwipe() {
        return new AnalyticsEventNew(SECTION_ITINERARY, ACTION_SWIPE, SCREEN_ITINERARY);
    }


    public static void trackSettings() {
        // Clears the repository's screen name and then its entry point; no event is built here.
        AnalyticsRepository.Companion.getInstance().setScreenName("");
        resetEntryPoint();
    }


    //----------------------------AnalyticsEvent Composition based on the new analytics--------------------------

    public static AnalyticsEventNew trackError(String code) {
        // Section and screen come from whatever the AnalyticsRepository singleton holds when this
        // runs, not from the caller.
        String eventName = AnalyticsRepository.Companion.getInstance().getScreenName();
        String eventSection = AnalyticsRepository.Companion.getInstance().getSectionName();

        // The arguments go in the order section, action, event name, code, domain; here the action
        // is always error and the domain always bffError.
        AnalyticsErrorModel analyticsErrorModel = new AnalyticsErrorModel(eventSection, ACTION_ERROR, eventName, code, BFF_ERROR);

        return new AnalyticsEventNew(analyticsErrorModel);
    }


    /**************************
     *             map
     ****************************/

    public static void resetEntryPoint() {
        // Writes an empty entry point to the repository; trackSettings calls this too.
        AnalyticsRepository.Companion.getInstance().setEntryPoint("");
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;


    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public AnalyticsErrorModel getAnalyticsErrorModel() {
        return analyticsErrorModel;
    }

    public void setAnalyticsErrorModel(AnalyticsErrorModel analyticsErrorModel) {
        this.analyticsErrorModel = analyticsErrorModel;
    }

    private static String filterBlank(String param) {
        // Removes each space character but no other whitespace, and maps null to an empty string
        // so the code part of an SPA path never reads null.
        return param != null ? param.replace(" ", "") : "";
    }

    /**
     * Holds the section, action and screen name that an event built from it takes over.
     */
    public static class AnalyticsErrorModel {

        String errorCode;
        String errorDomain;
        /**
         * transient keeps these three out of Java serialization, so a serialized model carries
         * only errorCode and errorDomain, while the event keeps the names in its own fields.
         */
        transient String sectionName;
        transient String actionName;
        transient String eventName;

        /**
         * The parameter order differs from the field order: the three naming values come first,
         * then code and domain.
         */
        public AnalyticsErrorModel(String sectionName, String actionName, String eventName, String errorCode, String errorDomain) {
            this.errorCode = errorCode;
            this.errorDomain = errorDomain;

            this.sectionName = sectionName;
            this.actionName = actionName;
            this.eventName = eventName;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorDomain() {
            return errorDomain;
        }

        public void setErrorDomain(String errorDomain) {
            this.errorDomain = errorDomain;
        }
    }

}
