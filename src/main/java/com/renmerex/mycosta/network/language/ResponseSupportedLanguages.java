/*
 * Wraps the JSON "data" array of strings; the field is public, so it can also be read or replaced
 * directly.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

import java.util.List;

public class ResponseSupportedLanguages {

    @Json(name = "data")
    public List<String> data;

    public List<String> getData() {
        return data;
    }

}
