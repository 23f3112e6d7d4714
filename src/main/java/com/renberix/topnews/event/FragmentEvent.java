/*
 * tag is fixed by the constructor, while signed stays null unless the sender calls setSigned
 * before posting.
 */
package com.renberix.topnews.event;

/**
 * Tells the "me" tab that something it shows changed; tag names the page that posted it ("MAIN",
 * "webView", "mywallet", "redpackage", "myred2", "selfInfo"), signed carries the red packet's
 * claim state.
 */
public class FragmentEvent {
    public String tag;
    public String signed;

    public FragmentEvent(String tag) {
        this.tag = tag;
    }

    public void setSigned(String signed) {
        this.signed = signed;
    }
}
