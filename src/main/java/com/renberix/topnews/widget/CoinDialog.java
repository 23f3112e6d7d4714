/*
 * Shows a centred dialog with a message, a cancel button and an OK button, built on the
 * FlycoDialog BaseDialog. The constructor stores the message. onCreateView inflates the layout and
 * writes the message into its label. setUiBeforShow then wires both buttons, so it depends on the
 * views that onCreateView assigned. Cancel only dismisses, while OK first calls the optional
 * listener and then dismisses.
 */
package com.renberix.topnews.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.renberix.topnews.R;

public class CoinDialog extends com.flyco.dialog.widget.base.BaseDialog<CoinDialog> {
    private Context context;
    private TextView cancelView,okView,tintView;
    /**
     * coinDesc is copied into the label only inside onCreateView, so calling setCoinDesc after the
     * view is built does not change the text already shown.
     */
    private String coinNum,coinDesc;

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getCoinDesc() {
        return coinDesc;
    }

    public void setCoinDesc(String coinDesc) {
        this.coinDesc = coinDesc;
    }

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



    public CoinDialog(Context context,String desc) {
        super(context);
        this.context=context;
        coinDesc=desc;
    }

    @Override
    public View onCreateView() {
        // The dialog width is 0.65 of the width BaseDialog scales against, and the dialog enters
        // with a swing animation.
        widthScale(0.65f);
        showAnim(new com.flyco.animation.Attention.Swing());

        View inflate = View.inflate(context, R.layout.ys_dialog_get_coin, null);
        cancelView = (TextView) inflate.findViewById(R.id.tv_cancel);
        okView= (TextView) inflate.findViewById(R.id.tv_ok);
        tintView= (TextView) inflate.findViewById(R.id.tv_tint);
        tintView.setText(coinDesc);
        // Replaces the layout's own background with a white drawable whose corners are rounded by
        // 5dp converted to pixels.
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
                // The listener is optional; with none set, OK behaves like cancel. It runs before
                // dismiss, so its work happens while the dialog is still open.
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
