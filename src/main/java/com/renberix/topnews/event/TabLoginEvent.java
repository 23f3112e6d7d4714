/*
 * Carries the new state in isLogin, fixed by the constructor.
 */
package com.renberix.topnews.event;

/**
 * The login state behind the bottom tabs changed.
 */
public class TabLoginEvent {
    public boolean isLogin;

    public TabLoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
