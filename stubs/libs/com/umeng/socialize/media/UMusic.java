package com.umeng.socialize.media;

/**
 * Stand-in for U-Share's UMusic: a piece of music, by its URL.
 */
public class UMusic extends BaseMediaObject {
    public UMusic(String url) {
        super(url);
    }
}
