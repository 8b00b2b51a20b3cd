/*
 * Defines, as compile-time string constants, the key names and fixed text values used to build
 * analytics tracking data. The groups cover context keys, page and section names, product
 * categories, action names, access points, processes, funnel steps, one status and one event. All
 * constants are declared at package level, so callers import them by name and the class in this
 * file holds none of them. Because each is a const val, its text is inlined wherever it is
 * compiled, so a changed value reaches only code rebuilt against it.
 */
package com.renmerex.mycosta.analyticsV2

/**
 * The class has no body, and none of the constants below are its members, so they are referenced
 * by name alone, not through AdobeConst.
 */
class AdobeConst

/**
 * The spelling and case of each string are part of its value; for example KEY_CLIENT_ID is
 * "clientID" with a capital ID, while KEY_ORDER_ID further down ends in "Id".
 */
const val KEY_CLIENT_ID = "clientID"
const val KEY_CRM_ID = "crmID"
const val KEY_GLOBAL_ID = "globalID"
const val KEY_PROCESS = "process"
const val KEY_ACTION_NAME = "actionName"
const val KEY_CHANNEL = "channel"
const val KEY_COUNTRY = "country"
const val KEY_BRAND = "brand"
const val KEY_ENVIRONMENT = "environment"
const val KEY_LANGUAGE = "language"
const val KEY_LANGUAGE_COUNTRY = "language_country"
const val KEY_SECTION = "section"
const val KEY_VERSION = "version"
const val KEY_PAGE = "page"
const val KEY_TARRIF_TYPE = "tarrifType"


/** PAGES*/
const val PAGE_WELCOME = "welcome"
const val PAGE_MYPROFILE = "myProfile"
const val PAGE_PROFILEINFO = "profileInfo"
const val PAGE_WEATHER = "weather"
const val PAGE_ONBOARDEVENT = "onBoardEvents"
const val PAGE_EXCURSIONDETAIL = "excursionDetails"
const val PAGE_EXCURSIONCOSTAQUALITY = "excursionCostaQuality"
const val PAGE_ONBOARDEVENTFILTER = "onBoardEventFilter"
const val PAGE_AGENDAFILTERS = "agendaFilter"
const val PAGE_RESTAURANTCONFIRMATION = "restaurantConfirmation"
/**
 * PAGE_LANGUAGE holds the same text, "language", as KEY_LANGUAGE above.
 */
const val PAGE_LANGUAGE = "language"
const val PAGE_INTERNETDETAILS = "internetDetails"
const val PAGE_EXPENSESDETAIL = "expensesDetails"
const val PAGE_SETTINGSLIST = "settingList"
const val PAGE_PACKAGESETTINGS = "packageSettings"
const val PAGE_COSTACLUBLOGIN = "costaClubLogin"
const val PAGE_CCREGISTRATIONFORM3 = "CCregistrationForm3"
const val PAGE_BOOKINGNUMBERLOGIN = "bookingNumberLogin"
const val PAGE_ASHOREINFOLIST = "aShoreInfoList"
const val PAGE_CHANGECOSTACLUBPASSWORD = "changeCostaClubPassword"
const val PAGE_EXCURSIONFILTER = "excursionFilter"
const val PAGE_EXCURSIONLANGUAGE = "excursionLanguage"
const val PAGE_EXCURSIONLEGEND = "excursionLegend"
const val PAGE_EXCURSIONGUESTS = "excursionGuests"
const val PAGE_EXCURSIONCONFIRMATION = "excursionConfirmation"
const val PAGE_EXCURSIONGALLERY = "excursionGallery"

/** SECTION*/
const val SECTION_WELCOME = "welcome"
const val SECTION_PROFILE = "profile"
const val SECTION_CRUISE = "cruise"
const val SECTION_EXCURSIONS = "excursions"
const val SECTION_MYAGENDA = "myAgenda"
const val SECTION_ONBOARDDIARY = "onBoardDiary"
const val SECTION_SHIP = "ship"
const val SECTION_INTERNET = "internet"
const val SECTION_COSTACLUB = "costaClub"
const val SECTION_MYEXPENSES = "myExpenses"
const val SECTION_RESTAURANTS = "restaurants"
/**KEYS VARIABLES*/
const val KEY_STATUS = "status"
const val KEY_VOYAGE_ID = "voyageID"
const val KEY_VOYAGE_NAME = "voyageName"
const val KEY_DEP_PORT_NAME = "depPortName"
const val KEY_DATE = "date"
const val KEY_ACCESS_POINT = "accessPoint"
const val KEY_ERROR_NAME = "errorName"
const val KEY_INTERNET_PACK_NAME = "internetPackName"
const val KEY_PRODUCT_ID = "productID"
const val KEY_RESTAURANT_NAME = "restaurantName"
const val KEY_EXPENSE_NAME = "expenseName"
const val KEY_MEMBER_LOYALTY_LEVEL = "memberLoyaltyLevel"
/**
 * KEY_EVENTS is the only key that starts with "&&", and that prefix is part of the value.
 */
const val KEY_EVENTS = "&&events"
const val KEY_SESSION_ID = "sessionID"
const val KEY_PRODUCT_CATEGORY = "productCategory"
const val KEY_PRODUCT_QUANTITY = "productQuantity"
const val KEY_PRODUCT_PRICE = "productPrice"
const val KEY_CURRENCY_CODE = "currencyCode"
const val KEY_ORDER_ID = "orderId"
const val KEY_DATE_RANGE = "dateRange"
const val KEY_USER_LOCATION = "userLocation"
const val KEY_TIME = "time"
const val KEY_ITINERARY_ID = "itinerayID"
const val KEY_WEEK_BEFORE_SAIL = "weekBeforeSail"
const val KEY_CRUISE_DAY = "cruiseDay"
const val KEY_LOCAL_DAY_TIME = "localDayTime"
const val KEY_SHIP_NAME = "shipName"
const val KEY_STATE_ROOM_TYPE = "stateRoomType"
const val KEY_EXCURSION_NAME = "excursionName"
const val KEY_BAR_LOUNGE_NAME = "barLoungeName"
const val KEY_DESTINATION_NAME = "destinationName"
const val KEY_DESTINATION_TITLE = "destinationTitle"
const val KEY_VACATION_INSURANCE = "vacationInsurance"
const val KEY_NUM_CRUISE_DAYS = "numCruiseDays"
const val KEY_NUM_GUESTS = "numGuests"
const val KEY_ACTIVITY_NAME = "activityName"
const val KEY_CONSENTS = "consents"
const val KEY_PORT = "port"
const val KEY_TARGET_BCG = "targetBCG"
const val KEY_USERGROUP = "userGroup"


/** PRODUCT CATEGORY*/
const val PRODUCT_CATEGORY_EXCURSIONS = "excursions"
const val PRODUCT_CATEGORY_INTERNET = "internet"

/**ACTION NAME*/
const val ACTION_STARTBROWSING = "startBrowsing"
const val ACTION_LOGINSUCCESSFUL = "loginSuccessful"
const val ACTION_LOGOUTNOW = "logoutNow"
const val ACTION_REGSUCCESSFUL = "registrationSuccessful"
const val ACTION_ACTIVATEINTERNET = "activateInternet"
const val ACTION_ACCEPTINTERNET = "acceptInternet"
const val ACTION_DEACTIVATEINTERNET = "deactivateInternet"
const val ACTION_GOTOMYAGENDA   =   "goToMyAgenda"
const val ACTION_GOTOTHEITINERARY = "goToTheItinerary"
const val ACTION_CHANGEUNIT        = "changeUnit"
/**
 * The name differs from the value: code using ACTION_CLOSEACTION gets the text "closeScreen".
 */
const val ACTION_CLOSEACTION   =    "closeScreen"
const val ACTION_UPDATELANGUAGE = "updateLanguage"
const val ACTION_UPDATEPROFILE= "updateProfile"
const val ACTION_SETPASSWORD = "setPassword"

const val ACTION_ADDFAVORITE = "addFavorite"
const val ACTION_READMORE = "readMore"
const val ACTION_SHOWEXCURSION = "showExcursion"

/** ACCESS POINT*/
const val ACCESSPOINT_HUBLOGIN = "hubLogin"
/**
 * ACCESSPOINT_EXCURSIONDETAILS has the same text as PAGE_EXCURSIONDETAIL, "excursionDetails".
 */
const val ACCESSPOINT_EXCURSIONDETAILS = "excursionDetails"

/**PROCESS*/
const val PROCESS_CCREGISTRATION = "CCregistration"
const val PROCESS_LOGIN = "login"
const val PROCESS_BOOKEXCURSION = "bookExcursion"

/** FUNNEL*/
const val FUNNEL_LOGINSUCCESSFUL = "step2:loginSuccessful"
const val FUNNEL_STEP4REGSUCCESSFUL = "step4:registrationSuccessful"
const val FUNNEL_EXCURSIONBOOKED = "step3:excursionBooked"

/** FUNNEL STATUS*/
const val STATUS_FINALIZED = "finalized"

/** EVENTS*/
const val EVENT_EVENT2 = "event2"

/**
 * KEY_BOOKED sits outside any block comment, but grouping in this file is by comment only, so its
 * placement has no effect on how it is used.
 */
const val KEY_BOOKED = "booked"

/** KEY LOGIN TYPE***/
const val KEY_LOGIN_TYPE = "loginType"
const val KEY_LOGIN_STATUS = "loginStatus"
const val KEY_FUNNEL = "funnel"
