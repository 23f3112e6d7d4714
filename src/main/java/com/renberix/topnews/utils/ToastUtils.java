/*
 * Reuses one lazily created short Toast on the application context, setting new text and showing
 * it again for each message.
 */
package com.renberix.topnews.utils;

import android.widget.Toast;

import com.renberix.topnews.base.BaseApplication;

public class ToastUtils {

    private static Toast toast;

    public static void showToast(CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
