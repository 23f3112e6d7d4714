/*
 * Holds one video entry as four public string fields (a title, a page URL, a video URL and a cover
 * image), each also reachable through a getter and setter.
 */
package com.renberix.topnews.model.item;

public class VideoInfoVo {
    public String title;
    public String url;
    public String videoUrl;
    public String videoImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String _title) {
        title = _title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String _url) {
        url = _url;
    }

    /**
     * This accessor pair serves the videoUrl field even though its name spells the last part as
     * lowercase url.
     */
    public String getVideourl() {
        return videoUrl;
    }

    public void setVideourl(String _videourl) {
        videoUrl = _videourl;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String _videoImage) {
        videoImage = _videoImage;
    }
}
