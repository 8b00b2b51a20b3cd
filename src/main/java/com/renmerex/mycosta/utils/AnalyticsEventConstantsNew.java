/*
 * Holds the string pieces that AnalyticsEventNew joins into the section, action and screen name of
 * each analytics event. Section and action constants are used whole. Screen constants are either
 * whole names, prefixes ending in a dot that a code or tag follows, or suffixes starting with a
 * dot that go after such a code. Only SECTION_MEBU, ACTION_VIEW, the navigation actions and
 * registration steps 2 and 3 are public; the rest are package-private, so only classes in this
 * package can read them.
 */
package com.renmerex.mycosta.utils;

/**
 * Every member is a static constant, read elsewhere through a static import, so no instance is
 * needed.
 */
public class AnalyticsEventConstantsNew {

    //Sections
    static final String SECTION_LOGIN = "login";
    static final String SECTION_ATTRACT_LOOP = "attractLoop";
    /**
     * Its value is menu, the same text as SCREEN_ITINERARY_MENU, and unlike the other section
     * names it is public.
     */
    public static final String SECTION_MEBU = "menu";
    static final String SECTION_ITINERARY = "itinerary";
    static final String SECTION_SPA = "shipPublicArea";
    static final String SECTION_IP = "internetPackages";
    static final String SECTION_EXCURSIONS = "excursions";
    static final String SECTION_DDB = "ddb";
    static final String SECTION_PROFILE = "profile";
    static final String SECTION_MYAGENDA = "myAgenda";
    static final String SECTION_MYEXPENSES = "myExpenses";
    static final String SECTION_HYBRID = "hybrid";
    static final String SECTION_WHEATER = "weather";
    static final String SECTION_USEFUL_INFO = "usefulInfo";
    static final String SECTION_CHAT = "chat";

    //Actions
    public static final String ACTION_VIEW = "view";
    static final String ACTION_SWIPE = "swipe";
    /**
     * trackError puts this action into every error model it builds, whatever section the error
     * came from.
     */
    static final String ACTION_ERROR = "error";
    public static final String ACTION_NAVIGATION_TRANSITION = "navigationTransition";
    public static final String ACTION_NAVIGATION_MENU = "navigationMenu";
    /**
     * CLOSE and OPEN hold short values rather than full action names like the other ACTION_
     * constants.
     */
    public static final String ACTION_NAVIGATION_MENU_CLOSE = "close";
    public static final String ACTION_NAVIGATION_MENU_OPEN = "open";
    public static final String ACTION_NAVIGATION_CONTENT = "navigationContent";

    //Screens only for Login
    static final String SCREEN_HUB_LOGIN = "hubLogin";
    static final String SCREEN_COSTA_LOGIN = "costaClubLogin";
    static final String SCREEN_ASHORE_LOGIN = "ashoreLogin";
    static final String SCREEN_ONBOARD_LOGIN = "onBoardLogin";
    static final String SCREEN_PRE_REGISTRATION = "preRegistration";
    static final String SCREEN_REGISTRATION_STEP1 = "registrationStep1";
    /**
     * Steps 2 and 3 are public, while step 1 is package-private and is the only registration step
     * that AnalyticsEventNew builds an event for.
     */
    public static final String SCREEN_REGISTRATION_STEP2 = "registrationStep2";
    public static final String SCREEN_REGISTRATION_STEP3 = "registrationStep3";

    //Attract Loop Screens
    static final String SCREEN_ATTRACT_LOOP = "attractLoop";

    //Itinerary Screens
    static final String SCREEN_ITINERARY = "itinerary";

    //Internet Packages Screens
    static final String SCREEN_IP_LIST = "internetPackages.list";
    static final String SCREEN_IP_HOWTO = "internetPackages.howTo";
    static final String SCREEN_IP_TERMS = "internetPackages.termsConditions";
    static final String SCREEN_IP_VOUCHER = "internetPackages.voucher";
    /**
     * DETAIL and BOOKING end in a dot because a code is appended, so trackIPBooking("P1") gives
     * internetPackages.booking.P1.
     */
    static final String SCREEN_IP_DETAIL = "internetPackages.detail.";
    static final String SCREEN_IP_BOOKING = "internetPackages.booking.";

    //WEATHER Screens
    static final String SCREEN_WEATHER = "weather";

    //MENU Screens
    static final String SCREEN_ITINERARY_MENU = "menu";

    //Shared Itinerary screens are in .
    static final String SCREEN_GALLERY = ".gallery";
    /**
     * These start with a dot and are appended after a tour tag, so trackGallery("P1", "T9") gives
     * excursions.portDetail.P1.tourDetail.T9.gallery.
     */
    static final String SCREEN_COSTA_QUALITY = ".costaQuality";
    static final String SCREEN_EXCURSION_BOOK_STEP1 = ".bookStep1";
    static final String SCREEN_EXCURSION_BOOK_STEP2 = ".bookStep2";
    static final String SCREEN_EXCURSION_BOOK_CONFIRM = ".bookConfirm";

    //Useful information Screens
    static final String SCREEN_USEFUL_INFO_LIST = "usefulInfo.list";
    static final String SCREEN_USEFUL_INFO_DETAIL = "usefulInfo.detail.";
    static final String SCREEN_USEFUL_INFO_WEBVIEW_DETAIL = "usefulInfo.webviewDetail.";

    //Excursions Screens
    static final String SCREEN_EXCURSION_LIST = "excursions.list";
    static final String SCREEN_EXCURSION_LEGEND = "excursions.legend";
    static final String SCREEN_EXCURSION_FILTERS = "excursions.filters";
    static final String SCREEN_EXCURSION_PORT_DETAIL = "excursions.portDetail.";
    /**
     * Starts and ends with a dot because it sits between the port code and the tour tag.
     */
    static final String SCREEN_EXCURSION_TOUR_DETAIL = ".tourDetail.";

    //Shared hybrid Shared screens
    static final String SCREEN_HYBRID_CRUISE_NAVIGATOR = "hybrid.cruiseNavigator";
    static final String SCREEN_HYBRID_EXPLORE_DECKS = "hybrid.exploreDecks";
    /**
     * The exploreDecks name plus a trailing dot, after which trackExploreDecksDetail appends the
     * deck and node ids.
     */
    static final String SCREEN_HYBRID_EXPLORE_DECKS_DETAIL = "hybrid.exploreDecks.";

    //CHAT Screens
    static final String SCREEN_CHAT_CONVERSATIONS = "chat.conversations";

    //Shared My Agenda screens
    static final String SCREEN_MYAGENDA_LIST = "myAgenda.list";

    //Shared myExpenses screens
    static final String SCREEN_MYEXPENSES_LIST = "myExpenses.list";

    //Shared profile screens
    static final String SCREEN_PROFILE = "profile";

    //Shared DDB Screens
    static final String SCREEN_DDB_LIST = "ddb.list";

    //Shared Space Screens
    static final String SCREEN_SPA = "shipPublicArea.";
    /**
     * The SPA pieces frame a category and a code: shipPublicArea. plus category plus .list, or
     * plus category, .detail., the code and an optional suffix such as .menu.
     */
    static final String SCREEN_SPA_LIST = ".list";
    static final String SCREEN_SPA_DETAIL = ".detail.";
    static final String SCREEN_SPA_GALLERY = ".gallery";
    static final String SCREEN_SPA_MENU = ".menu";
    static final String SCREEN_SPA_BOOKSTEP1 = ".bookStep1";
    static final String SCREEN_SPA_BOOKSTEP2 = ".bookStep2";
    static final String SCREEN_SPA_BOOKCONFIRM = ".bookConfirm";

    //Shared Deck Plans Screens
    static final String SCREEN_DECK_PLANS_LIST = "deckPlans.list";

    /**
     * Used by trackError as the error domain of every error model it builds.
     */
    static final String BFF_ERROR = "bffError";

}
