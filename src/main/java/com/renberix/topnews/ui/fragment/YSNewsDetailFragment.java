/*
 * Loads a URL into a progress web view under an optional title bar and, for some item types, sets
 * up an embedded video player above it. Callers fill the fields through the setters before the
 * view is created, because initData reads title, url, nType, fromAuthor, isBanner and the video
 * fields once. The web view client drives the network-state view through the shared networkError
 * flag. A connectivity receiver, registered in onResume and removed in onPause, watches for mobile
 * connections during playback. EventBus events stop or reload the video, and the fragment posts
 * refresh events on leaving, depending on where it was opened from.
 */
package com.renberix.topnews.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.hwangjr.rxbus.RxBus;
import com.renberix.topnews.R;
import com.renberix.topnews.event.FragmentEvent;
import com.renberix.topnews.event.FreshEvent;
import com.renberix.topnews.event.ModelHolder;
import com.renberix.topnews.event.PreFragmentEvent;
import com.renberix.topnews.model.item.VideoInfoVo;
import com.renberix.topnews.ui.view.EasyJCVideoPlayer;
import com.renberix.topnews.ui.view.ProgressWebView;
import com.renberix.topnews.utils.NetworkUtils;
import com.renberix.topnews.widget.network.NetworkStateView;

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description 资讯详情页
 */
public class YSNewsDetailFragment extends BaseBackFragment implements ProgressWebView.ArticleBackListener {

  @BindView(R.id.back_btn) ImageView backBtn;
  @BindView(R.id.title) TextView titleView;
  @BindView(R.id.share_btn) ImageView shareBtn;
  @BindView(R.id.rl_head) View rl_head;
  @BindView(R.id.videoPlayer) EasyJCVideoPlayer mVideoPlayer;
  @BindView(R.id.net_state) NetworkStateView net_state;
  @BindView(R.id.web) ProgressWebView web;

  private String title;

  private String url;

  /**
   * Set by setFromMy; the next back press posts a refresh notice over RxBus and clears the flag,
   * so the notice goes out once per setFromMy call.
   */
  boolean fromMy;

  private String videoImage;
  private String videoUrl;

  private String nType;

  private NetworkChangeReceiver networkReceiver;

  /**
   * Passed to the web view in initData; while true, each time the fragment becomes invisible a
   * FreshEvent is posted.
   */
  private boolean fromAuthor = false;

  /**
   * Set by onReceivedError and read in onPageStarted and onPageFinished; onPageFinished resets it,
   * so the no-network state of one failed load does not carry into the next load.
   */
  private boolean networkError = false;

  /**
   * When true, destroying the view posts a FragmentEvent tagged "webView".
   */
  private boolean freshMeUi = false;

  /**
   * When true, initData hides the header row instead of filling in the title.
   */
  private boolean isBanner;

  public boolean isFreshMeUi() {
    return freshMeUi;
  }

  public void setFreshMeUi(boolean freshMeUi) {
    this.freshMeUi = freshMeUi;
  }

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
   * Returns a bare instance; every setting comes from the setters, which must run before initData.
   */
  public static YSNewsDetailFragment newInstance() {
    Bundle args = new Bundle();
    YSNewsDetailFragment fragment = new YSNewsDetailFragment();
    return fragment;
  }

  @Override protected View createView(LayoutInflater inflater, ViewGroup container) {
    View rootView = inflater.inflate(R.layout.activity_video_detail, null);
    ButterKnife.bind(this,rootView);
    // Pairs with the unregister in onDestroyView; the @Subscribe methods below receive events only
    // between those two calls.
    EventBus.getDefault().register(this);
    return rootView;
  }

  @Override protected void initViews(View rootView) {

  }

  @Override protected void initData(Bundle savedInstanceState) {
    if (isBanner){
      rl_head.setVisibility(View.GONE);
    }else {
      titleView.setText(title);
    }
    web.setFromAuthor(fromAuthor);
    web.setOnBackListener(this);
    web.loadUrl(url);
    web.setN_type(nType);
    web.setWebViewClient(new WebViewClient(){

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Clearing history at each page start leaves the web view with no list of earlier pages to
        // go back to.
        view.clearHistory();
        if (networkError) {
          net_state.showNoNetwork();
        }
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads every followed link in this same web view; returning true stops the system from
        // handing the URL elsewhere.
        view.loadUrl(url);
        return true;
      }

      @Override public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        networkError = true;
        web.clearHistory();
        if (networkError) {
          net_state.showNoNetwork();
        }
        // The listener clears the flag before reloading so that the reload's onPageFinished can
        // show success; a second failure runs onReceivedError again and sets the flag once more.
        net_state.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
          @Override public void onRefresh() {
            web.clearHistory();
            networkError = false;
            net_state.showLoading();
            view.reload();
          }
        });
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Trace of a failed load: onReceivedError sets the flag and shows no-network, then
        // onPageFinished shows no-network again and resets the flag to false.
        if (networkError) {
          networkError = false;
          net_state.showNoNetwork();
        }else {
          net_state.showSuccess();
        }
      }
    });

    // 如果为视频的话处理视频
    if ("6".equals(nType) || "5".equals(nType)){
      // The player is configured only when both the image and the video URL were set; otherwise it
      // is shown without setup. If setup throws, the exception is swallowed and the visibility
      // line after setupVideo is skipped.
      if (videoImage != null && videoUrl != null){
        try {
          VideoInfoVo videoInfoVo = new VideoInfoVo();
          videoInfoVo.title = title;
          videoInfoVo.url = url;
          videoInfoVo.videoImage = videoImage;
          videoInfoVo.videoUrl = videoUrl;
          setupVideo(videoInfoVo);
          mVideoPlayer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

      }else {
        mVideoPlayer.setVisibility(View.VISIBLE);
      }
    }else {
      // Every other nType, including null, hides the player.
      mVideoPlayer.setVisibility(View.GONE);
    }

  }

  @Subscribe()
  public void stopVideo(PreFragmentEvent event) {
    // Running on the UI thread lets the event arrive from any thread; releaseAllVideos stops every
    // player, not only this fragment's.
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        JCVideoPlayer.releaseAllVideos();
      }
    });
  }

  private void setupVideo(VideoInfoVo model) {
    // A static library-wide setting, so every player in the process goes landscape in fullscreen
    // from here on.
    JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    mVideoPlayer.setUp(model.videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, model.title);
    Glide.with(mContext)
        .load(model.videoImage)
        .centerCrop()
        .placeholder(R.drawable.loading_webp)
        .dontAnimate()
        .into(mVideoPlayer.thumbImageView);
    // Autoplay happens only on a Wi-Fi connection; on mobile data or with no connection the user
    // has to press start.
    if (NetworkUtils.isConnected(getContext())){
      // 非wifi
      if (!JCUtils.isWifiConnected(getContext())){
        return;
      }
      mVideoPlayer.startButton.performClick();
    }
  }

  @Subscribe()
  public void onReladVideo(ModelHolder bean) {
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        // A null holder or model hides the player; otherwise it is made visible and, if both image
        // and video URL are present, set up again, else hidden.
        if (bean != null && bean.model != null){
          if (mVideoPlayer.isShown() && mVideoPlayer.getVisibility() == View.VISIBLE){

          }else {
            mVideoPlayer.setVisibility(View.VISIBLE);
          }
          VideoInfoVo model = bean.model;
          if (model.videoImage != null && model.videoUrl != null){
            VideoInfoVo videoInfoVo = new VideoInfoVo();
            videoInfoVo.title = model.title;
            videoInfoVo.url = model.url;
            videoInfoVo.videoImage = model.videoImage;
            videoInfoVo.videoUrl = model.videoUrl;
            setupVideo(videoInfoVo);
            setupVideo(model);
          }else {
            mVideoPlayer.setVisibility(View.GONE);
          }
        }else {
          mVideoPlayer.setVisibility(View.GONE);
        }

      }
    });
  }

  @Override
  protected void onLazyLoad() {
    super.onLazyLoad();
  }

  @Override protected void initListeners() {
    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mActivity.onBackPressed();
      }
    });
  }

  @Override public void onDestroyView() {
    if (freshMeUi){
      // The event is posted before unregistering, while the EventBus registration is still in
      // place.
      EventBus.getDefault().post(new FragmentEvent("webView"));
    }
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  public boolean isFromAuthor() {
    return fromAuthor;
  }

  public void setFromAuthor(boolean fromAuthor) {
    this.fromAuthor = fromAuthor;
  }

  @Override
  public void onArticleBack() {
    // Runs the back press on the UI thread, so the web view may invoke this callback from any
    // thread.
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        mActivity.onBackPressed();
      }
    });
  }

  /**
   * 不可见时，若来自作者页则发送刷新事件
   */
  @Override public void onSupportInvisible() {
    super.onSupportInvisible();
    // Posted with an empty string whenever the fragment leaves view, not only when it is closed.
    if (fromAuthor){
      EventBus.getDefault().post(new FreshEvent(""));
    }
  }

  @Override public void onPause() {
    // The receiver is removed on every pause and added again on resume, so connectivity is watched
    // only while the fragment is in the foreground; playback is released at the same point.
    unregisterNetworkReceiver();
    web.onPause();
    JCVideoPlayer.releaseAllVideos();
    super.onPause();
  }

  @Override public String getMobcTag() {
    return "VideoDetailFragment";
  }

  @Override public void onDestroy() {
    if (mVideoPlayer != null) {
      mVideoPlayer.release();
      mVideoPlayer = null;
    }
    super.onDestroy();
  }

  @Override public void onResume() {
    registerNetworkReceiver();
    web.onResume();
    super.onResume();
  }

  private void registerNetworkReceiver() {
    // The receiver object is reused across resumes; only the registration is repeated.
    if (networkReceiver == null) {
      networkReceiver = new NetworkChangeReceiver();
    }
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    getActivity().registerReceiver(networkReceiver, intentFilter);
  }
  /**
   * 关闭广播
   */
  protected void unregisterNetworkReceiver() {
    // Unregistering a receiver that is not currently registered throws; the catch logs that
    // instead of crashing the pause.
    try {
      getActivity().unregisterReceiver(networkReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setIsBaner(boolean isBanner) {
    this.isBanner = isBanner;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public void setVideoImage(String videoImage) {
    this.videoImage = videoImage;
  }

  public void setFromMy() {
    this.fromMy = true;
  }
  @Override
  public boolean onBackPressedSupport() {
    if (fromMy){
      // Subscribers listen under this string tag for the true value.
      RxBus.get().post("fromSelfFocusDetailFragmentToFresh", true);
      fromMy = false;
    }

    return super.onBackPressedSupport();
  }

  public String getN_type() {
    return nType;
  }

  public void setN_type(String n_type) {
    this.nType = n_type;
  }

  class NetworkChangeReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      // Broadcasts are ignored unless the player is on screen and visible, so connectivity changes
      // do nothing on pages without video.
      if (!mVideoPlayer.isShown()){
        return;
      }
      if (mVideoPlayer.getVisibility() != View.VISIBLE){
        return ;
      }

      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

      // getNetworkInfo returns null when the device has no network of that type; the null checks
      // below count that as not connected.
      NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
      boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
      // Mobile is checked before Wi-Fi, so when both report connected the mobile branch runs. Only
      // that branch acts: while the player is playing it clicks the player's start button.
      if (!mobConnected && !wifiConnected) {
        // unconnect network
      } else if (mobConnected) {
        // connect mobile
        if (mVideoPlayer != null && mVideoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
          mVideoPlayer.startButton.performClick();
        }
      } else if (wifiConnected) {
        // connect wifi
      }
    }
  }
}
