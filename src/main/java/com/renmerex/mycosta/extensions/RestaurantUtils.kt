/*
 * Turns a restaurant's time slots into per-weekday opening-hour text and a live status measured
 * against boardTime(), and maps occupancy counts to a crowd level. The formatters are shared
 * top-level state. getTimesForRestaurant and both findCurrentTimeSlot variants switch
 * hourFormatter to GMT, and formattedHour uses whatever zone was set last. status() drives isOpen
 * and the slot pickers, which store the chosen start in currentStartTime.
 */
@file:JvmName("RestaurantUtils")

package com.renmerex.mycosta.extensions

import android.text.TextUtils
import com.renmerex.mycosta.network.restaurant.Occupancy
import com.renmerex.mycosta.network.restaurant.Restaurant
import com.renmerex.mycosta.network.restaurant.TimeSlot
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.ItineraryRepository
import com.renmerex.mycosta.repository.LanguageRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

// -------------------------------
//
//  Methods to manipulate the restaurant's info and timeslots:
//

val dateFormatter = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
val dayFormatter = SimpleDateFormat("EEEE", Locale.getDefault())
val hourFormatter = SimpleDateFormat("HH:mm",  Locale.getDefault())

fun Restaurant.getTimesForRestaurant() {
    hourFormatter.timeZone = TimeZone.getTimeZone("GMT")
    val openingHours = HashMap<String, String>()
    val times = this.timeSlots()
    val itinerary = ItineraryRepository.getInstance().currentItinerary()
    if (itinerary != null) {
        for (port in itinerary.itineraryPorts) {
            // Ports are processed only while on board, and isOnBoard is force-unwrapped, so a null
            // value throws here.
            if (this.timeSlots().isNotEmpty() && CheckRepository.getInstance().isOnBoard!!){

                val date = dateFormatter.format(port.itineraryDate)
                val day = dayFormatter.format(port.itineraryDate).toUpperCase(Locale.getDefault())


                // Resetting to empty lets the loop below append without a null prefix. Two ports
                // on the same weekday share this key, so the later port replaces the earlier one's
                // hours.
                openingHours[day] = ""
                for (time in times) {
                    val d = Date(time.startDateTime)
                    // A slot belongs to the port when its start falls on the same yyyyMMdd day.
                    // Each match adds one "HH:mm - HH:mm" line, so two slots give two
                    // newline-separated lines.
                    if (dateFormatter.format(d) == date) {
                        val temp = openingHours[day]
                        openingHours[day] = temp + hourFormatter.format(d) + " - " + hourFormatter.format(Date(time.endDateTime)) + "\n"
                    }
                }
                if (TextUtils.isEmpty(openingHours[day])) {
                    openingHours[day] = LanguageRepository.getInstance().currentLanguage().dictionary.restaurantClosed
                }
            }
        }

        Timber.d("TIMESLOTS for $name")
        for ((key, value) in openingHours) {
            Timber.d(key + ": " + value)
        }
        this.openingHours = openingHours
    } else
        this.openingHours = HashMap()
}

fun Restaurant.isOpen(): Boolean {
    return this.status() == Restaurant.Status.OPEN
}


/**
 * Returns OPEN when a slot that is not closed strictly contains boardTime. Otherwise it returns
 * CLOSED when some slot still starts after boardTime, and UNKNOWN in every other case, including
 * no slots or ashore. For example, slots 12:00-15:00 and 19:00-22:00 give CLOSED at 16:00 and
 * UNKNOWN at 23:00.
 */
fun Restaurant.status(): Restaurant.Status {

    val boardTime = boardTime()
    var result = Restaurant.Status.UNKNOWN

    if ((timeSlots().isNotEmpty()) && (!CheckRepository.getInstance().isAshore)){
                val openTimeSlots = timeSlots().filter {
                    (boardTime < it.endDateTime
                            && (boardTime > it.startDateTime)
                            && (!it.isClosed))
                }
                if (openTimeSlots.isNotEmpty()) result = Restaurant.Status.OPEN
                else {
                    val closedTimeSlots = timeSlots().filter {
                        (boardTime < it.endDateTime && boardTime < it.startDateTime)
                    }
                    if (closedTimeSlots.isNotEmpty()) result = Restaurant.Status.CLOSED
                }

    }

    return result

}


/**
 * Shows only the start unless isShowEndTime is true, then appends the end as start-end with no
 * spaces.
 */
fun TimeSlot.formattedHour(): String {
    return if (!this.isShowEndTime!!)
        hourFormatter.format(this.startDateTime)
    else
        hourFormatter.format(this.startDateTime)+"-"+hourFormatter.format(Date(this.endDateTime))
}

/**
 * When OPEN it takes the first slot containing boardTime, and when CLOSED the first slot in list
 * order starting after boardTime, then records its start in currentStartTime. UNKNOWN, or no
 * matching slot (first throws, the catch swallows it), yields an empty string.
 */
fun Restaurant.findCurrentTimeSlot(): String {
    val boardTime = boardTime()
    hourFormatter.timeZone = TimeZone.getTimeZone("GMT")
    try {
        when (this.status()) {
            Restaurant.Status.OPEN -> {
                val slot = this.timeSlots().first{ (boardTime < it.endDateTime && boardTime > it.startDateTime) }
                this.currentStartTime = slot.startDateTime
                return slot.formattedHour()
            }

            Restaurant.Status.CLOSED -> {
                val slot = this.timeSlots().first{ (it.startDateTime > boardTime) }
                this.currentStartTime = slot.startDateTime
                return slot.formattedHour()
            }

            else -> return ""
        }
    }catch (e: Exception){
        return ""
    }
}

/**
 * Same selection and side effect as findCurrentTimeSlot, but returns the start time, or 0 when
 * none applies.
 */
fun Restaurant.findCurrentTimeSlotLong(): Long {
    val boardTime = boardTime()
    hourFormatter.timeZone = TimeZone.getTimeZone("GMT")
    try {
        when (this.status()) {
            Restaurant.Status.OPEN -> {
                val slot = this.timeSlots().first{ (boardTime < it.endDateTime && boardTime > it.startDateTime) }
                this.currentStartTime = slot.startDateTime
                return this.currentStartTime
            }

            Restaurant.Status.CLOSED -> {
                val slot = this.timeSlots().first{ (it.startDateTime > boardTime) }
                this.currentStartTime = slot.startDateTime
                return this.currentStartTime
            }

            else -> return 0
        }
    }catch (e: Exception){
        return 0
    }
}

// Crowd level from the occupancy bounds; -1 when the restaurant is not open or data is missing.
fun crowdStatus(occupancy: Occupancy, status: Restaurant.Status?): Int {
    return if (status == Restaurant.Status.OPEN && occupancy.currentOccupancy!=null && occupancy.maxPeople!=null && occupancy.minPeople!=null) {
        when {
            // Checks run in this order, so a value equal to minPeople counts as 0. With min 10 and
            // max 50, 10 gives 0, 30 gives 1, and 50 or more gives 2.
            occupancy.currentOccupancy!! <= occupancy.minPeople!! -> 0
            occupancy.currentOccupancy!! >= occupancy.maxPeople!! -> 2
            occupancy.currentOccupancy!! >= occupancy.minPeople!! && occupancy.currentOccupancy!! <=  occupancy.maxPeople!!-> 1
            else -> -1
        }
    } else -1
}
