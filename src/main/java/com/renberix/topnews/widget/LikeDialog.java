/*
 * Shows a centred dialog from the like layout with cancel and OK buttons on the FlycoDialog
 * BaseDialog. The button views are found in onCreateView and given click handlers in
 * setUiBeforShow, so that order must hold. Cancel closes the dialog, and OK runs the optional
 * listener and then closes it.
 */
package com.renberix.topnews.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.renberix.topnews.R;

public class LikeDialog extends com.flyco.dialog.widget.base.BaseDialog<LikeDialog> {
    private Context context;
    private TextView cancelView, okView;

    /*
     * 获取OkClick回调接口
     */
    public DialogCallbacks.OnOKListener getOnOKListener() {
        return onOKListener;
    }

    /*
     * 设置OkClick回调接口
     */
    public void setOnOKListener(DialogCallbacks.OnOKListener onOKListener) {
        this.onOKListener = onOKListener;
    }

    private DialogCallbacks.OnOKListener onOKListener;

    public LikeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        // 65% of BaseDialog's reference width, with a swing entrance animation; the background
        // below is white with 5dp rounded corners.
        widthScale(0.65f);
        showAnim(new com.flyco.animation.Attention.Swing());

        View inflate = View.inflate(context, R.layout.ys_dialog_like, null);
        cancelView = (TextView) inflate.findViewById(R.id.tv_cancel);
        okView = (TextView) inflate.findViewById(R.id.tv_ok);
        inflate.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener first, then dismiss; a null listener is skipped, so OK still closes the
                // dialog.
                if (onOKListener != null)
                    onOKListener.onOK();
                dismiss();
            }
        });

    }

    public interface OnOkListener {
        void onOK();
    }
}
