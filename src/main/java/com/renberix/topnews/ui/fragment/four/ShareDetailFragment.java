/*
 * Shows a single fixed share page in a ProgressWebView under a header, with a NetworkStateView
 * overlay that reflects whether the page loaded. The WebViewClient callbacks share the loadFailed
 * flag: an error sets it, and the page-finished callback reads it to choose the no-network or
 * success state, then clears it. The refresh listener on the overlay clears the flag, shows
 * loading and reloads. Lifecycle overrides pause, resume and destroy the WebView alongside the
 * fragment.
 */
package com.renberix.topnews.ui.fragment.four;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renberix.topnews.R;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.ui.view.ProgressWebView;
import com.renberix.topnews.widget.network.NetworkStateView;

public class ShareDetailFragment extends BaseBackFragment implements ProgressWebView.ArticleBackListener {

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.back_btn)
    ImageView backBtn;

    @BindView(R.id.share_btn)
    ImageView shareBtn;

    @BindView(R.id.rl_head)
    View rl_head;

    @BindView(R.id.web)
    ProgressWebView web;

    @BindView(R.id.net_state)
    NetworkStateView net_state;

    private boolean loadFailed = false;


    /**
     * Takes no parameters, so the arguments Bundle is always empty.
     */
    public static ShareDetailFragment newInstance() {

        Bundle args = new Bundle();

        ShareDetailFragment fragment = new ShareDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_share_detail, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View layoutView) {

    }

    @Override
    protected void initWebView(Bundle savedInstanceState) {
        // The back listener and client are attached in the same call that starts the load, so they
        // are set before any later page events.
        web.setOnBackListener(this);
        web.loadUrl("https://www.newsapp.example/app/detailsShare.html");
        web.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clearing history at every page start leaves the WebView with nothing to go back
                // to.
                view.clearHistory();
                if (loadFailed) {

                    net_state.showNoNetwork();
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same WebView, and returning true stops the system from
                // handling the URL itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The flag survives until onPageFinished for this load, which then keeps the
                // no-network state instead of showing success.
                loadFailed = true;
                web.clearHistory();

                if (loadFailed) {
                    net_state.showNoNetwork();
                }

                // A new refresh listener is registered on each error, replacing any earlier one.
                net_state.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        web.clearHistory();
                        // Resetting before the reload means a retry that succeeds ends in
                        // showSuccess, while a retry that fails again sets the flag anew.
                        loadFailed = false;
                        net_state.showLoading();
                        view.reload();
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // For example, a failed load sets the flag, so this branch shows no network and
                // resets it for the next load.
                if (loadFailed) {
                    loadFailed = false;
                    net_state.showNoNetwork();
                } else {
                    net_state.showSuccess();
                }
            }
        });
    }

    @Override
    protected void onLazyInit() {
        super.onLazyInit();
    }

    @Override
    protected void initListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The WebView goes with the view: detached and destroyed, so its page, timers and the
        // activity it holds are released.
        ((ViewGroup) web.getParent()).removeView(web);
        // Removing the WebView from its parent before destroying it detaches it from the view tree
        // first.
        web.destroy();
        super.onDestroyView();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onPause() {
        // Forwards the pause so the WebView suspends its page along with the fragment; onResume
        // undoes it.
        web.onPause();
        super.onPause();
    }

    @Override
    public String getMobcTag() {
        return "ShareDetailFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        web.onResume();
        super.onResume();
    }

    @Override
    public void onArticleBack() {
        // The back press is posted to the UI thread, so it runs there whatever thread delivers the
        // callback.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.onBackPressed();
            }
        });
    }
}
