/*
 * Replaces each tab's title with a ColorTrackView and drives its progress from two sources.
 * trackListener follows the ViewPager's scroll offset on every frame, and the tab-selected
 * listener snaps the chosen tab to full colour. setupWithViewPager moves trackListener from the
 * old pager to the new one, and setCurrentItem moves the pager and the tab together.
 */
package com.renberix.topnews.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.renberix.topnews.ui.view.colortrackview.ColorTrackView;

/**
 * A TabLayout whose titles are ColorTrackViews: while the ViewPager pages, the selected colour
 * sweeps from the current title into the next one. The colours are the layout's tabTextColor and
 * tabSelectedTextColor.
 */
public class ColorTrackTabLayout extends TabLayout {
    private static final int TEXT_SIZE_SP = 15;

    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener trackListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A zero offset means the pager is resting on a page. The last tab has no neighbour to
            // hand its colour to. In both cases position is simply shown as selected.
            if (positionOffset == 0 || position + 1 >= getTabCount()) {
                showSelected(position);
                return;
            }
            // The current title gives up the colour from its left side while the next one takes
            // it from its left side; the two progresses add up to 1.
            ColorTrackView current = trackView(position);
            ColorTrackView next = trackView(position + 1);
            current.setDirection(ColorTrackView.DIRECTION_RIGHT);
            // For example, a third of the way to the next page, an offset of 0.33 leaves the
            // current title 0.67 coloured and the next one 0.33.
            current.setProgress(1 - positionOffset);
            next.setDirection(ColorTrackView.DIRECTION_LEFT);
            next.setProgress(positionOffset);
        }
    };

    public ColorTrackTabLayout(Context context) {
        this(context, null);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                showSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /**
     * Every way of adding a tab, setupWithViewPager's included, ends here; the tab's text becomes
     * the title of its ColorTrackView.
     */
    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        ColorTrackView view = new ColorTrackView(getContext());
        view.setText(tab.getText() == null ? "" : tab.getText().toString());
        // 15 sp is turned into pixels with the font scale and density; at a scaledDensity of 3
        // this passes 45, truncated to int.
        view.setTextSize((int) (TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity));
        ColorStateList colors = getTabTextColors();
        // When no tabTextColors are set, the titles fall back to dark grey and black.
        int normal = colors != null ? colors.getDefaultColor() : Color.DKGRAY;
        view.setTextOriginColor(normal);
        view.setTextChangeColor(colors != null ? colors.getColorForState(SELECTED_STATE_SET, normal) : Color.BLACK);
        // A tab starts fully coloured only if it is selected as it is added. Later selections are
        // painted by the tab-selected listener.
        view.setProgress(setSelected ? 1 : 0);
        tab.setCustomView(view);
        super.addTab(tab, position, setSelected);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        // The listener is removed from the old pager first, so a replaced pager no longer repaints
        // these titles.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(trackListener);
        }
        super.setupWithViewPager(viewPager, autoRefresh);
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(trackListener);
        }
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Selects the tab at item and, when set up with a ViewPager, moves the pager there.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (viewPager != null) {
            // The pager moves before the tab is selected. With smoothScroll, trackListener then
            // sweeps the colours during the scroll.
            viewPager.setCurrentItem(item, smoothScroll);
        }
        Tab tab = getTabAt(item);
        if (tab != null) {
            tab.select();
        }
    }

    private void showSelected(int position) {
        for (int i = 0; i < getTabCount(); i++) {
            ColorTrackView view = trackView(i);
            if (view != null) {
                view.setDirection(ColorTrackView.DIRECTION_LEFT);
                view.setProgress(i == position ? 1 : 0);
            }
        }
    }

    private ColorTrackView trackView(int position) {
        Tab tab = getTabAt(position);
        // This returns null for a position without a tab. The cast relies on every custom view
        // having been set by addTab.
        return tab == null ? null : (ColorTrackView) tab.getCustomView();
    }
}
