package com.renberix.topnews.theme.colorUi.prefs;

/**
 * The same preferences under the name BaseActivity imports; everything is in util.ThemePrefs.
 */
public class ThemePrefs extends com.renberix.topnews.theme.colorUi.util.ThemePrefs {
}
