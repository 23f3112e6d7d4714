package com.renberix.topnews.theme.colorUi;

import android.content.res.Resources;
import android.view.View;

/**
 * A view that re-reads its colours from a theme when the day/night theme changes.
 */
public interface ColorUiInterface {

    View getView();

    void setTheme(Resources.Theme theme);
}
