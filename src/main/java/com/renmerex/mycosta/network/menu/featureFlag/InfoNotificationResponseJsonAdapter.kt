/*
 * Converts JSON objects to and from InfoNotificationResponse. fromJson reads keys one by one,
 * matches each name against options by index and records which keys it saw. Once the object
 * closes, it builds a default instance and overwrites only the properties whose keys appeared.
 * toJson always writes all five keys in a fixed order, writing JSON null for null properties. Both
 * directions share one null-safe String adapter and the options table, whose order must match the
 * numbered branches.
 */
package com.renmerex.mycosta.network.menu.featureFlag

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InfoNotificationResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InfoNotificationResponse>() {
    override fun fromJson(reader: JsonReader): InfoNotificationResponse {
        var appSchema: String? = null
        // Each flag separates a key that was present with a null value from a key that was
        // missing. A present null overwrites the property, while a missing key keeps the
        // constructor default.
        var appSchemaSet = false
        var description: String? = null
        var descriptionSet = false
        var id: String? = null
        var idSet = false
        var image: String? = null
        var imageSet = false
        var title: String? = null
        var titleSet = false
        reader.beginObject()
        // If a key appears twice, the later value replaces the earlier one, because each branch
        // simply reassigns its variable.
        while (reader.hasNext()) {
            // selectName returns the position of the name in options: "appSchema" gives 0 and
            // "title" gives 4. Any name not listed gives -1.
            when (reader.selectName(options)) {
                0 -> {
                    // Because the adapter is null-safe, a JSON null here gives null rather than an
                    // error.
                    appSchema = nullableStringAdapter.fromJson(reader)
                    appSchemaSet = true
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    descriptionSet = true
                }
                2 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    idSet = true
                }
                3 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    imageSet = true
                }
                4 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    titleSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = InfoNotificationResponse()
        // For example, {"id":"n1","extra":true} sets only idSet. id becomes "n1", the other four
        // stay null, and "extra" was skipped by the -1 branch.
        result.appSchema = if (appSchemaSet) appSchema else result.appSchema
        result.description = if (descriptionSet) description else result.description
        result.id = if (idSet) id else result.id
        result.image = if (imageSet) image else result.image
        result.title = if (titleSet) title else result.title
        return result
    }

    override fun toJson(writer: JsonWriter, value: InfoNotificationResponse?) {
        // Callers that need to write a null value wrap this adapter with nullSafe(), which writes
        // JSON null before this method is reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appSchema")
        nullableStringAdapter.toJson(writer, value.appSchema)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InfoNotificationResponse)"

    /**
     * The order of these names fixes the indices 0 to 4 that fromJson switches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appSchema", "description", "id",
        "image", "title")

    /**
     * Declared after the methods but set up when the adapter is constructed, so it is ready before
     * any call.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()
}
