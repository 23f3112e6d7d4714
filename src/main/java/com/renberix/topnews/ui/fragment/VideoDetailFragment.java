/*
 * Shows a video detail screen: a video player on top and a web page loaded from url below it, with
 * the header row hidden for banner entries. Callers set title, url, the video fields and the flags
 * through the setters before initData runs, because initData reads them once to fill the header,
 * load the page and set up the player. A WebViewClient shares the loadError flag with the network
 * state view to switch between loading, no-network and success states. The fragment is registered
 * on EventBus from createView until onDestroyView, so ModelHolder events can restart playback with
 * a new model.
 */
package com.renberix.topnews.ui.fragment;

import android.content.pm.ActivityInfo;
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

import com.bumptech.glide.Glide;
import com.renberix.topnews.R;
import com.renberix.topnews.event.FreshEvent;
import com.renberix.topnews.event.ModelHolder;
import com.renberix.topnews.model.item.VideoInfoVo;
import com.renberix.topnews.ui.view.EasyJCVideoPlayer;
import com.renberix.topnews.ui.view.ProgressWebView;
import com.renberix.topnews.utils.NetworkUtils;
import com.renberix.topnews.widget.network.NetworkStateView;

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoDetailFragment extends BaseBackFragment implements ProgressWebView.ArticleBackListener {

    @BindView(R.id.web)
    ProgressWebView web;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.videoPlayer)
    EasyJCVideoPlayer mVideoPlayer;

    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.share_btn)
    ImageView shareBtn;


    private String title;
    private String url;


    private boolean isBanner;
    private String videoUrl;
    private String videoImage;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Attaches no arguments, so every value the screen shows comes only from the setters.
     */
    public static VideoDetailFragment newInstance() {
        Bundle args = new Bundle();
        VideoDetailFragment fragment = new VideoDetailFragment();
        return fragment;
    }

    @BindView(R.id.net_state)
    NetworkStateView net_state;
    @BindView(R.id.rl_head)
    View rl_head;
    /**
     * Set by onReceivedError; cleared by a refresh, or by onPageFinished after it has shown the
     * no-network state.
     */
    private boolean loadError = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.activity_video_detail, null);
        ButterKnife.bind(this, v);
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice without an unregister in between.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        // The whole head row is hidden for banners, so the title text is set only for other
        // entries.
        if (isBanner) {
            rl_head.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        web.setFromAuthor(isFromAuthor);
        web.setOnBackListener(this);
        web.loadUrl(url);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // History is wiped at every page start, so the WebView has no earlier page to go
                // back to.
                view.clearHistory();

                // Shows the no-network state again when an earlier error has not yet been cleared
                // by a refresh or a finished page.
                if (VideoDetailFragment.this.loadError)
                    net_state.showNoNetwork();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same WebView; returning true tells the WebView the load
                // has been handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                VideoDetailFragment.this.loadError = true;
                VideoDetailFragment.this.web.clearHistory();

                if (VideoDetailFragment.this.loadError)
                    net_state.showNoNetwork();
                // A new listener replaces the old one on each error; refreshing clears the flag,
                // shows loading and reloads the view that failed.
                net_state.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        VideoDetailFragment.this.web.clearHistory();
                        VideoDetailFragment.this.loadError = false;

                        net_state.showLoading();

                        view.reload();
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The flag is reset as the error is shown, so an error followed by this callback
                // leaves loadError false and the next page start begins clean.
                if (VideoDetailFragment.this.loadError) {
                    VideoDetailFragment.this.loadError = false;
                    net_state.showNoNetwork();
                } else
                    net_state.showSuccess();
            }
        });


        // Builds the same model type that a ModelHolder event carries, so both paths share
        // playVideo.
        VideoInfoVo videoInfoVo = new VideoInfoVo();
        videoInfoVo.title = title;
        videoInfoVo.url = url;
        videoInfoVo.videoImage = videoImage;
        videoInfoVo.videoUrl = videoUrl;
        playVideo(videoInfoVo);

    }


    private void playVideo(VideoInfoVo videoInfoVo) {
        // A static field, so the landscape setting applies to every player in the app, not just
        // this one.
        JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        mVideoPlayer.setUp(videoInfoVo.videoUrl
                , JCVideoPlayer.SCREEN_LAYOUT_NORMAL
                , videoInfoVo.title);

        Glide
                .with(mContext)
                .load(videoInfoVo.videoImage)
                .centerCrop()
                .placeholder(R.drawable.loading_webp)
                .dontAnimate()
                .into(mVideoPlayer.thumbImageView);

        // start playback automatically only on Wi-Fi
        if(NetworkUtils.isConnected(getContext())){
            if(JCUtils.isWifiConnected(getContext())) {
                // Starts playback through the player's own start button, the same path as a tap.
                mVideoPlayer.startButton.performClick();
            }
        }
    }

    @Subscribe
    public void onReladVideo(final ModelHolder holder) {
        // Moves the work to the main thread because playVideo touches views; a null holder or
        // model is ignored.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(holder!=null && holder.model!=null){
                    playVideo(holder.model);
                }
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    protected void initListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private boolean isFromAuthor = false;

    public boolean isFromAuthor() {
        return isFromAuthor;
    }

    public void setFromAuthor(boolean fromAuthor) {
        isFromAuthor = fromAuthor;
    }

    @Override
    public void onArticleBack() {
        // Runs the back press on the main thread when ProgressWebView signals it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.onBackPressed();
            }
        });

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Only when opened from an author page, leaving view posts a FreshEvent with an empty
        // string.
        if (isFromAuthor)
            EventBus.getDefault().post(new FreshEvent(""));
    }

    @Override
    public void onPause() {
        web.onPause();
        // Stops every player when the screen pauses; onResume resumes only the WebView, so
        // playback does not restart by itself.
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
        super.onPause();
    }

    @Override
    public String getMobcTag() {
        return VideoDetailFragment.class.getSimpleName();
    }

    @Override
    public void onDestroy() {
        // Released and cleared only once; a second call finds null and skips the release.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
                    mVideoPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        web.onResume();
        super.onResume();
    }

    /**
     * Read only in initData, so it has to be called before that runs.
     */
    public void setIsBaner(boolean isBanner){
        this.isBanner = isBanner;
    }
    public void setVideoUrl(String videoUrl){
        this.videoUrl = videoUrl;
    }
    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }


}
