package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

/**
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout), a small version written
 * from this app's calls. It wraps one scrolling child from XML (kept as its direct child).
 * Dragging down while the child is at its top moves the child down with the header above it;
 * releasing past the header height starts a refresh: onRefresh(this), header held open until
 * finishRefreshing(). Scrolling a RecyclerView child to its end, or dragging up while the child is
 * at its bottom, starts a load more: onLoadMore(this), bottom view shown until finishLoadmore().
 * With over-scroll on, the child can also be dragged past either end and springs back.
 */
public class TwinklingRefreshLayout extends RelativeLayout {

    private final int touchSlop;
    private final int maxOffset;
    private int headerHeight;

    private View target;
    private SinaRefreshView headerView;
    private LoadingView bottomView;
    private RefreshListenerAdapter listener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean floatRefresh;

    private boolean refreshing;
    private boolean loading;

    private boolean dragging;
    private boolean pullingDown;
    private float startY;
    private float offset;
    private ValueAnimator offsetAnimator;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = DensityUtil.dp2px(context, 60);
        maxOffset = DensityUtil.dp2px(context, 120);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = getChildAt(0);
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setHeaderView(SinaRefreshView header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        placeHeader();
    }

    public void setBottomView(LoadingView bottom) {
        if (bottomView != null) {
            removeView(bottomView);
        }
        bottomView = bottom;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 60));
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottom, params);
        bottom.setVisibility(loading ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    /**
     * true: the header slides in over the child, which stays in place.
     */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    /**
     * Header height in dp; pulling that far and releasing starts a refresh.
     */
    public void setHeaderHeight(float headerHeightDp) {
        headerHeight = DensityUtil.dp2px(getContext(), headerHeightDp);
        if (headerView != null) {
            headerView.getLayoutParams().height = headerHeight;
            headerView.requestLayout();
            placeHeader();
        }
    }

    /**
     * Starts a refresh from code, as if the user had pulled and released.
     */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing && !loading) {
                    beginRefresh();
                }
            }
        });
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            headerView.reset();
        }
        animateOffset(0);
    }

    public void finishLoadmore() {
        loading = false;
        if (bottomView != null) {
            bottomView.setVisibility(GONE);
        }
    }

    private void beginRefresh() {
        refreshing = true;
        if (headerView != null) {
            headerView.onRefreshing();
        }
        animateOffset(headerHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!enableLoadmore || loading || refreshing) {
            return;
        }
        loading = true;
        if (bottomView != null) {
            bottomView.setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        if (dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float distance = (ev.getY() - startY) / 2;
            setOffset(pullingDown ? Math.min(Math.max(distance, 0), maxOffset)
                    : Math.max(Math.min(distance, 0), -maxOffset));
        }
        return true;
    }

    private void trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                if (!dragging && !refreshing && !loading && target != null && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && !target.canScrollVertically(-1) && (enableRefresh || enableOverScroll)) {
                        dragging = true;
                    } else if (dy < 0 && !target.canScrollVertically(1) && (enableLoadmore || enableOverScroll)) {
                        dragging = true;
                    }
                    if (dragging) {
                        pullingDown = dy > 0;
                        startY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
    }

    private void release() {
        if (pullingDown && enableRefresh && headerHeight > 0 && offset >= headerHeight) {
            beginRefresh();
            return;
        }
        if (!pullingDown && offset < 0) {
            startLoadMore();
        }
        animateOffset(0);
    }

    private void animateOffset(float to) {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        offsetAnimator = ValueAnimator.ofFloat(offset, to).setDuration(200);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        offsetAnimator.start();
    }

    private void setOffset(float value) {
        offset = value;
        if (target != null) {
            target.setTranslationY(floatRefresh && value > 0 ? 0 : value);
        }
        placeHeader();
        if (headerView != null && !refreshing && value > 0 && headerHeight > 0) {
            headerView.onPullingDown(value / headerHeight);
        }
    }

    /**
     * The header's bottom edge follows the pulled distance; it stays out of sight when refresh
     * is off.
     */
    private void placeHeader() {
        if (headerView != null) {
            float shown = enableRefresh || refreshing ? Math.max(offset, 0) : 0;
            headerView.setTranslationY(shown - headerHeight);
        }
    }
}
