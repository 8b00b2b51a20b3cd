/*
 * JSON model for one gallery image, mapping "_id", "url" and "thumbnail" to fields.
 */
package com.renmerex.mycosta.network.excursions;

import com.squareup.moshi.Json;

public class GalleryImageItem {
    @Json(name = "_id")
    private String id;
    @Json(name = "url")
    private String webRenditionPath;

    @Json(name = "thumbnail")
    private String thumbnailRenditionPath;
    /**
     * Reads and writes the "url" value; the thumbnail has its own getter and no setter.
     */
    public String getPath() {

        return webRenditionPath;
    }

    public void setPath(String path) {
        this.webRenditionPath = path;
    }

    public String getId() {
        return id;
    }
    public String getThumbnailPath(){
        return thumbnailRenditionPath;
    }

}
