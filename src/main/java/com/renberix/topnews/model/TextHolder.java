/*
 * Mutable holder for one string; the empty constructor leaves text null.
 */
package com.renberix.topnews.model;

public class TextHolder {

    public String text;

    public TextHolder() {
    }
}
