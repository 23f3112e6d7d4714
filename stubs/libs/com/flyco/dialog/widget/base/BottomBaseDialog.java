package com.flyco.dialog.widget.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

/**
 * Stand-in for FlycoDialog's BottomBaseDialog: a BaseDialog that sits at the bottom of the screen.
 * An animateView given to it (a view of the screen behind) shrinks a little while the dialog is
 * shown.
 */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {
    private View mAnimateView;

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        mAnimateView = animateView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAnimateView != null) {
            mAnimateView.animate().scaleX(0.9f).scaleY(0.9f);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAnimateView != null) {
            mAnimateView.animate().scaleX(1f).scaleY(1f);
        }
    }
}
