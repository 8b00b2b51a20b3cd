/*
 * Moshi fills this model from JSON through its field annotations, and it is read only through
 * getters. isVideo says whether slideAsset is a video, and a video asset carries its own fallback
 * image asset.
 */
package com.renmerex.mycosta.network.attractloop;

import com.squareup.moshi.Json;

/**
 * One welcome slide: its texts and the asset it shows (an image, or a video with a fallback
 * image).
 */
public class ItemWelcomeKit {

    @Json(name = "title")
    private String title;

    @Json(name = "subTitle")
    private String subTitle;

    @Json(name = "isVideo")
    private boolean isVideo;

    @Json(name = "slideAsset")
    private SlideAsset slideAsset;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public SlideAsset getSlideAsset() {
        return slideAsset;
    }
}
