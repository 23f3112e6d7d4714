/*
 * A vertical LinearLayout that builds its own inner vertical column of fifty generated TextViews
 * and measures that column at its own width with unbounded height, so the column can be taller
 * than this view. Touch handling keeps the Y of the last down or move event and logs the change
 * between moves. An OverScroller holds scroll state: smoothScrollTo and smoothScrollBy queue moves
 * from its final position, and a new down event stops any scroll still running.
 */
package com.renberix.topnews.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.renberix.topnews.utils.Logger;

public class MyScrollView extends LinearLayout {

    /**
     * Inner column added as the only child; onMeasure measures it again with no height limit.
     */
    private LinearLayout content;
    private OverScroller scroller;
    /**
     * Y of the previous down or move event; a move from 300 to 290 logs -dy:10.
     */
    private float lastY;
    private int offset;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        content = new LinearLayout(context);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        content.setOrientation(VERTICAL);

        for (int i = 0; i < 50; i++) {
            TextView tv = new TextView(context);
            tv.setText("你好" + i);
            tv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            content.addView(tv);
        }
        addView(content);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so the width is known. The column gets exactly that width and
        // an UNSPECIFIED height, so it reports its full natural height.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
        content.measure(childWidthMeasureSpec,childHeightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Logger.i("-dy:"+(lastY - y));
                lastY = y;
                break;
            case MotionEvent.ACTION_DOWN:
                // A down event halts a running scroll so the new gesture starts from where the
                // content is now.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Consuming every action, including down, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    public void smoothScrollTo(int destX, int destY) {
        // Converts the target to a delta from the scroller's final position, so a call made
        // mid-animation still lands on the absolute target: final Y 100 and destY 300 give dy 200.
        smoothScrollBy(destX - scroller.getFinalX(), destY - scroller.getFinalY());
    }

    public void smoothScrollBy(int dx, int dy) {
        // Starting from the final X and Y chains onto any pending scroll; invalidate asks for a
        // redraw.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }


}
