/*
 * Shows a horizontally paging banner that looks endless and can advance on its own. Callers pass
 * image URLs, optional dots, titles, click data and a listener through the setters, then call
 * showBanner. The first call builds the adapter from whatever was set by then, and later calls
 * only schedule the next advance. Auto-advance runs as a loop on the handler: a delayed message
 * moves one page on and calls showBanner, which queues the next message while rolling is true. A
 * touch or detaching from the window clears the queue, and lifting the finger restarts it.
 */
package com.renberix.topnews.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renberix.topnews.R;
import com.renberix.topnews.model.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends ViewPager {

    //data
    private List<String> imageUrls;
    private List<String> detailUrls;
    List<Banner> originData;

    private TextView titleView;
    private List<View> dotViews;
    private List<String> titles;

    /**
     * rolling is read on each showBanner call, so turning it off stops the loop after at most the
     * one advance already queued.
     */
    private boolean rolling = false;//轮播控制 默认否
    private boolean started = false;//是否被初始化

    private Context context;
    //handler
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int currentItem = getCurrentItem();
            setCurrentItem(++currentItem);
            //循环 递归调用
            showBanner();
        }
    };
    private OnItemClickListener onItemClickListener;

    private int currentPosition = 0;
    private int previousPosition = 0;

    public BannerViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public void setisRoll(boolean rolling) {
        this.rolling = rolling;
    }

    public void setImageUrlLists(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setDotList(List<View> dotViews) {
        this.dotViews = dotViews;
    }

    public void setTitleList(TextView titleView, List<String> titles) {
        this.titleView = titleView;
        this.titles = titles;
        if (this.titleView != null && this.titles != null && this.titles.size() > 0) {
            this.titleView.setText(this.titles.get(0));
        }
    }

    //轮播封装
    public void showBanner() {
        //初始化 viewpager
        if (!started) {
            // Setup runs only once, so a listener or originData set after the first call never
            // reaches the adapter. Each call with rolling true queues one more 5 s message, so a
            // second call while one is pending runs two loops side by side.
            started = true;
            initViewPager();
        }
        //循环
        if (rolling)
            handler.sendEmptyMessageDelayed(100, 5000);
    }

    private void initViewPager() {
        //代码初始化viewPager使关联轮播图的 左右滑动
        ViewPagerScroller scroller = new ViewPagerScroller(context);
        scroller.initViewPagerScroll(this);
        //set监听 title
        setOnPageChangeListener(new MyOnPageChangeListener());

        // The adapter receives the current list references. It gets the listener only if one is
        // already set, while originData is always passed.
        BannerViewPagerAdapter adapter = new BannerViewPagerAdapter(context, imageUrls, detailUrls);
        adapter.setOriginData(originData);
        if (onItemClickListener != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
        // The start page below works like this: with 4 images, 1073741823 % 4 is 3, so the pager
        // starts at 1073741820, which maps to image 0 and leaves about a billion pages in each
        // direction. An empty imageUrls makes that modulo divide by zero.
        setAdapter(adapter);
        // start in the middle of the virtual page range, aligned to the first image
        setCurrentItem(1073741823 - 1073741823 % imageUrls.size());
        // The first dot is highlighted only when there are two or more dots; previousPosition
        // starts at 0 to match it.
        if (dotViews != null && dotViews.size() > 1) {
            dotViews.get(0).setBackgroundResource(R.drawable.dot_focused);
        }
    }

    public void setDetailUrlList(ArrayList<String> detailUrls) {
        this.detailUrls = detailUrls;
    }

    public void setOriginData(List<Banner> originData) {
        this.originData = originData;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from the parent at first touch; ACTION_MOVE may hand it back.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = ev.getX();
                downY = ev.getY();
                // Stops auto-advance while a finger is down, and ACTION_UP or ACTION_CANCEL (the
                // parent took the gesture) restarts it.
                handler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // A mainly horizontal drag keeps the parent out. A mainly vertical one lets a
                // vertically scrolling parent take over, and this view then receives
                // ACTION_CANCEL.
                if (Math.abs(x - downX) > Math.abs(y - downY)) { // 判断滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // ACTION_DOWN already cleared the queue, so this leaves one pending advance. If
                // showBanner was never called, the first lifted finger also runs the one-time
                // setup.
                showBanner();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private float downX, downY;

    @Override
    protected void onDetachedFromWindow() {
        // Drops queued advances so the loop stops while detached. It resumes only on the next
        // showBanner call or lifted finger.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItem(Banner banner);
    }

    public class MyOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps the virtual page to an image index, so page 1073741821 with 4 images is index
            // 1. dotViews and titles need at least as many entries as imageUrls.
            int index = position % imageUrls.size();
            currentPosition = index;
            if (titleView != null && titles != null && titles.size() > 0)
                titleView.setText(titles.get(index));
            if (dotViews != null) {
                dotViews.get(index).setBackgroundResource(R.drawable.dot_focused);
                // previousPosition holds the last selected index, so each selection changes only
                // the newly focused dot and the one before it.
                dotViews.get(previousPosition).setBackgroundResource(R.drawable.dot_normal);
            }

            previousPosition = index;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
