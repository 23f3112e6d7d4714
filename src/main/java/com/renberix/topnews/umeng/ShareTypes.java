/*
 * Only string constants in three groups, compared by their text, so each value must stay distinct
 * within its group; the class holds no state.
 */
package com.renberix.topnews.umeng;

/**
 * The share constants, each with its own value: the media kinds of ShareContent.mediaType, the
 * ShareContent.shareType of the share dialog, and the styles of the share dialog
 * (ShareDialog.styleShare).
 */
public class ShareTypes {

    /**
     * The media kinds. The numbered variants are separate values that nothing here tells apart
     * beyond their text; ShareContent.mediaType starts at WEB_LINK_1.
     */
    public static final String IMAGE_LOCAL = "image_local";
    public static final String IMAGE_URL = "image_url";
    public static final String TEXT = "text";
    public static final String TEXT_IMAGE = "text_image";
    public static final String WEB_LINK_1 = "web_link_1";
    public static final String WEB_LINK_2 = "web_link_2";
    public static final String WEB_LINK_3 = "web_link_3";
    public static final String WEB_LINK_4 = "web_link_4";
    public static final String MUSIC_1 = "music_1";
    public static final String MUSIC_2 = "music_2";
    public static final String MUSIC_3 = "music_3";
    public static final String MUSIC_4 = "music_4";
    public static final String VIDEO_1 = "video_1";
    public static final String VIDEO_2 = "video_2";
    public static final String VIDEO_3 = "video_3";
    public static final String VIDEO_4 = "video_4";
    public static final String WEB_PAGE = "web_page";
    public static final String FILE = "file";
    public static final String MINI_PROGRAM = "mini_program";

    /** shareType of a share made from the share dialog. */
    public static final String DIALOG_SHARE = "1";

    /**
     * Dialog styles, passed as ShareDialog.styleShare; unlike DIALOG_SHARE, which is a number in
     * text form, these are words.
     */
    public static final String DEFAULT_STYLE = "default_style";
    public static final String STYLE_APP = "style_app";
    public static final String SHARE_APP = "share_app";
    public static final String WEB_ARTICLE = "web_article";
    /**
     * Same name as the ShareContent.shareType field, but its text is neither DIALOG_SHARE nor any
     * other shareType value defined here.
     */
    public static final String shareType = "share_type";
}
