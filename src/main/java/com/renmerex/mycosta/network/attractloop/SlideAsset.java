/*
 * Moshi model of a downloadable slide file, which can nest another asset as its fallback image.
 * getFileName builds a local name from id, version and the extension of path, and getLocalPath
 * turns that name into a full path through IOUtils. A new version of the same id therefore gets a
 * new file name.
 */
package com.renmerex.mycosta.network.attractloop;

import com.renmerex.mycosta.utils.IOUtils;
import com.squareup.moshi.Json;

/**
 * A welcome slide file: its id, version and download path; a video slide also names its fallback
 * image.
 */
public class SlideAsset {

    @Json(name = "id")
    private String id;

    @Json(name = "version")
    private Long version;

    @Json(name = "path")
    private String path;

    @Json(name = "fallbackImage")
    private SlideAsset fallbackImage;

    public String getId() {
        return id;
    }

    public Long getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }

    public SlideAsset getFallbackImage() {
        return fallbackImage;
    }

    /**
     * Name of the file in the welcome kit folder, as the download saves it: id "a1", version 2,
     * path "x.mp4" give "a1_2.mp4".
     */
    public String getFileName() {
        // A null id or version is written as the text "null" by string concatenation.
        return id + "_" + version + IOUtils.getFileExtension(path);
    }

    public String getLocalPath() {
        return IOUtils.getFilePath(getFileName());
    }
}
