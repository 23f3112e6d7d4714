/*
 * Follows the same FlycoDialog pattern as ConfirmDialog: onCreateView finds three buttons and
 * setUiBeforShow wires them. Both delete buttons close the dialog first and then call the
 * listener, which may be null. The callbacks carry no arguments, so the caller has to remember
 * which item the dialog was shown for.
 */
package com.renberix.topnews.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.renberix.topnews.R;

/**
 * Asks whether to delete one history item or the whole history; cancel only closes the dialog.
 */
public class DeleteDialog extends com.flyco.dialog.widget.base.BaseDialog<DeleteDialog> {
    private Context context;
    private TextView deleteOneView, deleteAllView, cancelView;
    private OnButtonClickListener onButtonClickListener;

    public DeleteDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public View onCreateView() {
        // Three quarters of the width, shown with a swing animation, like ConfirmDialog.
        widthScale(0.75f);
        showAnim(new com.flyco.animation.Attention.Swing());

        View inflate = View.inflate(context, R.layout.ys_dialog_delete, null);
        deleteOneView = (TextView) inflate.findViewById(R.id.tv_delete_one);
        deleteAllView = (TextView) inflate.findViewById(R.id.tv_delete_all);
        cancelView = (TextView) inflate.findViewById(R.id.tv_cancel);
        inflate.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        deleteOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, the reverse of ConfirmDialog's OK, so the dialog
                // is already closing when deleteOne runs.
                dismiss();
                if (onButtonClickListener != null)
                    onButtonClickListener.deleteOne();
            }
        });
        deleteAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onButtonClickListener != null)
                    onButtonClickListener.deleteAll();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each method is called at most once per tap, after dismiss, and only when a listener was set.
     */
    public interface OnButtonClickListener {
        void deleteOne();

        void deleteAll();
    }
}
