/*
 * Shows one of several full-size placeholder panels (loading, error, no network, empty) over a
 * screen's content, or hides itself entirely on success. Each panel's layout, image, text, color
 * and size come from styled attributes read once in the constructor. A panel is inflated only the
 * first time its show method runs, and is then kept and reused. Every show method records the
 * state and ends in updateViewVisibility, which shows only the panel for that state. The overloads
 * that take a TwinklingRefreshLayout also turn that layout's pull-to-refresh, load-more and
 * overscroll off for failure states and back on for success.
 */
package com.renberix.topnews.widget.network;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.renberix.topnews.R;

public class NetworkStateView extends LinearLayout {

    /**
     * State codes stored in state and returned by getCurrentState; STATE_SUCCESS (0) is also the
     * field's default value.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_NO_NETWORK = 3;
    public static final int STATE_EMPTY = 4;

    private LayoutInflater inflater;
    /**
     * One MATCH_PARENT params object, shared by every panel added, so each panel fills this view.
     */
    private ViewGroup.LayoutParams layoutParams;

    private View loadingView;
    private View errorView;
    private View noNetworkView;
    private View emptyView;

    private String errorText;
    private String noNetworkText;
    private String emptyText;

    /**
     * -1 in any of these image ids means no attribute was given, and the image defined in the
     * panel layout is left as is.
     */
    private int errorImageResId;
    private int noNetworkImageResId;
    private int emptyImageResId;

    private int loadingLayoutId;
    private int retryButtonId;
    private int errorLayoutId;
    private int noNetworkLayoutId;
    private int emptyLayoutId;

    private int textColor;
    private int textSize;

    /**
     * Last state requested by a show method; it is only changed by those methods.
     */
    private int state;

    /**
     * Read when a retry view is clicked, not when it is wired, so a listener set after a panel was
     * inflated is still called.
     */
    private OnRefreshListener refreshListener;
    public NetworkStateView(@NonNull Context context) {
        this(context, null);
    }

    public NetworkStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passing R.attr.styleNetworkStateView lets a theme supply default attributes before the
        // fallback style given below.
        this(context, attrs, R.attr.styleNetworkStateView);
    }

    public NetworkStateView(@NonNull Context context, @Nullable AttributeSet attrs,
                            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.NetworkStateView,
                defStyleAttr,
                R.style.NetworkStateView_Style);
        // Each custom layout attribute falls back to a bundled layout, so every state always has a
        // layout to inflate.
        loadingLayoutId = ta.getResourceId(R.styleable.NetworkStateView_custom_loading_layout,R.layout.ys_network_loading);

        errorLayoutId = ta.getResourceId(R.styleable.NetworkStateView_custom_error_layout,R.layout.ys_network_error);
        errorImageResId = ta.getResourceId(R.styleable.NetworkStateView_error_image, -1);
        errorText = ta.getString(R.styleable.NetworkStateView_error_text);

        noNetworkLayoutId = ta.getResourceId(R.styleable.NetworkStateView_custom_no_network_layout,R.layout.ys_no_network);
        noNetworkImageResId = ta.getResourceId(R.styleable.NetworkStateView_no_network_image, -1);
        noNetworkText = ta.getString(R.styleable.NetworkStateView_no_network_text);

        emptyLayoutId = ta.getResourceId(R.styleable.NetworkStateView_custom_empty_layout,R.layout.ys_view_empty);
        emptyImageResId = ta.getResourceId(R.styleable.NetworkStateView_empty_image, -1);
        emptyText = ta.getString(R.styleable.NetworkStateView_empty_text);

        retryButtonId = ta.getResourceId(R.styleable.NetworkStateView_retry_button_id,-1);
        // Color is ARGB, so 0x8A000000 is black with alpha 0x8A (138 of 255), a semi-transparent
        // grey text.
        textColor = ta.getColor(R.styleable.NetworkStateView_textColor, 0x8A000000);
        // getDimensionPixelSize returns pixels, so the fallback 16 is 16 px, not 16 sp;
        // setTextViewContent applies it in COMPLEX_UNIT_PX to match.
        textSize = ta.getDimensionPixelSize(R.styleable.NetworkStateView_textSize, 16);
        // The TypedArray must be recycled once all values are read; no attribute can be read from
        // it after this.
        ta.recycle();
        inflater = LayoutInflater.from(getContext());
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundColor(getContext().getResources().getColor(R.color.bg_grey));
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Starting in the success state hides the whole view after inflation, until a caller asks
        // for a placeholder.
        showSuccess();
    }

    public void showSuccess() {
        state = STATE_SUCCESS;
        updateViewVisibility(state);
    }

    /**
     * Success variant that also restores the refresh layout; overscroll is always turned back on,
     * while refresh and load-more follow the caller's flags.
     */
    public void showSuccess(TwinklingRefreshLayout refreshLayout,boolean isEnableRefresh,boolean isEnableLoadMore) {
        state = STATE_SUCCESS;
        updateViewVisibility(state);
        refreshLayout.setEnableRefresh(isEnableRefresh);
        refreshLayout.setEnableLoadmore(isEnableLoadMore);
        refreshLayout.setEnableOverScroll(true);
    }

    public void showLoading() {
        state = STATE_LOADING;
        if (loadingView == null) {
            // Inflating with a null root means the layout's own root params are dropped; the
            // shared MATCH_PARENT params are applied by addView instead.
            loadingView = inflater.inflate(loadingLayoutId, null);
            // Index 0 puts the panel before any children declared in XML for this view; it is
            // added once and kept for later calls.
            addView(loadingView, 0, layoutParams);
        }
        updateViewVisibility(state);
    }

    public void showError() {
        state = STATE_ERROR;
        // Image, text and retry wiring happen only on first inflation; later calls just switch
        // visibility.
        if (errorView == null) {
            errorView = inflater.inflate(errorLayoutId, null);
            ImageView imageView = (ImageView) errorView.findViewById(R.id.error_image);
            TextView textView = (TextView) errorView.findViewById(R.id.error_text);
            // The retry view is optional: a custom error layout without R.id.refresh_view simply
            // gets no retry handling.
            View retryButton = errorView.findViewById(R.id.refresh_view);
            setImageResource(imageView, errorImageResId);
            setTextViewContent(textView, errorText);
            if (retryButton != null) {
                retryButton.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
            addView(errorView, 0, layoutParams);
        }
        updateViewVisibility(state);
    }

    public void showError(TwinklingRefreshLayout refreshLayout) {
        // Refresh, load-more and overscroll are switched off so the user cannot drag the list
        // behind the error panel; showSuccess with the refresh layout turns them back on.
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        state = STATE_ERROR;
        if (errorView == null) {
            errorView = inflater.inflate(errorLayoutId, null);
            ImageView imageView = (ImageView) errorView.findViewById(R.id.error_image);
            TextView textView = (TextView) errorView.findViewById(R.id.error_text);
            View retryButton = errorView.findViewById(R.id.refresh_view);
            setImageResource(imageView, errorImageResId);
            setTextViewContent(textView, errorText);
            if (retryButton != null) {
                retryButton.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
            addView(errorView, 0, layoutParams);
        }
        updateViewVisibility(state);
    }
    public void showNoNetwork(TwinklingRefreshLayout refreshLayout) {
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        state = STATE_NO_NETWORK;
        if (noNetworkView == null) {
            noNetworkView = inflater.inflate(noNetworkLayoutId, null);
            ImageView imageView = (ImageView) noNetworkView.findViewById(R.id.no_network_image);
            TextView textView = (TextView) noNetworkView.findViewById(R.id.no_network_text);
            // In the no-network layout the ll_no_network container itself acts as the retry
            // target, so a tap anywhere on it asks the listener to refresh.
            View retryButton = noNetworkView.findViewById(R.id.ll_no_network);
            setImageResource(imageView, noNetworkImageResId);
            setTextViewContent(textView, noNetworkText);
            if (retryButton != null) {
                retryButton.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
            addView(noNetworkView, 0, layoutParams);

        }
        updateViewVisibility(state);
    }
    public void showNoNetwork() {
        state = STATE_NO_NETWORK;
        if (noNetworkView == null) {
            noNetworkView = inflater.inflate(noNetworkLayoutId, null);
            ImageView imageView = (ImageView) noNetworkView.findViewById(R.id.no_network_image);
            TextView textView = (TextView) noNetworkView.findViewById(R.id.no_network_text);
            View retryButton = noNetworkView.findViewById(R.id.ll_no_network);
            setImageResource(imageView, noNetworkImageResId);
            setTextViewContent(textView, noNetworkText);
            if (retryButton != null) {
                retryButton.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
            addView(noNetworkView, 0, layoutParams);

        }
        updateViewVisibility(state);
    }


    public void showEmpty() {
        state = STATE_EMPTY;
        if (emptyView == null) {
            emptyView = inflater.inflate(emptyLayoutId, null);
            ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_image);
            TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
            // The empty panel reuses the refresh_view id for its retry view, like the error panel.
            View retryButton = emptyView.findViewById(R.id.refresh_view);
            setImageResource(imageView, emptyImageResId);
            setTextViewContent(textView, emptyText);
            if (retryButton != null) {
                retryButton.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
            addView(emptyView, 0, layoutParams);
        }
        updateViewVisibility(state);
    }

    public void showEmpty(TwinklingRefreshLayout refreshLayout) {
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        state = STATE_EMPTY;
        if (emptyView == null) {
            emptyView = inflater.inflate(emptyLayoutId, null);
            ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_image);
            TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
            View retryButton = emptyView.findViewById(R.id.refresh_view);
            setImageResource(imageView, emptyImageResId);
            setTextViewContent(textView, emptyText);
            if (retryButton != null) {
                retryButton.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
            addView(emptyView, 0, layoutParams);
        }
        updateViewVisibility(state);
    }

    private void updateViewVisibility(int state) {
        // Success hides this whole container; any other state makes it visible and shows only the
        // matching panel. For example STATE_ERROR leaves errorView VISIBLE and loading, no-network
        // and empty views GONE.
        setVisibility(state == STATE_SUCCESS ? GONE : VISIBLE);
        // Panels not yet inflated are null and are skipped; they are hidden by default since they
        // are not children yet.
        if (loadingView != null) {
            loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        }
        if(noNetworkView != null){
            noNetworkView.setVisibility(state == STATE_NO_NETWORK ? VISIBLE : GONE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        }
    }

    private void setImageResource(ImageView imageView, int resId) {
        // -1 is the "no attribute" marker from the constructor, so the layout's own drawable is
        // kept.
        if (imageView != null && resId != -1) {
            imageView.setImageResource(resId);
        }
    }

    private void setTextViewContent(TextView textView, String content) {
        if (textView != null) {
            // Color and size are applied only together with custom text; with no text attribute
            // the layout keeps its own text, color and size.
            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
                textView.setTextColor(textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }


    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Pass null to make retry taps do nothing.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public int getCurrentState() {
        return state;
    }
}
