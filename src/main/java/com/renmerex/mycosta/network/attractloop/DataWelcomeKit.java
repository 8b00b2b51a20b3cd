/*
 * Holds per-language lists of welcome-kit items and a version, and picks the list for a requested
 * language, falling back to English and then to null.
 */
package com.renmerex.mycosta.network.attractloop;

import android.support.annotation.Nullable;

import java.util.List;

public class DataWelcomeKit {

    private List<WelcomeKitConfig> data = null;
    private Long version;

    /**
     * Language match ignores case, so "IT" matches "it", and the first entry with non-null items
     * wins. Throws NullPointerException if setData was never given a list.
     */
    public List<ItemWelcomeKit> getItems(String language) {
        for (WelcomeKitConfig button : data) {
            if(button.getItems() != null && button.getLanguage().equalsIgnoreCase(language))
                return button.getItems();
        }
        return defaultLanguage();
    }

    @Nullable
    private List<ItemWelcomeKit> defaultLanguage() {
        for (WelcomeKitConfig button : data) {
            if(button.getItems() != null && button.getLanguage().equalsIgnoreCase("en"))
                return button.getItems();
        }
        return null;
    }

    public void setData(List<WelcomeKitConfig> data) {
        this.data = data;
    }

    public Long getVersion() {
        return version;
    }
}
