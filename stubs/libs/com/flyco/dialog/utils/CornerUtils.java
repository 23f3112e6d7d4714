package com.flyco.dialog.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for FlycoDialog's CornerUtils: rounded-rectangle backgrounds for dialogs.
 */
public class CornerUtils {
    /** A rectangle filled with bgColor whose corners are rounded by cornerRadius pixels. */
    public static Drawable cornerDrawable(int bgColor, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}
