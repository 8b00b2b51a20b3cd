/*
 * Converts MenuChildBaseResponse to and from JSON with Moshi, splitting the properties into two
 * groups. appSchema and name use null-tolerant String adapters. The Boolean, String, list and
 * FallbackResponse properties use nonNull adapters that refuse JSON null. fromJson gathers values
 * into nullable locals, then builds a fresh MenuChildBaseResponse and copies over whatever was
 * read, leaving its defaults for absent keys. toJson writes all nine keys in a fixed order.
 */
package com.renmerex.mycosta.network.menu.featureFlag

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Implementation of [JsonAdapter] for [MenuChildBaseResponse]
 */
class MenuChildBaseResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<MenuChildBaseResponse>() {
    /**
     * The indices of these names are what selectName returns and what the when branches in
     * fromJson match, so this list and those branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appSchema", "atSea", "availabilityShips", "fallback", "id",
        "images", "name", "version", "visibilityShips"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

    /**
     * nonNull makes a JSON null for any property read through these adapters fail with
     * JsonDataException instead of producing null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

    private val fallbackResponseAdapter: JsonAdapter<FallbackResponse> =
        moshi.adapter(FallbackResponse::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    /**
     * Types.newParameterizedType keeps the String element type, so Moshi reads images as a list of
     * strings rather than a list of untyped values.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            )
        ).nonNull()

    /**
     * Every property is written. The nonNull adapters would throw on a null value, but the
     * non-null Kotlin types of atSea, id, images and the rest keep them from ever receiving one.
     */
    override fun toJson(writer: JsonWriter, value: MenuChildBaseResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appSchema")
        nullableStringAdapter.toJson(writer, value.appSchema)
        writer.name("atSea")
        booleanAdapter.toJson(writer, value.atSea)
        writer.name("availabilityShips")
        booleanAdapter.toJson(writer, value.availabilityShips)
        writer.name("fallback")
        fallbackResponseAdapter.toJson(writer, value.fallback)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("images")
        listOfStringAdapter.toJson(writer, value.images)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("visibilityShips")
        booleanAdapter.toJson(writer, value.visibilityShips)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MenuChildBaseResponse)"
    }

    override fun fromJson(reader: JsonReader): MenuChildBaseResponse {
        var appSchema: String? = null
        var atSea: Boolean? = null
        var availabilityShips: Boolean? = null
        var fallback: FallbackResponse? = null
        var id: String? = null
        var images: List<String>? = null
        var name: String? = null
        var version: String? = null
        var visibilityShips: Boolean? = null
        // Only the two nullable properties need a set flag. For the others, a null local can only
        // mean the key was absent, because a JSON null for them already fails.
        var appSchemaSet = 0
        var nameSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appSchema = nullableStringAdapter.fromJson(reader)
                    appSchemaSet = 1
                }
                // For example, {"atSea": null} fails here with a JsonDataException naming the
                // reader path, rather than falling back to false.
                1 -> atSea = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'atSea' was null at ${reader.path}")
                2 -> availabilityShips = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'availabilityShips' was null at ${reader.path}")
                3 -> fallback = fallbackResponseAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'fallback' was null at ${reader.path}")
                4 -> id = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                5 -> images = listOfStringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'images' was null at ${reader.path}")
                6 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    nameSet = 1
                }
                7 -> version = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'version' was null at ${reader.path}")
                8 -> visibilityShips = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'visibilityShips' was null at ${reader.path}")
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
        val result = MenuChildBaseResponse()
        result.appSchema = if (appSchemaSet == 1) appSchema else result.appSchema
        // The elvis keeps the constructor default when a key was missing. Parsing {} yields atSea
        // false, id and version as empty strings, images as an empty list and a new
        // FallbackResponse.
        result.atSea = atSea ?: result.atSea
        result.availabilityShips = availabilityShips ?: result.availabilityShips
        result.fallback = fallback ?: result.fallback
        result.id = id ?: result.id
        result.images = images ?: result.images
        result.name = if (nameSet == 1) name else result.name
        result.version = version ?: result.version
        result.visibilityShips = visibilityShips ?: result.visibilityShips
        return result
    }
}
