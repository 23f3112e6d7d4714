/*
 * Plain Gson target with public fields; missing keys leave objects null and numbers 0.
 */
package com.renberix.topnews.model;

import java.util.List;

/**
 * A feed item of the Retrofit news API (NewsListAdapter, VideoListAdapter). articleType is
 * "article", "gallery" or "video"; publishTime is in seconds; duration in seconds.
 */
public class NewsItem {

    public String articleType;
    /**
     * null when the JSON has no list, not an empty list.
     */
    public List<Image> imageList;
    public String coverUrl;
    public String title;
    public String sourceName;
    public int commentCount;
    /**
     * Seconds, so multiply by 1000 for a Java millisecond time: 1500000000 becomes 1500000000000.
     */
    public long publishTime;
    public String avatarUrl;
    public int duration;
    /**
     * Filled in by the app once the sourceUrl has been decoded.
     */
    public VideoInfo videoInfo;
    /**
     * A path under the site host, starting with '/'.
     */
    public String sourceUrl;

    public static class Image {
        public String url;
    }
}
