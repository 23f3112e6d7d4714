/*
 * Video details carried with a push: page and video URLs, cover image, type and a push marker, all
 * private strings reachable only through the accessors.
 */
package com.renberix.topnews.model;

public class PushVideoInfo {

    private String pageUrl;
    private String videoUrl;
    private String videoImage;
    private String nType;
    private String fromPush;

    /**
     * The n_type accessor name matches the one in NewsInput and YSNews, while the other accessors
     * here use camelCase.
     */
    public String getN_type() {
        return nType;
    }

    public void setN_type(String nType) {
        this.nType = nType;
    }

    public String getFromPush() {
        return fromPush;
    }

    public void setFromPush(String fromPush) {
        this.fromPush = fromPush;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String page_url) {
        this.pageUrl = page_url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImage() {
        return videoImage;
    }
}
