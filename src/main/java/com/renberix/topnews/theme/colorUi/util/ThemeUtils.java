package com.renberix.topnews.theme.colorUi.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renberix.topnews.theme.colorUi.ColorUiInterface;

/**
 * Day/night re-theming of views that implement ColorUiInterface.
 */
public class ThemeUtils {

    /**
     * Gives theme to every ColorUiInterface in the tree under root.
     */
    public static void changeTheme(View root, Resources.Theme theme) {
        if (root instanceof ColorUiInterface) {
            ((ColorUiInterface) root).setTheme(theme);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeTheme(group.getChildAt(i), theme);
            }
        }
    }

    /**
     * The theme attribute that the XML attribute attrId refers to (written "?attr/name"), or -1
     * when the attribute is absent or holds a plain value.
     */
    public static int getAttributeValue(AttributeSet attrs, int attrId) {
        if (attrs == null) {
            return -1;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) == attrId) {
                String value = attrs.getAttributeValue(i);
                if (value != null && value.startsWith("?")) {
                    try {
                        return Integer.parseInt(value.substring(1));
                    } catch (NumberFormatException e) {
                        return -1;
                    }
                }
                return -1;
            }
        }
        return -1;
    }

    public static int getBackgroundAttibute(AttributeSet attrs) {
        return getAttributeValue(attrs, android.R.attr.background);
    }

    /**
     * Sets the view's background to the drawable that theme gives attr.
     */
    public static void applyBackgroundDrawable(ColorUiInterface ci, Resources.Theme theme, int attr) {
        TypedArray ta = theme.obtainStyledAttributes(new int[]{attr});
        ci.getView().setBackground(ta.getDrawable(0));
        ta.recycle();
    }
}
