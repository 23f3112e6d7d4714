/*
 * A horizontally scrolling tab strip that colours its titles and draws an underline indicator as a
 * ViewPager moves. setTitles fills the tabViews list and the single tabContainer row, so it has to
 * run before any page or click callback, which read tabViews by index. While a page is scrolling,
 * the listener from setupViewPager calls tabScrolled to blend the colour progress of two
 * neighbouring tabs, and computeScrollTarget to set indicatorX and the scroll offset. dispatchDraw
 * then draws the line at indicatorX, tabWidth long. setTheme reapplies text and background colours
 * from theme attributes.
 */
package com.renberix.topnews.ui.view.colortrackview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.renberix.topnews.R;
import com.renberix.topnews.theme.colorUi.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorTrackTabViewIndicator extends HorizontalScrollView implements com.renberix.topnews.theme.colorUi.ColorUiInterface {

    /**
     * Display modes read from ctTabDisplayMode: fixed tabs share the screen width, while scroll
     * tabs wrap their text and the strip scrolls to keep the current one centred.
     */
    public static final int TAB_MODE_FIXED=1;
    public static final int TAB_MODE_SCROLL=0;

    /**
     * Left edge of the indicator line in scroll-content coordinates, written only by
     * computeScrollTarget.
     */
    private float indicatorX;
    private Paint indicatorPaint = new Paint();
    private List<ColorTrackView> tabViews = new ArrayList<ColorTrackView>();
    private int tabCount;
    /**
     * -1 means no width was given in XML; onSizeChanged then fills it in as the view width split
     * evenly.
     */
    private int tabWidth;
    private int tabMode;
    private LinearLayout tabContainer;
    private int indicatorColor;
    private int normalTextColor;
    private int selectedTextColor;
    private int textSize;
    private String[] titles;
    private Context context;
    /**
     * Tab whose progress is reset to 0 on the next click, so only one title shows the selected
     * colour.
     */
    private ColorTrackView selectedView;
    private OnTabClickListener tabClickListener;
    /**
     * Theme attribute ids for setTheme; -1 makes setTheme skip that colour or the background.
     */
    private int normalTextColorAttr = -1;
    private int selectedTextColorAttr = -1;
    private int backgroundAttr = -1;

    public ColorTrackTabViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ColorTrackTabViewIndicator); //取多个属性时记得要typedArray.recycle()
        // Styleable indexes are R's, generated from the attributes declared for
        // ColorTrackTabViewIndicator.
        indicatorColor = typedArray.getColor(R.styleable.ColorTrackTabViewIndicator_ctTabIndicatorColor,Color.WHITE);
        normalTextColor = typedArray.getColor(R.styleable.ColorTrackTabViewIndicator_ctTabTextColor,Color.YELLOW);
        normalTextColorAttr = ThemeUtils.getAttributeValue(attrs,R.attr.ctTabTextColor);
        selectedTextColor = typedArray.getColor(R.styleable.ColorTrackTabViewIndicator_ctTabSelectedTextColor,Color.YELLOW);
        selectedTextColorAttr = ThemeUtils.getAttributeValue(attrs,R.attr.ctTabSelectedTextColor);
        // The default text size is 14sp converted to pixels by sp2px.
        textSize=(int)typedArray.getDimension(R.styleable.ColorTrackTabViewIndicator_ctTabTextSize,sp2px(getContext(),14));
        backgroundAttr = ThemeUtils.getBackgroundAttibute(attrs);
        // A -1 default keeps the unset marker that onSizeChanged and buildTabs test for.
        tabWidth =(int)typedArray.getDimension(R.styleable.ColorTrackTabViewIndicator_ctTabWidth, -1);
        tabMode = typedArray.getInt(R.styleable.ColorTrackTabViewIndicator_ctTabDisplayMode, TAB_MODE_FIXED);
        typedArray.recycle();
        // A transparent colour turns the indicator off here and in dispatchDraw; the default is
        // white.
        if(indicatorColor!=Color.TRANSPARENT){
            indicatorPaint.setColor(indicatorColor);
            indicatorPaint.setStrokeWidth(2);
        }
        // 创建tabs这里最需要考虑的我们控件添加到什么地方
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(tabContainer); // 为水平滚动视图添加子视图做好准备


    }
    public int getTabWidth() {
        return tabWidth;
    }
    public ColorTrackTabViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public ColorTrackTabViewIndicator(Context context) {
        this(context, null);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 设置tabWidth
        if (tabCount == 0 || tabWidth != -1) return;
        tabWidth = w / tabCount;

    }
    public void setupViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int lastPosition = -1;
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Colours are updated first, then the strip scrolls to the target that
                    // computeScrollTarget derives, which also moves indicatorX.
                    tabScrolled(position, positionOffset);
                    int leadingMargin = (int) (tabContainer.getChildAt(position).getX() - tabViews.get(position).getMeasuredWidth());
                    int computeScrollX = computeScrollTarget(position, positionOffset);
                    smoothScrollTo(computeScrollX, 0);
                }
                @Override
                public void onPageSelected(int position) {
                    // Clears the colour of the previously selected page; on the first selection
                    // lastPosition is still -1, so nothing is reset.
                    if(lastPosition != -1)tabViews.get(lastPosition).setProgress(0);
                    lastPosition = position;
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }
    /**
     * Returns the scroll x that centres the point between this tab and the next, and stores
     * indicatorX as a side effect. In fixed mode the return value stays 0.
     */
    private int computeScrollTarget(int position, float positionOffset) {
        int computeX = 0;
        if (tabMode == TAB_MODE_SCROLL) {
            View selectedTab = tabContainer.getChildAt(position);
            View nextTab = position + 1 < tabContainer.getChildCount() ? tabContainer.getChildAt(position + 1) : null;
            int selectedWidth = selectedTab != null ? selectedTab.getWidth() : 0;
            int nextWidth = nextTab != null ? nextTab.getWidth() : 0;
            // Moves the centre by half the two widths times the offset. For example, with left
            // 200, width 100, next width 120, offset 0.5 and view width 400: 220*0.5*0.5 = 55,
            // then 200+50+55-200 = 105.
            computeX = (int) ((selectedWidth + nextWidth) * positionOffset * .5f);
            computeX = selectedTab.getLeft() + selectedTab.getWidth() / 2 + computeX - this.getWidth() / 2;
            // In scroll mode indicatorX is the same centre in content coordinates minus half of
            // tabWidth.
            indicatorX = computeX + this.getWidth() / 2 - tabWidth / 2;
        } else {
            // Fixed tabs are tabWidth wide each, so the line moves by whole tab widths.
            indicatorX = (position + positionOffset) * tabWidth;
        }
        return computeX;
    }
    @Override protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas); // draw children
        // 重绘indicator
        if (indicatorColor == Color.TRANSPARENT) return;
        canvas.save();
        // Draws after the children so the line lies over them, and translates to 2px above the
        // bottom, matching the 2px stroke. save and restore keep the translation from leaking into
        // later drawing.
        canvas.translate(indicatorX, getHeight() - 2);
        canvas.drawLine(0, 0, tabWidth, 0, indicatorPaint);
        canvas.restore();
    }

    public void tabScrolled(int position, float positionOffset) {
        // A resting pager reports offset 0, including on the last page, so position + 1 is read
        // only while a next page exists.
        if (positionOffset == 0.0F) {
            return;
        }
        ColorTrackView selected = tabViews.get(position);
        ColorTrackView toBeSelected = tabViews.get(position + 1);
        selected.setDirection(ColorTrackView.DIRECTION_RIGHT);
        // The outgoing tab keeps 1 - offset and the incoming one gets offset. For example, at 0.3
        // they hold 0.7 and 0.3.
        selected.setProgress(1 - positionOffset);
        selectedView = selected;
        toBeSelected.setDirection(ColorTrackView.DIRECTION_LEFT);
        toBeSelected.setProgress(positionOffset);
        invalidate();
    }
    public void tabSelected(int position) {
        tabViews.get(position).setProgress(1);
    }
    public void setTitles(String[] titles, OnTabClickListener listener) {
        this.titles = titles;
        // A null array throws NullPointerException here. An empty one builds no tabs, and
        // onSizeChanged then leaves tabWidth alone.
        tabCount = titles.length;
        this.tabClickListener = listener;
        buildTabs();
    }
    private void buildTabs() {
        // Rebuilding drops the old views so the tag indexes stay aligned with tabViews and
        // tabContainer.
        if (tabContainer.getChildCount() > 0) {
            tabContainer.removeAllViews();
            tabViews.clear();
        }
        for (int index = 0; index < titles.length; index++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.HORIZONTAL);
            tab.setGravity(Gravity.CENTER);
            // The tag carries the index because the click handler is shared in shape and has to
            // find its own tab.
            tab.setTag(index);
            // 为每个 tab 都添加点击事件

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ColorTrackView is the tab's first and only child, as added below.
                    if(selectedView != null)selectedView.setProgress(0);
                    Integer clickIndex = (Integer) v.getTag();
                    LinearLayout clickTab = (LinearLayout) tabContainer.getChildAt(clickIndex);
                    ColorTrackView colorTrackView = (ColorTrackView) clickTab.getChildAt(0);
                    colorTrackView.setProgress(1);
                    if(tabClickListener != null)tabClickListener.onClickButton(clickIndex,colorTrackView);
                    selectedView = colorTrackView;
                    // The scroll value is ignored; only indicatorX moves, and invalidate redraws
                    // it under the clicked tab.
                    computeScrollTarget(clickIndex,0); //是为了绘制下划线
                    invalidate();
                }
            });

            ColorTrackView colorTrackView = new ColorTrackView(getContext());
            FrameLayout.LayoutParams wrapLp ;
            if(tabMode==TAB_MODE_FIXED){
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                // With no width from XML, a fixed tab takes an equal share of the screen, not of
                // this view. For example, 1080px over 4 titles gives 270.
                wrapLp = new FrameLayout.LayoutParams(tabWidth ==-1? screenWidth/titles.length:tabWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            }else {
                wrapLp = new FrameLayout.LayoutParams(tabWidth ==-1? FrameLayout.LayoutParams.WRAP_CONTENT:tabWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            colorTrackView.setLayoutParams(wrapLp);
            colorTrackView.setTag(index);
            colorTrackView.setText(titles[index]);
            colorTrackView.setTextOriginColor(normalTextColor);
            colorTrackView.setTextChangeColor(selectedTextColor);
            colorTrackView.setTextSize(textSize);

            // The first tab starts fully coloured and becomes the one a click will reset.
            if (index == 0) {
                colorTrackView.setProgress(1);
                selectedView = colorTrackView;
            }
            tab.addView(colorTrackView);

            tabViews.add(colorTrackView);
            FrameLayout.LayoutParams matchLp;
            matchLp= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.MATCH_PARENT);


            tab.setLayoutParams(matchLp);
            tabContainer.addView(tab);


        }
    }

    @Override
    public View getView() {
        return this;
    }
    @Override
    public void setTheme(Resources.Theme theme) {
        for(int index=0;index<tabViews.size();index++){
            ColorTrackView tabView = tabViews.get(index);
            if (normalTextColorAttr != -1) {
                // A colour missing from the theme comes back as 0, which is Color.TRANSPARENT.
                final TypedArray ta = theme.obtainStyledAttributes(new int[]{normalTextColorAttr});
                final int titleAttr = ta.getColor(0, 0);
                ta.recycle();
                tabView.setTextOriginColor(titleAttr);
            }
            if (selectedTextColorAttr != -1) {
                final TypedArray ta = theme.obtainStyledAttributes(new int[]{selectedTextColorAttr});
                final int titleAttr = ta.getColor(0, 0);
                ta.recycle();
                tabView.setTextChangeColor(titleAttr);

            }
        }
        if (backgroundAttr != -1)ThemeUtils.applyBackgroundDrawable(this, theme, backgroundAttr);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param spValue 传入值
     * @return 转换后的px值
     */
    public static int sp2px(Context context,float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 rounds to the nearest pixel. For example, 14sp at scaledDensity 3 gives 42.5,
        // which becomes 42.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Called after the clicked tab is coloured and before it becomes selectedView.
     */
    public interface OnTabClickListener {
        void onClickButton(Integer index,ColorTrackView clickTextView);
    }
    public ColorTrackView getTabAt(int index) {
        // Throws IndexOutOfBoundsException before setTitles or for an index outside the titles.
        return tabViews.get(index);
    }
}
