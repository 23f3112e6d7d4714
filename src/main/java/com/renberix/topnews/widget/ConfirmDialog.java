/*
 * Built on the FlycoDialog BaseDialog: onCreateView inflates the layout and keeps its two buttons,
 * and setUiBeforShow then wires them, so it relies on running after onCreateView. The listener is
 * only read when OK is tapped, so it may be set at any time before that.
 */
package com.renberix.topnews.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.renberix.topnews.R;

/**
 * Asks the user to bind WeChat, with cancel and OK buttons. The OK action comes from
 * setOnOKListener.
 */
public class ConfirmDialog extends com.flyco.dialog.widget.base.BaseDialog<ConfirmDialog> {
    private Context context;
    private TextView cancelView, okView;
    private DialogCallbacks.OnOKListener onOKListener;

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    /*
     * 设置OkClick回调接口
     */
    public void setOnOKListener(DialogCallbacks.OnOKListener onOKListener) {
        this.onOKListener = onOKListener;
    }

    @Override
    public View onCreateView() {
        // Three quarters of the width, shown with a swing animation.
        widthScale(0.75f);
        showAnim(new com.flyco.animation.Attention.Swing());

        View inflate = View.inflate(context, R.layout.ys_dialog_confirm, null);
        cancelView = (TextView) inflate.findViewById(R.id.tv_cancel);
        okView = (TextView) inflate.findViewById(R.id.tv_ok);
        // White background with corners of 5 dp.
        inflate.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never calls the listener.
                dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dialog closes; without one OK only closes it.
                if (onOKListener != null)
                    onOKListener.onOK();
                dismiss();
            }
        });
    }
}
