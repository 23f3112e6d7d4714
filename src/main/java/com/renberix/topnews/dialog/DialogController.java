/*
 * Links a CustomDialog to its window and to the DialogViewHelper holding its content views.
 * AlertParams collects the builder's settings, and apply() installs them in a fixed order: choose
 * the content, set it on the window, fill texts, attach click listeners, hand the helper to the
 * controller, then set gravity, animation and size on the window. The text, view and click methods
 * forward to the helper, which exists only after apply() has run.
 */
package com.renberix.topnews.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

class DialogController {
    private CustomDialog alertDialog;
    private Window window;
    private DialogViewHelper dialogViewHelp;

    public DialogController(CustomDialog alertDialog, Window window) {
        this.alertDialog = alertDialog;
        this.window = window;
    }

    public void setDialogViewHelp(DialogViewHelper dialogViewHelp) {
        this.dialogViewHelp = dialogViewHelp;
    }

    public void setText(int viewId,CharSequence charSequence) {
        // Requires apply() to have set the helper first; before that dialogViewHelp is null here,
        // as in getView and setOnClickListener.
        this.dialogViewHelp.setText(viewId,charSequence);

    }
    /**
     * 根据控件id获取对应控件对象
     */
    public <T extends TextView> T getView(int viewId) {
        return dialogViewHelp.getView(viewId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        this.dialogViewHelp.setOnClickListener(viewId,listener);
    }

    public Window getWindow() {
        return window;
    }

    public CustomDialog getAlertDialog() {
        return alertDialog;
    }

    public static class AlertParams {
        public Context context;
        public int theme;
        public boolean cancelable;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;

        public int layoutRes;
        public View customView;
        /**
         * Keyed by view id; putting the same id twice keeps only the last value, so there is one
         * text and one listener per view.
         */
        public SparseArray<CharSequence> texts = new SparseArray<>();
        public SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();

        /**
         * Defaults are wrap-content size and centered gravity; windowAnimations stays 0, meaning
         * the theme's animation is kept.
         */
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int gravity = Gravity.CENTER;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int windowAnimations;
        public AlertParams(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public void apply(DialogController mAlert) {
            // 1、设置布局
            DialogViewHelper dialogViewHelp = null;
            if (layoutRes != 0) {
                dialogViewHelp = new DialogViewHelper(context,layoutRes);
            }
            // Checked after layoutRes, so when both are set the custom view replaces the helper
            // built from the layout id.
            if (customView != null) {
                dialogViewHelp = new DialogViewHelper();
                dialogViewHelp.setContentView(customView);
            }
            if (dialogViewHelp == null) {
                throw new IllegalArgumentException("请设置布局");
            }
            // 给dialog设置布局
            mAlert.getWindow().setContentView(dialogViewHelp.getContentView());

            // 2、设置文本
            int size = texts.size();
            // Entries are visited in ascending view-id order, as SparseArray keeps its keys
            // sorted.
            for (int i = 0; i < size; i++) {
                dialogViewHelp.setText(texts.keyAt(i),texts.valueAt(i));
            }

            // 3、设置点击
             size = clickListeners.size();
            for (int i = 0; i < size; i++) {
                dialogViewHelp.setOnClickListener(clickListeners.keyAt(i),clickListeners.valueAt(i));
            }

            // 4、配置自定义的效果：全屏，从底部弹出，默认动画
            mAlert.setDialogViewHelp(dialogViewHelp);

            Window window = mAlert.getWindow();
            window.setGravity(gravity);
            if (windowAnimations != 0) {
                window.setWindowAnimations(windowAnimations);
            }
            // Width and height are written into the window's current attributes and pushed back
            // with setAttributes, so the other attributes keep their values.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = height;
            attributes.width = width;
            window.setAttributes(attributes);
        }
    }
}
