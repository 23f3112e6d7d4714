/*
 * A plain holder with public fields and no checks or copying: the share dialog fills in what it
 * has and BaseActivity.shareContent reads it. Any field left unset stays null, except mediaType,
 * which starts as the first web link kind until a caller changes it.
 */
package com.renberix.topnews.umeng;

/**
 * What one share carries, from the share dialog to BaseActivity.shareContent, one field per
 * value.
 */
public class ShareContent {
    /** Where the share comes from (ShareTypes.DIALOG_SHARE); "8" is never reported as a share. */
    public String shareType;
    /**
     * The kind of media shared, one of the ShareTypes media values. The dialog shares a web link
     * (title, text, thumb image, link).
     */
    public String mediaType = ShareTypes.WEB_LINK_1;
    public String title;
    public String text;
    public String imageUrl;
    public String url;
    public String musicUrl;
    public String videoUrl;
    /** The shared article, reported to the server after a successful share. */
    public String articleId;
    /** Further values the share dialog passes on; the share itself does not use them. */
    public String extraField1;
    public String extraField2;
    public String extraField3;
    public String extraField4;
}
