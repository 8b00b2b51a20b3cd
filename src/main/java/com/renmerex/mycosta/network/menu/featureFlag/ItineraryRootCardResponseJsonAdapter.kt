/*
 * Converts ItineraryRootCardResponse objects to and from JSON with Moshi. Each property goes to a
 * null-tolerant adapter for String, Boolean or ItineraryCardResponse, and these adapters are built
 * once in the constructor. Reading stores each known key in a local and records that it was seen.
 * Only after the object closes is a new ItineraryRootCardResponse built and the seen values copied
 * onto it, so absent keys keep the constructor's values while an explicit JSON null clears them.
 * Writing emits all nine keys in a fixed order.
 */
package com.renmerex.mycosta.network.menu.featureFlag

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Implementation of [JsonAdapter] for [ItineraryRootCardResponse]
 */
class ItineraryRootCardResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ItineraryRootCardResponse>() {
    /**
     * The order of these keys fixes the indices that selectName returns, and fromJson matches
     * those indices in its branches 0 to 8. Adding or reordering a name means renumbering those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appSchema", "atSea", "atSeaAppSchema", "availabilityShips", "id",
        "itineraryCard", "name", "version", "visibilityShips"
    )

    /**
     * nullSafe lets these adapters read a JSON null as Kotlin null and also write null values,
     * which is needed because every property read here is assigned from a nullable local.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java).nullSafe()

    private val nullableItineraryCardResponseAdapter: JsonAdapter<ItineraryCardResponse?> =
        moshi.adapter(ItineraryCardResponse::class.java).nullSafe()

    /**
     * Rejects a null root value but still writes null properties; whether those null-valued keys
     * appear in the output follows the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ItineraryRootCardResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appSchema")
        nullableStringAdapter.toJson(writer, value.appSchema)
        writer.name("atSea")
        nullableBooleanAdapter.toJson(writer, value.atSea)
        writer.name("atSeaAppSchema")
        nullableStringAdapter.toJson(writer, value.atSeaAppSchema)
        writer.name("availabilityShips")
        nullableBooleanAdapter.toJson(writer, value.availabilityShips)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("itineraryCard")
        nullableItineraryCardResponseAdapter.toJson(writer, value.itineraryCard)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value.version)
        writer.name("visibilityShips")
        nullableBooleanAdapter.toJson(writer, value.visibilityShips)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ItineraryRootCardResponse)"
    }

    /**
     * Each set flag tells an absent key apart from one present with a JSON null. For {"atSea":
     * null}, atSeaSet becomes 1 and atSea is overwritten with null. For {}, the value the no-arg
     * constructor gave stays.
     */
    override fun fromJson(reader: JsonReader): ItineraryRootCardResponse {
        var appSchema: String? = null
        var atSea: Boolean? = null
        var atSeaAppSchema: String? = null
        var availabilityShips: Boolean? = null
        var id: String? = null
        var itineraryCard: ItineraryCardResponse? = null
        var name: String? = null
        var version: String? = null
        var visibilityShips: Boolean? = null
        var appSchemaSet = 0
        var atSeaSet = 0
        var atSeaAppSchemaSet = 0
        var availabilityShipsSet = 0
        var idSet = 0
        var itineraryCardSet = 0
        var nameSet = 0
        var versionSet = 0
        var visibilityShipsSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appSchema = nullableStringAdapter.fromJson(reader)
                    appSchemaSet = 1
                }
                1 -> {
                    atSea = nullableBooleanAdapter.fromJson(reader)
                    atSeaSet = 1
                }
                2 -> {
                    atSeaAppSchema = nullableStringAdapter.fromJson(reader)
                    atSeaAppSchemaSet = 1
                }
                3 -> {
                    availabilityShips = nullableBooleanAdapter.fromJson(reader)
                    availabilityShipsSet = 1
                }
                4 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    idSet = 1
                }
                5 -> {
                    itineraryCard = nullableItineraryCardResponseAdapter.fromJson(reader)
                    itineraryCardSet = 1
                }
                6 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    nameSet = 1
                }
                7 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    versionSet = 1
                }
                8 -> {
                    visibilityShips = nullableBooleanAdapter.fromJson(reader)
                    visibilityShipsSet = 1
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // The object is built only after the whole JSON object has been consumed, so a failure
        // midway leaves no partly filled instance.
        val result = ItineraryRootCardResponse()
        result.appSchema = if (appSchemaSet == 1) appSchema else result.appSchema
        result.atSea = if (atSeaSet == 1) atSea else result.atSea
        result.atSeaAppSchema = if (atSeaAppSchemaSet == 1) atSeaAppSchema else result.atSeaAppSchema
        result.availabilityShips =
            if (availabilityShipsSet == 1) availabilityShips else result.availabilityShips
        result.id = if (idSet == 1) id else result.id
        result.itineraryCard = if (itineraryCardSet == 1) itineraryCard else result.itineraryCard
        result.name = if (nameSet == 1) name else result.name
        result.version = if (versionSet == 1) version else result.version
        result.visibilityShips = if (visibilityShipsSet == 1) visibilityShips else result.visibilityShips
        return result
    }
}
