/*
 * Turns an itinerary response into CostaDay objects and provides date lookups over the resulting
 * list. Each day gets the AEM port whose code matches its port code, or one built from the day's
 * own images and name. The lookups either throw or return null when nothing matches.
 */
@file:JvmName("CostaRepoUtils")

package com.renmerex.mycosta.repository

import com.renmerex.mycosta.extensions.OvernightType
import com.renmerex.mycosta.home.ui.ItineraryDay
import com.renmerex.mycosta.network.itinerary.AemPorts
import com.renmerex.mycosta.network.itinerary.ItineraryResponse
import com.renmerex.mycosta.utils.CostaDateUtils

fun ItineraryResponse.toCostaDay(): ArrayList<CostaDay> {
    return itineraryPorts.map { day ->
        CostaDay(day.itineraryDate).apply {
            // Matching ignores case; without a match the port is built from the day's images, name
            // and code, with an empty description.
            val aemPort = this@toCostaDay.aemPorts.find { it.unLocode.equals(day.portCode, true) } ?: AemPorts().apply {
                imgUrlAfternoon = day.images.afternoonUrl
                imgUrlEvening = day.images.eveningUrl
                imgUrlMorning = day.images.morningUrl
                imgUrlNight = day.images.nightUrl
                name = day.name
                longDescription = ""
                ttgCode = day.portCode
            }
            // The time of day is read once per day during conversion.
            itinerary = ItineraryDay.createAshore(day, aemPort, CostaDateUtils.timeOfDay())
            this.aemPort = aemPort
        }
    }.toCollection(ArrayList())
}

fun ArrayList<CostaDay>.forDate(date: Long): CostaDay = first { it.day == date }
/**
 * Returns null when the date is absent or the day is the last overnight, a technical port or a
 * tourist attraction.
 */
fun ArrayList<CostaDay>.forDateAndValid(date: Long): CostaDay? {
    return find {
        it.day == date &&
                it.itinerary.overnightType != OvernightType.LAST &&
                !it.itinerary.isTechnicalPort() &&
                !it.itinerary.isTouristAttraction()
    }
}
/**
 * Throws when no day has both the date and a portTTGCode equal to ttgCode ignoring case.
 */
fun ArrayList<CostaDay>.forDateAndPort(date: Long, ttgCode: String): CostaDay {
    return first { day ->
        day.day == date && day.itinerary.itineraryPort.portTTGCode.equals(ttgCode, true)
    }
}
