/*
 * Holds a tour id and a list of LanguagesItem entries, read by @Json from the keys languages and
 * tourId.
 */
package com.renmerex.mycosta.network.myagenda;

import android.support.annotation.Nullable;

import com.squareup.moshi.Json;

import java.util.List;

public class MitoData {

    @Json(name = "languages")
    private List<LanguagesItem> languages;

    @Json(name = "tourId")
    private String tourId;

    public List<LanguagesItem> getLanguages() {
        return languages;
    }

    @Nullable
    public LanguagesItem getLanguage(String languageCode) {
        if (languages == null) {
            return null;
        }

        for (LanguagesItem languagesItem : languages) {
            if (languagesItem.getLanguageCode().equalsIgnoreCase(languageCode)) {
                return languagesItem;
            }
        }

        return null;
    }

    public String getTourId() {
        return tourId;
    }

    @Override
    public String toString() {
        return "MitoData{" +
                "languages = '" + languages + '\'' +
                ",tourId = '" + tourId + '\'' +
                "}";
    }
}
