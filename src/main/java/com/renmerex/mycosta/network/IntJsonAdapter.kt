package com.renmerex.mycosta.network

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

@Suppress("unused")
class IntJsonAdapter {
    // Null or unreadable values are read as 0.
    @FromJson
    fun fromJson(jsonReader: JsonReader, delegate: JsonAdapter<Int>): Int? {
        // A JSON null must be consumed with nextNull, or the reader stays on it and the next read
        // fails.
        if (jsonReader.peek() == JsonReader.Token.NULL) {
            jsonReader.nextNull<Unit>()
            return 0
        }
        // Stays 0 when nextInt throws, such as for a fraction or text.
        var res = 0
        try {
            res = jsonReader.nextInt()
        } catch (e: Exception) {
        }

        return res
    }
}
