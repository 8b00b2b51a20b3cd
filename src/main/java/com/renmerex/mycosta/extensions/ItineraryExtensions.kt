package com.renmerex.mycosta.extensions

import com.renmerex.mycosta.network.itinerary.ItineraryPort
import com.renmerex.mycosta.network.profile.response.Profile
import com.renmerex.mycosta.repository.RepositoryFactory

/**
 * An extension for the [ItineraryPort] network model. It creates an equivalent [OvernightType] object
 * @see OvernightType
 */
fun ItineraryPort.overnightType(): OvernightType {
    // Checked first so a port with no overnight stay is NONE whatever overnightDay holds.
    if (overnightTotal == 0) return OvernightType.NONE
    // Day 1 wins over LAST, so a total of 1 yields FIRST.
    if (overnightDay == 1) return OvernightType.FIRST
    if (overnightDay == overnightTotal) return OvernightType.LAST
    return OvernightType.MIDDLE
}

fun currentSellCruiseId() : String {
    val itineraryRepository = RepositoryFactory.itineraryRepository()
    val sellCruiseId = itineraryRepository.currentSellCruiseId
    // An unset id becomes an empty string instead of null.
    return sellCruiseId ?: ""
}

/**
 * Ship name of the booking for the current sell cruise id, compared without regard to case; an
 * empty string when no booking matches.
 */
fun Profile.currentShipName(): String {
    val sellCruiseId = currentSellCruiseId()
    val booking = retriveBookingList?.firstOrNull { it.sellCruiseId.equals(sellCruiseId, true) }
    return booking?.shipName ?: ""
}
