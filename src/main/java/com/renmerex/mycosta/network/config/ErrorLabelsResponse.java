/*
 * Parses a list of per-language error dictionaries but exposes only the first entry's language and
 * its key-to-text map.
 */
package com.renmerex.mycosta.network.config;

import com.squareup.moshi.Json;

import java.util.List;
import java.util.Map;

public class ErrorLabelsResponse {

    @Json(name = "data")
    private List<ErrorsLabels> data;

    public ErrorLabelsResponse() {
    }

    /**
     * Reads element 0 only; an empty list throws IndexOutOfBoundsException, and a missing "data"
     * key throws NullPointerException.
     */
    public String getLanguage() {
        return data.get(0).language;
    }
    public Map<String, String> getDictionaryError() {
        return data.get(0).dictionaryError;
    }

    /**
     * One language with its error dictionary; the outer class reads its private fields directly
     * rather than through these getters.
     */
    public static class ErrorsLabels {

        @Json(name = "language")
        private String language;

        @Json(name = "dictionaryError")
        private Map<String, String> dictionaryError;

        public ErrorsLabels() {
        }

        public String getLanguage() {
            return language;
        }

        public Map<String, String> getDictionaryError() {
            return dictionaryError;
        }
    }
}
