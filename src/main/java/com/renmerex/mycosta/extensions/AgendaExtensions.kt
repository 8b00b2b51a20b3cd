/*
 * Derives agenda values from the profile data: a comma-joined id list, and a display name with
 * initials for a traveller or a booking participant. A private helper builds the name whenever the
 * first name and the surname are known separately.
 */
package com.renmerex.mycosta.extensions

import com.renmerex.mycosta.excursion.booking.model.PartecipantItemModelView
import com.renmerex.mycosta.network.myagenda.Traveller
import com.renmerex.mycosta.repository.ProfileRepository

/**
 * The guest ids of the booking the user acts for, comma-joined, as the agenda's booking pool;
 * empty while the guest list is not loaded.
 */
fun bookingPoolForMyAgenda(profileRepository: ProfileRepository): String {
    // E.g. ids 12 and 34 give "12,34", and an empty collection gives an empty string.
    return profileRepository.guestIdForChat().joinToString(",")
}

/**
 * The traveller's display name and its initials. The name comes from the guest list entry whose
 * guestId is the travellerId, or else from the traveller's own name.
 */
fun Traveller.findNameOfTraveller(): Pair<String, String> {
    val guest = ProfileRepository.getInstance().guests?.firstOrNull { it.guestId == travellerId }
    return if (guest != null) {
        nameAndInitials(guest.firstName, guest.surname)
    } else {
        // Used when no guest matches. The name keeps the untrimmed traveller text, and the
        // initials are the first letters of the first two words, upper-cased; e.g. "anna maria
        // rossi" gives "AM". A null traveller gives two empty strings.
        val parts = (traveller ?: "").trim().split(" ").filter { it.isNotEmpty() }
        Pair(traveller ?: "", parts.joinToString("") { it.take(1) }.take(2).uppercase())
    }
}

fun PartecipantItemModelView.findNameOfTraveller(): Pair<String, String> = nameAndInitials(name, surname)

private fun nameAndInitials(name: String?, surname: String?): Pair<String, String> {
    val first = name ?: ""
    val last = surname ?: ""
    // E.g. "Anna" and a null surname give "Anna" and "A"; the trim removes the space left by the
    // missing part.
    return Pair("$first $last".trim(), (first.take(1) + last.take(1)).uppercase())
}
