/*
 * Holds a market title and its benefits web page URL, both readable and writable and mapped to
 * matching JSON keys.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

public class MarketInfo {

    @Json(name = "marketTitle")
    private String marketTitle;

    @Json(name = "benefitsWebviewUrl")
    private String benefitsWebviewUrl;

    public void setMarketTitle(String marketTitle) {
        this.marketTitle = marketTitle;
    }

    public String getMarketTitle() {
        return marketTitle;
    }

    public void setBenefitsWebviewUrl(String benefitsWebviewUrl) {
        this.benefitsWebviewUrl = benefitsWebviewUrl;
    }

    public String getBenefitsWebviewUrl() {
        return benefitsWebviewUrl;
    }

    /**
     * Builds a debug string such as MarketInfo{marketTitle = 'A',benefitsWebviewUrl = 'null'},
     * printing null fields as the word null.
     */
    @Override
    public String toString() {
        return
                "MarketInfo{" +
                        "marketTitle = '" + marketTitle + '\'' +
                        ",benefitsWebviewUrl = '" + benefitsWebviewUrl + '\'' +
                        "}";
    }
}
