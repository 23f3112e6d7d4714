/*
 * Each test builds one custom view in code, sometimes with attributes from
 * Robolectric.buildAttributeSet. It lays the view out or drives it through calls and clicks, then
 * checks the result through the view's children, text colour, listener calls or recorded draw
 * calls.
 */
package com.renberix.topnews.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.renberix.topnews.R;
import com.renberix.topnews.ui.view.MyScrollView;
import com.renberix.topnews.ui.view.colortrackview.ColorTrackTabViewIndicator;
import com.renberix.topnews.widget.network.NetworkStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Views and widgets that no screen reaches with these inputs, through their own classes. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measures with EXACTLY specs, then lays the view out at the origin, so the view and its
     * children get real sizes without any parent or window.
     */
    private static void layOut(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
    }

    @Test
    public void scrollViewContentTakesTheViewsWidth() {
        MyScrollView view = new MyScrollView(context);
        layOut(view, 300, 200);
        // Child 0 must exist after layout, or getMeasuredWidth throws a NullPointerException.
        assertEquals(300, view.getChildAt(0).getMeasuredWidth());
    }

    @Test
    public void fixedTabIndicatorUnderlinesTheClickedTab() {
        ColorTrackTabViewIndicator tabs = new ColorTrackTabViewIndicator(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.ctTabIndicatorColor, "#2BA471").build());
        tabs.setTitles(new String[]{"推荐", "视频", "头条"}, null);
        layOut(tabs, context.getResources().getDisplayMetrics().widthPixels, 40);
        // The parent of the tab view is what gets clicked, and its left edge is what the drawn
        // underline must match.
        View third = (View) tabs.getTabAt(2).getParent();
        third.performClick();
        // The one-element array lets the anonymous Canvas hand back a value. If no line is drawn
        // it stays -1 and the check fails.
        final float[] line = {-1};
        // The Canvas remembers the x of the last translate and stores it when drawLine is called,
        // so the result is the offset in effect when the underline is drawn.
        tabs.draw(new Canvas() {
            float x;

            @Override
            public void translate(float dx, float dy) {
                x = dx;
            }

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                line[0] = x;
            }
        });
        assertEquals(third.getLeft(), line[0], 0f);
    }

    @Test
    public void smsTimerWithoutColoursKeepsTheTextColourOnReset() {
        TextView label = new TextView(context);
        label.setTextColor(Color.BLUE);
        // The timer is built with only the label, so reSetEnable must leave the blue set above.
        new SmsCountDownTimer(label).reSetEnable();
        assertEquals(Color.BLUE, label.getCurrentTextColor());
    }

    @Test
    public void stateViewErrorPanelShowsItsOwnTextAndErrorAndEmptyPanelsRetry() {
        NetworkStateView state = new NetworkStateView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.error_text, "服务器开小差了").build());
        int[] retries = {0};
        // Counts retry calls, so that clicks on both panels can be checked as one total.
        state.setOnRefreshListener(() -> retries[0]++);
        TwinklingRefreshLayout refresh = new TwinklingRefreshLayout(context, null);
        state.showError(refresh);
        // Child 0 is read again after showEmpty because the test expects the empty panel to be
        // there by then.
        View panel = state.getChildAt(0);
        assertEquals("服务器开小差了", ((TextView) panel.findViewById(R.id.error_text)).getText().toString());
        panel.findViewById(R.id.refresh_view).performClick();
        state.showEmpty(refresh);
        state.getChildAt(0).findViewById(R.id.refresh_view).performClick();
        // One click on each panel, so a count of 2 means both panels reached the listener.
        assertEquals(2, retries[0]);
    }
}
