/*
 * Dialog built through a fluent builder: each DialogBuilder setter records a value into a shared
 * AlertParams, and create() builds a CustomDialog and has the params apply layout, texts, click
 * listeners and window settings to its DialogController. create() then copies the cancel, dismiss
 * and key settings onto the dialog. After creation, setText, getView and setOnClickListener on the
 * dialog go through the controller to the DialogViewHelper that apply attached.
 */
package com.renberix.topnews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renberix.topnews.R;

public class CustomDialog extends Dialog {
    /**
     * Static, so it is shared by all builders: each DialogBuilder constructor replaces it, and
     * create() uses whatever the most recently constructed builder filled in.
     */
    private static DialogController.AlertParams params;
    private DialogController controller;
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The controller starts without a DialogViewHelper; one is attached only when params are
        // applied in create(), so the delegating methods below rely on the dialog having come from
        // the builder.
        controller = new DialogController(this,getWindow());
    }
    public void setText(int viewId,CharSequence charSequence) {
        this.controller.setText(viewId,charSequence);
    }
    /**
     * 根据控件id获取对应控件对象
     */
    public <T extends TextView> T getView(int viewId) {
        return controller.getView(viewId);
    }
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        this.controller.setOnClickListener(viewId,listener);
    }

    public static class DialogBuilder {
        public DialogBuilder(Context context) {
            // Falls back to the app's default_dialog style as the theme.
            this(context,R.style.default_dialog);
        }
        public DialogBuilder(Context context, int theme) {
            params = new DialogController.AlertParams(context,theme);
        }

        public CustomDialog create() {
            final CustomDialog customDialog = new CustomDialog(params.context,params.theme);
            // apply throws IllegalArgumentException when neither a layout id nor a content view
            // was set, so create() fails before any listener is attached.
            params.apply(customDialog.controller);
            customDialog.setCancelable(params.cancelable);
            // Touch-outside cancelling is turned on only for a cancelable dialog.
            if (params.cancelable) {
                customDialog.setCanceledOnTouchOutside(true);
            }
            // Cancel and dismiss listeners are set even when null, whereas the key listener below
            // is set only when one was given.
            customDialog.setOnCancelListener(params.onCancelListener);
            customDialog.setOnDismissListener(params.onDismissListener);
            if (params.onKeyListener != null) {
                customDialog.setOnKeyListener(params.onKeyListener);
            }
            return customDialog;
        }
        public DialogBuilder setContentView(View contentView) {
            params.customView = contentView;
            return this;
        }
        public DialogBuilder setContentView(int layoutId) {
            // A value of 0 counts as no layout in apply; when a content view is also set, the view
            // takes precedence.
            params.layoutRes = layoutId;
            return this;
        }
        public DialogBuilder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }
        public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            params.onCancelListener = onCancelListener;
            return this;
        }
        public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            params.onDismissListener = onDismissListener;
            return this;
        }
        public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            params.onKeyListener = onKeyListener;
            return this;
        }
        /**
         * 设置文本
         */
        public DialogBuilder setText(int viewId,CharSequence text) {
            params.texts.put(viewId,text);
            return this;
        }
        /**
         * 设置点击事件
         */
        public DialogBuilder setOnClickListener(int viewId,View.OnClickListener listener) {
            params.clickListeners.put(viewId,listener);
            return this;
        }
        public CustomDialog show() {
            final CustomDialog customDialog = create();
            customDialog.show();
            return customDialog;
        }

        public DialogBuilder fullWidth() {
            // Width is stored alone; a later setWidthAndHeight call overwrites it, so the last
            // call wins.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }
        public DialogBuilder fromBottom(boolean isAnimation) {
            if (isAnimation) {
                params.windowAnimations = android.R.anim.fade_out;
            }
            // Gravity is set to BOTTOM whether or not isAnimation is true.
            params.gravity = Gravity.BOTTOM;
            return this;
        }
        public DialogBuilder setWidthAndHeight(int width,int height) {
            params.width = width;
            params.height = height;
            return this;
        }
        public DialogBuilder setDefaultAnimation(int in,int out) {
            params.windowAnimations = android.R.anim.fade_in;
            return this;
        }
        public DialogBuilder setAnimation(int animationId) {
            // A non-zero id is passed to Window.setWindowAnimations in apply; 0 leaves the theme's
            // animations.
            params.windowAnimations = animationId;
            return this;
        }
    }
}
