/*
 * Reads and writes MenuChildResponse as a JSON object through Moshi, matching seven known keys
 * against a prebuilt Options table and handing each value to a per-type adapter built once from
 * the supplied Moshi instance. fromJson collects values into locals, rejects an explicit null for
 * every list and for deckNumber, and skips unknown keys. Only after the object closes does it copy
 * those locals into a fresh MenuChildResponse, so any key that never appeared keeps the object's
 * own default. toJson always writes all seven keys in one fixed order.
 */
package com.renmerex.mycosta.network.menu.featureFlag

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class MenuChildResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MenuChildResponse>() {
  /**
   * The position of each name is the index selectName returns, from bottomBar at 0 to printTicket
   * at 6. Reordering this list without renumbering the when branches in fromJson would route
   * values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bottomBar", "deckNumber",
      "deckPlans", "infoNotification", "itinerary", "moreMenu", "printTicket")

  /**
   * This adapter is shared by bottomBar, deckPlans and moreMenu. nonNull makes a JSON null fail
   * inside the adapter instead of coming back as null.
   */
  private val listOfMenuChildBaseResponseAdapter: JsonAdapter<List<MenuChildBaseResponse>> =
      moshi.adapter<List<MenuChildBaseResponse>>(Types.newParameterizedType(List::class.java, MenuChildBaseResponse::class.java))
      .nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java).nonNull()

  private val listOfInfoNotificationResponseAdapter:
      JsonAdapter<List<InfoNotificationResponse>> =
      moshi.adapter<List<InfoNotificationResponse>>(Types.newParameterizedType(List::class.java, InfoNotificationResponse::class.java))
      .nonNull()

  private val listOfItineraryRootCardResponseAdapter:
      JsonAdapter<List<ItineraryRootCardResponse>> =
      moshi.adapter<List<ItineraryRootCardResponse>>(Types.newParameterizedType(List::class.java, ItineraryRootCardResponse::class.java))
      .nonNull()

  /**
   * nullSafe lets printTicket read and write a JSON null, unlike every other field here.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.java).nullSafe()

  override fun fromJson(reader: JsonReader): MenuChildResponse {
    var bottomBar: List<MenuChildBaseResponse>? = null
    var deckNumber: Int? = null
    var deckPlans: List<MenuChildBaseResponse>? = null
    var infoNotification: List<InfoNotificationResponse>? = null
    var itinerary: List<ItineraryRootCardResponse>? = null
    var moreMenu: List<MenuChildBaseResponse>? = null
    var printTicket: Boolean? = null
    // This flag is needed because printTicket being null cannot tell an absent key from an
    // explicit null.
    var printTicketSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options. A repeated key simply overwrites the
      // earlier local.
      when (reader.selectName(options)) {
        0 -> {
          bottomBar = listOfMenuChildBaseResponseAdapter.fromJson(reader)
          // The check narrows the local to non-null for Kotlin. The same pattern repeats for every
          // field except printTicket.
          if (bottomBar == null) {
            throw JsonDataException("Non-null value 'bottomBar' was null at ${reader.path}")
          }
        }
        1 -> {
          deckNumber = intAdapter.fromJson(reader)
          if (deckNumber == null) {
            throw JsonDataException("Non-null value 'deckNumber' was null at ${reader.path}")
          }
        }
        2 -> {
          deckPlans = listOfMenuChildBaseResponseAdapter.fromJson(reader)
          if (deckPlans == null) {
            throw JsonDataException("Non-null value 'deckPlans' was null at ${reader.path}")
          }
        }
        3 -> {
          infoNotification = listOfInfoNotificationResponseAdapter.fromJson(reader)
          if (infoNotification == null) {
            throw JsonDataException("Non-null value 'infoNotification' was null at ${reader.path}")
          }
        }
        4 -> {
          itinerary = listOfItineraryRootCardResponseAdapter.fromJson(reader)
          if (itinerary == null) {
            throw JsonDataException("Non-null value 'itinerary' was null at ${reader.path}")
          }
        }
        5 -> {
          moreMenu = listOfMenuChildBaseResponseAdapter.fromJson(reader)
          if (moreMenu == null) {
            throw JsonDataException("Non-null value 'moreMenu' was null at ${reader.path}")
          }
        }
        6 -> {
          printTicket = nullableBooleanAdapter.fromJson(reader)
          // The flag is set even when the value read was null, so an explicit null replaces the
          // default in the result.
          printTicketSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Together these calls consume the unmatched key and its whole value, including nested
          // arrays or objects, so the reader stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The initial property values of a freshly constructed object act as defaults for absent keys.
    val result = MenuChildResponse()
    // Example: JSON holding only deckNumber 3 yields deckNumber 3, and every other field keeps its
    // constructed value.
    result.bottomBar = bottomBar ?: result.bottomBar
    result.deckNumber = deckNumber ?: result.deckNumber
    result.deckPlans = deckPlans ?: result.deckPlans
    result.infoNotification = infoNotification ?: result.infoNotification
    result.itinerary = itinerary ?: result.itinerary
    result.moreMenu = moreMenu ?: result.moreMenu
    // Example: {"printTicket": null} sets the result's printTicket to null, while an absent key
    // leaves the default in place.
    result.printTicket = if (printTicketSet) printTicket else result.printTicket
    return result
  }

  override fun toJson(writer: JsonWriter, value: MenuChildResponse?) {
    // Callers that need a nullable top-level value must wrap this adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bottomBar")
    // The list and int adapters are nonNull, so writing a value whose lists or deckNumber are null
    // throws instead of emitting null.
    listOfMenuChildBaseResponseAdapter.toJson(writer, value.bottomBar)
    writer.name("deckNumber")
    intAdapter.toJson(writer, value.deckNumber)
    writer.name("deckPlans")
    listOfMenuChildBaseResponseAdapter.toJson(writer, value.deckPlans)
    writer.name("infoNotification")
    listOfInfoNotificationResponseAdapter.toJson(writer, value.infoNotification)
    writer.name("itinerary")
    listOfItineraryRootCardResponseAdapter.toJson(writer, value.itinerary)
    writer.name("moreMenu")
    listOfMenuChildBaseResponseAdapter.toJson(writer, value.moreMenu)
    writer.name("printTicket")
    nullableBooleanAdapter.toJson(writer, value.printTicket)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MenuChildResponse)"
}
