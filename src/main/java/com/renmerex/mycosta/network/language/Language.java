/*
 * Moshi wrapper for the "data" array. The list stays null when that key is missing.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Labels response: one content bundle per language.
 */
public class Language {

    @Json(name = "data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
