/*
 * Slides the first child down over the rest and back up by animating one shared offset between 0
 * and 1. onFinishInflate picks the drawer and hides it. Each animation frame stores the offset,
 * turns it into a translation and visibility, and tells the listener. onLayout applies the offset
 * again because the drawer's height is only known after layout. open changes as soon as a slide is
 * requested, before its animation ends.
 */
package com.renberix.topnews.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel that slides down from the top over the content and back up. The first child is the
 * drawer and the second child the content; the drawer is drawn above the content and is hidden
 * while closed. Listeners get the slide offset, 0 (closed) to 1 (open), on every frame.
 */
public class VerticalDrawerLayout extends FrameLayout {
    private static final long SLIDE_DURATION = 300;

    private View drawerView;
    private boolean open;
    private float slideOffset;
    private ValueAnimator animator;
    private DrawerListener drawerListener;

    public VerticalDrawerLayout(Context context) {
        super(context);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawerView = getChildAt(0);
        // Moved to the end of the child list so that it is drawn, and touched, above the content.
        bringChildToFront(drawerView);
        drawerView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This runs after every layout because the translation depends on getHeight, which is 0
        // before the first layout. Without it, a drawer laid out again would stay where an earlier
        // height had put it.
        applyOffset();
    }

    public boolean isDrawerOpen() {
        return open;
    }

    public void openDrawerView() {
        open = true;
        slideTo(1f);
    }

    public void closeDrawer() {
        open = false;
        slideTo(0f);
    }

    /**
     * Takes either listener type: OnDrawerSlideListener is a DrawerListener.
     */
    public void setDrawerListener(DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    private void slideTo(float target) {
        // The running slide is cancelled first so that two animators never write slideOffset in
        // turn. The new animator starts from wherever the old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(slideOffset, target);
        // The duration is scaled by the distance left, so reversing partway costs only that part.
        // For example, going from an offset of 0.4 back to 0 lasts 300 * 0.4 = 120 ms. A target
        // equal to the current offset gives a zero duration.
        animator.setDuration((long) (SLIDE_DURATION * Math.abs(target - slideOffset)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slideOffset = (Float) animation.getAnimatedValue();
                applyOffset();
                if (drawerListener != null) {
                    drawerListener.onDrawerSlide(drawerView, slideOffset);
                }
            }
        });
        animator.start();
    }

    private void applyOffset() {
        if (drawerView == null) {
            return;
        }
        // Closed, the drawer sits its full height above the top edge, where it is clipped away.
        drawerView.setTranslationY(-drawerView.getHeight() * (1 - slideOffset));
        drawerView.setVisibility(slideOffset > 0 ? VISIBLE : INVISIBLE);
    }

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);
    }

    public interface OnDrawerSlideListener extends DrawerListener {
    }
}
