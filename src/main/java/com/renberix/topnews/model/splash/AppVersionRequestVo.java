/*
 * Carries the installed app version as a string behind a getter and setter. The format is whatever
 * the caller sets.
 */
package com.renberix.topnews.model.splash;

/**
 * Request of the index: the installed version, compared by the server to offer an update.
 */
public class AppVersionRequestVo {
    private String app_version;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
}
