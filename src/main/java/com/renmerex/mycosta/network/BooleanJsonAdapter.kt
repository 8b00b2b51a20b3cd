package com.renmerex.mycosta.network

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

@Suppress("unused")
class BooleanJsonAdapter {
    // Null or unreadable values are read as false.
    @FromJson
    fun fromJson(jsonReader: JsonReader, delegate: JsonAdapter<Boolean>): Boolean? {
        // A JSON null must be consumed with nextNull, or the reader stays on it and the next read
        // fails.
        if (jsonReader.peek() == JsonReader.Token.NULL) {
            jsonReader.nextNull<Unit>()
            return false
        }
        // Stays false when nextBoolean throws; the exception is dropped.
        var res = false
        try {
            res = jsonReader.nextBoolean()
        } catch (e: Exception) {
        }

        return res
    }
}
