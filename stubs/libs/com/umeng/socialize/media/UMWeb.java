package com.umeng.socialize.media;

/**
 * Stand-in for U-Share's UMWeb: a web page, by its URL.
 */
public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
