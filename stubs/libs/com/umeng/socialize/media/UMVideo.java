package com.umeng.socialize.media;

/**
 * Stand-in for U-Share's UMVideo: a video, by its URL.
 */
public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
