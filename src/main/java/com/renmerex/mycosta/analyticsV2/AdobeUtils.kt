/*
 * Builds the shared context map sent with every Adobe Mobile Core analytics call and exposes the
 * two entry points that send it. trackState and trackAction each start a fresh HashMap, let
 * setCommonData fill it from the user, itinerary, language, excursion, profile and preference
 * stores, then add their own non-null arguments before handing the map to MobileCore. Most lookups
 * run in their own try block, so a missing store value just leaves its key out. One lazily created
 * instance, held in the companion object, carries the autologin flag between calls until clear
 * drops it.
 */
package com.renmerex.mycosta.analyticsV2

import android.content.Context
import android.telephony.TelephonyManager

import com.adobe.marketing.mobile.MobileCore
import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.extensions.currentShipName
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.ExcursionRepository
import com.renmerex.mycosta.repository.ItineraryRepository
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.ProfileRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.repository.UserRepository
import com.renmerex.mycosta.storage.PreferenceStorageManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AdobeUtils {

    /**
     * When true, getLoginType reports "autoLogin" whatever login type is stored; it lives on the
     * shared instance, so it stays set until changed or until clear makes the next getInstance
     * build a fresh object.
     */
    var autologin: Boolean = false


    /**
     * Fills the map in place. If a step outside the inner try blocks throws, the keys set so far
     * stay, the stack trace is printed and the later dateRange, weekBeforeSail and numGuests
     * blocks are skipped.
     */
    private fun setCommonData(data: HashMap<String, String>) {
        try {
            data["channel"] = "app"
            data["brand"] = "costa"

            try {
                val language = LanguageRepository.getInstance().currentLanguage().language
                val currentSupportedLanguage = RepositoryFactory.languageRepository().currentLanguage()
                val cruiseCulture =
                    currentSupportedLanguage.supportedLanguageMap[language]?.cruiseCulture ?: ""
                // For example "en-GB" becomes "en-gb" and splits into en and gb, giving
                // language_country "en_gb", country "gb" and language "en"; with no mapped culture
                // the split yields one element, index 1 throws, and none of the three keys is set.
                val cultureCodes = cruiseCulture.toLowerCase(Locale.ROOT).split("-")

                data["language_country"] = cultureCodes[0] + "_" + cultureCodes[1]
                data["country"] = cultureCodes[1]
                data["language"] = cultureCodes[0]
            } catch (e: Exception) {
            }

            data["environment"] = getEnvironment()
            data["version"] = getVersion()

            try {
                data["currencyCode"] = ExcursionRepository.getInstance().currency
            } catch (e: Exception) {
            }

            data["loginStatus"] = getLoginStatus()
            data["userLocation"] = getUserLocation()
            data["loginType"] = getLoginType()
            data["clientID"] = UserRepository.getInstance().badgeId.toString()

            try {
                data["crmID"] = UserRepository.getInstance().publicId.toString()
            } catch (e: Exception) {
            }

            UserRepository.getInstance().userProfile?.let { profile ->
                profile.customer?.category?.let { category ->
                    data["memberLoyaltyLevel"] = category.toString()
                }
                // booked is set only when the booking list is non-null; an empty list gives "no".
                profile.retriveBookingList?.let { bookingList ->
                    if (bookingList.size > 0) {
                        data["booked"] = "yes"
                    } else {
                        data["booked"] = "no"
                    }
                }
                data["shipName"] = profile.currentShipName()
            }

            // userGroup is added only for a signed-in user, so logged-out hits carry no crew/pax
            // value.
            if (getLoginStatus() == "loggedIn") {
                data["userGroup"] = if (RepositoryFactory.userRepository().isCrew) "crew" else "pax"
            }

            try {
                // first() throws on an empty port list; the catch then leaves depPortName and
                // numCruiseDays unset.
                val departurePort = ItineraryRepository.getInstance().currentItinerary().itineraryPorts.first()
                data["depPortName"] = departurePort.portTTGCode

                // The cruise length is taken as the sail day of the last port, truncated to a
                // whole number.
                val numCruiseDays = ItineraryRepository.getInstance().currentItinerary().itineraryPorts.last()

                data["numCruiseDays"] = numCruiseDays.sailDay.toInt().toString()
            } catch (e: Exception) {
            }

            data["consents"] = getConsents()


            try {
                val today = ItineraryRepository.getInstance().todayPort()
                data["cruiseDay"] = today.sailDay.toInt().toString()
            } catch (e: Exception) {
            }


            data["date"] = getDate()
            data["time"] = getTime()


        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            data["dateRange"] = getDateRange()
        } catch (e: Exception) {
        }

        // Only computed before the cruise starts; the difference in milliseconds is divided by the
        // milliseconds in a day, then by 7, with integer division, so a departure 20 days ahead
        // gives 20 / 7 = 2.
        try {
            if (!ItineraryRepository.getInstance().areWeInCruise()) {
                val first = ItineraryRepository.getInstance().currentItinerary().itineraryPorts.first()
                data["weekBeforeSail"] =
                    ((((Date(first.itineraryDate).time - Date(System.currentTimeMillis()).time) / 86400000)) / 7).toInt().toString()
            }

        } catch (e: Exception) {
        }

        try {
            val profileRepository = ProfileRepository.getInstance()
            if (profileRepository.getGuests() != null) {
                // Reports one less than the number of guests returned, so a list of three gives
                // "2".
                data["numGuests"] = (profileRepository.getGuests().size - 1).toString()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns both stored dates as "dd/MM/yyyy-dd/MM/yyyy"; any failure propagates to the try in
     * setCommonData, which then omits dateRange.
     */
    private fun getDateRange(): String {
        val userRepository = UserRepository.getInstance()
        val startDate = userRepository.startDate
        val endDate = userRepository.endDate

        val sdf1 = SimpleDateFormat("dd/MM/yyyy")
        return sdf1.format(Date(startDate)) + "-" + sdf1.format(Date(endDate))
    }

    private fun getDate(): String {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the +1; parts are not zero-padded, so the fifth day
        // of the third month gives "5/3/" followed by the year.
        return calendar.get(Calendar.DAY_OF_MONTH).toString() + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(
            Calendar.YEAR
        )
    }

    private fun getTime(): String {
        val calendar = Calendar.getInstance()
        // Parts are not zero-padded, so 9 hours, 5 minutes and 7 seconds give "9:5:7".
        return calendar.get(Calendar.HOUR_OF_DAY).toString() + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND)
    }

    /**
     * Produces "<privacyIM>|<privacyTDP>" such as "yes|no", where only the value "Y" counts as
     * yes; a null profile or customer record makes a !! throw and the method returns "".
     */
    private fun getConsents(): String {
        try {
            val userProfile = UserRepository.getInstance().userProfile
            val privacyIM = if (userProfile!!.retrieveCustomerWeb!!.privacyIM == "Y") "yes|" else "no|"

            val userProfile2 = UserRepository.getInstance().userProfile
            return privacyIM + if (userProfile2!!.retrieveCustomerWeb!!.privacyTDP == "Y") "yes" else "no"
        } catch (e: Exception) {
            return ""
        }
    }


    /**
     * Yields "onBoard" or "aShore" from the check store, or "" if the lookup throws.
     */
    private fun getUserLocation(): String {
        return try {
            if (CheckRepository.getInstance().isOnBoard) {
                "onBoard"
            } else {
                "aShore"
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The autologin flag is checked first; stored types 0, 1 and 2 map to fixed labels, and any
     * other value or a failing lookup gives "".
     */
    private fun getLoginType(): String {
        try {

            if (autologin) {
                return "autoLogin"
            }
            when (PreferenceStorageManager.getInstance().loginType) {
                0 -> return "costaClub"
                1 -> return "bookingNumber"
                2 -> return "costaCard"
            }
            return ""

        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * A non-null user profile is the only test for "loggedIn"; setCommonData compares against this
     * exact string to decide on userGroup.
     */
    private fun getLoginStatus(): String {
        return try {
            val userProfile = UserRepository.getInstance().userProfile
            if (userProfile != null) {
                "loggedIn"
            } else {
                "not-loggedIn"
            }
        } catch (e: Exception) {
            ""
        }
    }

    private fun getVersion(): String {
        return "2.1.0"
    }

    private fun getCountryCode(): String {
        return try {
            val tm = CostaApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.networkCountryIso.toLowerCase(Locale.getDefault())
        } catch (e: Exception) {
            ""
        }
    }

    private fun getEnvironment(): String {
        val flavor = "prod"
        return if (flavor.contains("prod")) {
            "prod"
        } else "stg"
    }

    fun trackState(
        section: String? = null,
        page: String? = null,
        events: String? = null,
        process: String? = null,
        funnel: String? = null,
        status: String? = null,
        accessPoint: String? = null,
        internetPackName: String? = null,
        productQuantity: String? = null,
        productPrice: String? = null,
        productId: String? = null,
        productCategory: String? = null,
        expenseName: String? = null,
        restaurantName: String? = null,
        port: String? = null,
        orderId: String? = null,
        globalID: String? = null
    ) {
        // Common data goes in first; none of the caller keys below is written by setCommonData, so
        // they add to it rather than replace it.
        val data = HashMap<String, String>()
        setCommonData(data)
        section?.let { data["section"] = it }
        page?.let { data["page"] = it }
        // The events argument is stored under the key "&&events", and productId further down under
        // "productID".
        events?.let { data["&&events"] = it }
        process?.let { data["process"] = it }
        funnel?.let { data["funnel"] = it }
        status?.let { data["status"] = it }
        accessPoint?.let { data["accessPoint"] = it }
        internetPackName?.let { data["internetPackName"] = it }
        productId?.let { data["productID"] = it }
        productCategory?.let { data["productCategory"] = it }
        restaurantName?.let { data["restaurantName"] = it }
        productQuantity?.let { data["productQuantity"] = it }
        productPrice?.let { data["productPrice"] = it }
        expenseName?.let { data["expenseName"] = it }
        port?.let { data["port"] = it }
        orderId?.let { data["orderId"] = it }
        globalID?.let { data["globalID"] = it }
        // Null section or page are printed as "null" by the string template, so section "home"
        // with no page yields "app:costa:home:null".
        MobileCore.trackState("app:costa:${section}:${page}", data)
    }

    fun trackAction(
        section: String? = null,
        page: String? = null,
        events: String? = null,
        process: String? = null,
        funnel: String? = null,
        status: String? = null,
        accessPoint: String? = null,
        internetPackName: String? = null,
        productId: String? = null,
        productCategory: String? = null,
        productQuantity: String? = null,
        restaurantName: String? = null,
        productPrice: String? = null,
        actionName: String? = null,
        activityName: String? = null,
        port: String? = null,
        orderId: String? = null,
        excursionName: String? = null,
        globalID: String? = null
    ) {
        val data = HashMap<String, String>()
        setCommonData(data)
        section?.let { data["section"] = it }
        page?.let { data["page"] = it }
        events?.let { data["&&events"] = it }
        process?.let { data["process"] = it }
        funnel?.let { data["funnel"] = it }
        status?.let { data["status"] = it }
        accessPoint?.let { data["accessPoint"] = it }
        internetPackName?.let { data["internetPackName"] = it }
        productId?.let { data["productID"] = it }
        productCategory?.let { data["productCategory"] = it }
        productQuantity?.let { data["productQuantity"] = it }
        productPrice?.let { data["productPrice"] = it }
        restaurantName?.let { data["restaurantName"] = it }
        actionName?.let { data["actionName"] = it }
        activityName?.let { data["activityName"] = it }
        port?.let { data["port"] = it }
        orderId?.let { data["orderId"] = it }
        excursionName?.let { data["excursionName"] = it }
        globalID?.let { data["globalID"] = it }
        // actionName is both the action passed to MobileCore and, when non-null, a key in the
        // context map.
        MobileCore.trackAction(actionName, data)
    }

    companion object {
        private var instance: AdobeUtils? = null

        /**
         * Creates the instance on first use and returns the same one afterwards until clear is
         * called.
         */
        fun getInstance(): AdobeUtils {

            if (instance == null) {
                instance = AdobeUtils()
            }
            return instance ?: throw NullPointerException()
        }

        /**
         * Drops the shared instance, so the next getInstance returns a new object with autologin
         * reset to false.
         */
        fun clear() {
            instance = null
        }

    }

}
