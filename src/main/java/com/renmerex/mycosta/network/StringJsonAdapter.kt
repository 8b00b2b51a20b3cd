package com.renmerex.mycosta.network

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

@Suppress("unused")
class StringJsonAdapter {
    // Null or unreadable values are read as an empty string.
    @FromJson
    fun fromJson(jsonReader: JsonReader, delegate: JsonAdapter<String>): String? {
        // A JSON null must be consumed with nextNull, or the reader stays on it and the next read
        // fails.
        if (jsonReader.peek() == JsonReader.Token.NULL) {
            jsonReader.nextNull<Unit>()
            return ""
        }
        // Stays empty when nextString throws, such as for an array or object.
        var res = ""
        try {
            res = jsonReader.nextString()
        } catch (e: Exception) {
        }

        return res
    }
}
