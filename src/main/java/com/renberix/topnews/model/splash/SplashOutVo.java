/*
 * Holds the index reply that starts the app. The channel list and banners are public lists, while
 * the first page of news, the update offer and a login image are private fields behind accessors.
 * DownloadReceiver.startDownLoad reads app_url from it to fetch the new APK. Every flag is a
 * string, and any field the reply leaves out stays null.
 */
package com.renberix.topnews.model.splash;

import com.renberix.topnews.model.Banner;
import com.renberix.topnews.model.MessageNews;
import com.renberix.topnews.model.base.MessageResponseVo;
import com.renberix.topnews.model.channel.YSChannel;

import java.util.List;

/**
 * Reply of the index (and of foodIndex): the channels, the banners, the first page of the first
 * channel, and the update offer (has_new, is_force, the three note lists, app_url).
 */
public class SplashOutVo extends MessageResponseVo {
    /**
     * Both lists are public; categorylist also has a getter, while banner has none and is read
     * directly.
     */
    public List<YSChannel> categorylist;
    public List<Banner> banner;
    private String returnCode;
    private MessageNews messageNews;
    /**
     * has_new and is_force are strings, so callers compare text values, not booleans.
     */
    private String has_new;
    private String is_force;
    /**
     * The three note lists hold the lines of the update notes shown with the offer; a list the
     * reply omits stays null, so readers must check before iterating.
     */
    private List<String> new_function;
    private List<String> new_character;
    private List<String> new_optimize;
    /**
     * The download address that DownloadReceiver hands to the system download manager.
     */
    private String app_url;
    private String login_img;

    public List<YSChannel> getCategorylist() {
        return categorylist;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public MessageNews getMessageNews() {
        return messageNews;
    }

    public void setMessageNews(MessageNews messageNews) {
        this.messageNews = messageNews;
    }

    public String getHas_new() {
        return has_new;
    }

    public void setHas_new(String has_new) {
        this.has_new = has_new;
    }

    public String getIs_force() {
        return is_force;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }

    public List<String> getNew_function() {
        return new_function;
    }

    public void setNew_function(List<String> new_function) {
        this.new_function = new_function;
    }

    public List<String> getNew_character() {
        return new_character;
    }

    public void setNew_character(List<String> new_character) {
        this.new_character = new_character;
    }

    public List<String> getNew_optimize() {
        return new_optimize;
    }

    public void setNew_optimize(List<String> new_optimize) {
        this.new_optimize = new_optimize;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getLogin_img() {
        return login_img;
    }

    public void setLogin_img(String login_img) {
        this.login_img = login_img;
    }
}
