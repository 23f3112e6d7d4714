/*
 * Shows a news item's web page in a progress web view, with a back button and a title chosen from
 * the starting intent. initLayout inflates the layout and binds the views, and initData then needs
 * those views to set the title and load the "url" extra.
 */
package com.renberix.topnews.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renberix.topnews.R;
import com.renberix.topnews.base.BaseMvpActivity;
import com.renberix.topnews.base.BasePresenter;
import com.renberix.topnews.ui.view.ProgressWebView;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.helper.FragmentLifecycleCallbacks;

public class NewsDetailActivity extends BaseMvpActivity {
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.share_btn)
    ImageView shareBtn;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.web)
    ProgressWebView web;

    private String webUrl ;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this);

    }

    @Override
    protected void initViews() {

    }

    /**
     * The back button finishes the activity, returning to whatever started it.
     */
    @OnClick(R.id.back_btn)
    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String reportUrl = getIntent().getStringExtra("web_url");

        // Any non-null "SHILIAO_TYPE" extra selects the first title, whatever its value; without
        // that extra the generic detail title is shown.
        if(getIntent().getStringExtra("SHILIAO_TYPE") != null){
            titleView.setText("食疗详情");
        }else {
            titleView.setText("资讯详情");
        }

        // The page comes from the "url" extra and is kept in webUrl.
        webUrl = getIntent().getStringExtra("url");
        web.loadUrl(webUrl);
        registerFragmentLifecycleCallbacks(new FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentSupportVisible(SupportFragment fragment) {
                Log.i("MainActivity", "onFragmentSupportVisible--->" + fragment.getClass().getSimpleName());
            }

            @Override
            public void onFragmentCreated(SupportFragment fragment, Bundle savedInstanceState) {
                super.onFragmentCreated(fragment, savedInstanceState);
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Returns null: this screen uses no presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
