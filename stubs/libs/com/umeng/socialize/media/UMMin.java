package com.umeng.socialize.media;

/**
 * Stand-in for U-Share's UMMin: a WeChat mini program, with the web page URL shown where mini
 * programs are not supported, the program's user name and the page path to open.
 */
public class UMMin extends BaseMediaObject {
    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
