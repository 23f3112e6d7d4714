/*
 * Shows a centred dialog from the follow layout with cancel and OK buttons, built on the
 * FlycoDialog BaseDialog in the same way as CoinDialog but with no message text. onCreateView
 * inflates the layout and keeps the two buttons. setUiBeforShow wires those buttons, so it relies
 * on onCreateView having run first.
 */
package com.renberix.topnews.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.renberix.topnews.R;

public class FollowDialog extends com.flyco.dialog.widget.base.BaseDialog<FollowDialog> {
    private Context context;
    private TextView cancelView,okView;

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

    public FollowDialog(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.65f);
        showAnim(new com.flyco.animation.Attention.Swing());

        View inflate = View.inflate(context, R.layout.ys_dialog_follow, null);
        cancelView = (TextView) inflate.findViewById(R.id.tv_cancel);
        okView= (TextView) inflate.findViewById(R.id.tv_ok);
        // A white background with 5dp corners, converted to pixels by dp2px, replaces whatever
        // background the layout set.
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
                // OK calls the optional listener before dismissing. With no listener set, OK only
                // closes the dialog, just as cancel does.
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
