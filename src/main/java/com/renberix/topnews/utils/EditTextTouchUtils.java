/*
 * Tells whether a touch lands outside a given EditText's window bounds, so a caller can decide to
 * hide the keyboard.
 */
package com.renberix.topnews.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextTouchUtils {

    /**
     * 点击EditText以外的区域，收起键盘
     *
     * @param v
     * @param event
     * @return
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // A null view or any view that is not an EditText always yields false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive: a touch exactly on an edge, such as x == left, counts as
            // outside and returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
