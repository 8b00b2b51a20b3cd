/*
 * Converts JSON objects to and from ItineraryCardResponse. fromJson walks the object's keys, maps
 * each to an index through options, stores the value in a local and marks it as seen. Unknown keys
 * are skipped with their values. After the closing brace it creates an empty card and copies over
 * only the values it saw. toJson writes all six keys in the same fixed order every time, using
 * JSON null for null properties. The options table and the shared null-safe String adapter are
 * used by both directions.
 */
package com.renmerex.mycosta.network.menu.featureFlag

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ItineraryCardResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ItineraryCardResponse>() {
    override fun fromJson(reader: JsonReader): ItineraryCardResponse {
        var id: String? = null
        // The Set flags let a key present as null overwrite the default, while an absent key
        // leaves the default untouched.
        var idSet = false
        var image: String? = null
        var imageSet = false
        var subtitle: String? = null
        var subtitleSet = false
        var subtitleColor: String? = null
        var subtitleColorSet = false
        var title: String? = null
        var titleSet = false
        var titleColor: String? = null
        var titleColorSet = false
        reader.beginObject()
        // The loop runs until the current object has no more names. A repeated key is simply read
        // again, and its last value wins.
        while (reader.hasNext()) {
            // Indices follow options: "id" is 0, "subtitleColor" is 3 and "titleColor" is 5. A
            // name not in the table gives -1.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    idSet = true
                }
                1 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    imageSet = true
                }
                2 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    subtitleSet = true
                }
                3 -> {
                    subtitleColor = nullableStringAdapter.fromJson(reader)
                    subtitleColorSet = true
                }
                4 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    titleSet = true
                }
                // For example, {"title":"Rome","titleColor":"#fff"} hits branches 4 and 5, so only
                // title and titleColor are set and the other four stay null.
                5 -> {
                    titleColor = nullableStringAdapter.fromJson(reader)
                    titleColorSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is left just after this object for whoever
        // called the adapter.
        reader.endObject()
        val result = ItineraryCardResponse()
        result.id = if (idSet) id else result.id
        result.image = if (imageSet) image else result.image
        result.subtitle = if (subtitleSet) subtitle else result.subtitle
        result.subtitleColor = if (subtitleColorSet) subtitleColor else result.subtitleColor
        result.title = if (titleSet) title else result.title
        result.titleColor = if (titleColorSet) titleColor else result.titleColor
        return result
    }

    override fun toJson(writer: JsonWriter, value: ItineraryCardResponse?) {
        // A null card cannot be written here; wrapping the adapter with nullSafe() handles null
        // before this check.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("subtitleColor")
        nullableStringAdapter.toJson(writer, value.subtitleColor)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("titleColor")
        nullableStringAdapter.toJson(writer, value.titleColor)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ItineraryCardResponse)"

    /**
     * Adding or reordering names here shifts the indices, so the numbered branches in fromJson
     * must change with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "image", "subtitle",
        "subtitleColor", "title", "titleColor")

    /**
     * Created once per adapter from the given Moshi instance and shared by every field read and
     * write.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()
}
