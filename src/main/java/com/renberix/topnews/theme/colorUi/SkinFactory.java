package com.renberix.topnews.theme.colorUi;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

/**
 * Inflates the activity's views through its AppCompat delegate once the activity's own factory
 * has been replaced, so tinted widgets stay as they are; views that implement ColorUiInterface
 * are then re-themed by ThemeUtils.changeTheme.
 */
public class SkinFactory implements LayoutInflaterFactory {
    private final Activity activity;

    public SkinFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (activity instanceof AppCompatActivity) {
            return ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
        }
        // null lets the inflater create the view itself.
        return null;
    }
}
