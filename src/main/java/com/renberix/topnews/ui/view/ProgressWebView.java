/*
 * A WebView that overlays a thin horizontal progress bar, driven by page load progress and moved
 * with scrolling so it stays at the visible top. Its WebViewClient loads URLs that NetworkUtils
 * treats as network URLs inside this view and hands every other URI to an HtmlEventListener. Pages
 * reach native code through JsBridge, exposed to script as "android". The bridge opens an author
 * page or calls back to the host, posts video info, opens an image preview and shows a share
 * dialog. Navigation requests go out as EventBus events, and the host sets fromAuthor, nType and
 * the listeners before pages call the bridge.
 */
package com.renberix.topnews.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.renberix.topnews.R;
import com.renberix.topnews.event.ModelHolder;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.event.PreFragmentEvent;
import com.renberix.topnews.model.ShareInfo;
import com.renberix.topnews.model.UrlIndexItem;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.item.VideoInfoVo;
import com.renberix.topnews.ui.fragment.four.child.SelfFocusDoctorDetailFragment;
import com.renberix.topnews.umeng.ShareTypes;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.Logger;
import com.renberix.topnews.utils.NetworkUtils;
import com.renberix.topnews.widget.ShareDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 带进度条的webView
 */
public class ProgressWebView extends WebView {

    /**
     * A child of this view, placed with AbsoluteLayout params and shown or hidden by
     * ProgressChromeClient.
     */
    private ProgressBar progressBar;
    /**
     * The constructor's Context, used to build ShareDialog; showBigPictrue uses getContext
     * instead.
     */
    private Context context;

    private String url;

    /**
     * Called by goToAuthor instead of opening the author page when fromAuthor is true; it may be
     * null, in which case nothing happens.
     */
    private ArticleBackListener backListener;

    public interface ArticleBackListener {
        void onArticleBack();
    }

    //是不是作者的文章    如果是  就不再打开作者页，而是回调返回
    private boolean fromAuthor = false;

    /**
     * String passed through unchanged to ShareDialog.nType; read when the dialog is built.
     */
    private String nType;


    public ProgressWebView(final Context context, AttributeSet attrs) {
        // construct the super class
        super(context, attrs);
        this.context = context;
        //加载进度条
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // Full width, 5 pixels tall, at x 0 and y 0; WebView is an AbsoluteLayout, so these params
        // apply directly.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.FILL_PARENT, 5, 0, 0);
        progressBar.setLayoutParams(lp);
        progressBar.setProgressDrawable(context.getResources().getDrawable(
                R.drawable.progress_bar_states));
        addView(progressBar);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true. Network URLs reload in this WebView, and any other
                // scheme goes to htmlEventListener, or is dropped if none is set.
                if(NetworkUtils.isNetworkUrl(url)){
                    view.loadUrl(url);
                    return true;
                }else {
                    if(htmlEventListener!=null){
                        htmlEventListener.onUriLoading(Uri.parse(url));
                    }
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            // Script in file: pages may not read other file: URLs or content from other origins.
            getSettings().setAllowUniversalAccessFromFileURLs(false);
            getSettings().setAllowFileAccessFromFileURLs(false);
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // Lets a secure page load some insecure subresources, as in compatibility mode.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);

        // Pages are always fetched from the network, never from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setLoadsImagesAutomatically(true);
        //增加JS通过webview和原生java交互
        addJavascriptInterface(new JsBridge(), "android");

        setWebChromeClient(new ProgressChromeClient());

    }

    public String getN_type() {
        return nType;
    }

    public void setN_type(String n_type) {
        this.nType = n_type;
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 hides the bar; any lower value shows it again and sets its level, so a new load
            // of 30 brings the bar back at 30.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    private HtmlEventListener htmlEventListener;

    public void setOnHtmlEventListener(HtmlEventListener l) {
        htmlEventListener = l;
    }

    public interface HtmlEventListener {
        void onFinished(String url);

        void onUriLoading(Uri uri);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Within WebView, LayoutParams means AbsoluteLayout.LayoutParams. Children scroll with the
        // content, so setting x and y to the scroll offset keeps the bar at the visible top;
        // scrolled to t 800, the bar sits at y 800.
        AbsoluteLayout.LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }


    class JsBridge {
        //跳转作者页
        @JavascriptInterface
        public void goToAuthor(String params) {
            // With fromAuthor set, the host is only called back. Otherwise a PreFragmentEvent is
            // posted first, then an OpenFragmentEvent carrying a new detail fragment with params
            // as its author id.
            if (fromAuthor) {
                if (backListener != null) {
                    backListener.onArticleBack();
                }
            } else {
                EventBus.getDefault().post(new PreFragmentEvent());
                SelfFocusDoctorDetailFragment fragment = SelfFocusDoctorDetailFragment.newInstance();
                fragment.setAuthor_id(params);
                EventBus.getDefault().post(new OpenFragmentEvent(fragment));

            }
        }

        //跳转视频播放页
        @JavascriptInterface
        public void goMoreVideo(String arg) {
            Logger.e("wangfang", "goMoreVideo arg is  " + arg);
            // Index 0 of the URL list is used as the preview image and index 1 as the video URL,
            // so fewer than two entries ends the call without posting.
            YSNews ysNews = JsonUtils.json2ObjectNoAES(arg, YSNews.class);
            List<String> urlLists = ysNews.getUrlLists();
            if (urlLists == null || urlLists.size() < 2) {
                return;
            }
            String videoType = urlLists.get(1);
            // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole
            // string is kept. "clip.mp4" gives "mp4", while "MP4" fails the case-sensitive test.
            String expansionName = videoType.substring(videoType.lastIndexOf(".") + 1, videoType.length());
            if ("mp4".equals(expansionName)) {
                //是视频
                VideoInfoVo videoInfoVo = new VideoInfoVo();
                videoInfoVo.url = ysNews.html_url;
                videoInfoVo.title = ysNews.title;
                videoInfoVo.videoUrl = urlLists.get(1);
                videoInfoVo.videoImage = urlLists.get(0);
                // Either branch posts a ModelHolder, null for non-video, so a subscriber always
                // gets an answer once the list has two entries.
                EventBus.getDefault().post(new ModelHolder(videoInfoVo));
            } else {
                //不是视频
                EventBus.getDefault().post(new ModelHolder(null));
            }

        }

        //查看大图
        @JavascriptInterface
        public void showBigPictrue(String params) {
            Logger.error("wangfang", "showBigPictrue params is" + params);
            // Parsed JSON must carry a URL list and an index string; a null result or null list
            // opens nothing.
            UrlIndexItem urlIndexItem = JsonUtils.json2ObjectNoAES(params, UrlIndexItem.class);
            if (urlIndexItem != null) {
                java.util.List<ImageInfo> imageList = new ArrayList<>();
                List<String> urlList = urlIndexItem.getUrlList();
                if (urlList == null) {
                    return;
                }
                int size = urlList.size();
                // Each URL serves as both thumbnail and full image.
                for (int i = 0; i < size; i++) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(urlList.get(i));
                    info.setBigImageUrl(urlList.get(i));
                    imageList.add(info);
                }

                Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                // ArrayList is Serializable, so the cast holds for this list.
                bundle.putSerializable("IMAGE_INFO", (Serializable) imageList);
                // The index is a string in the JSON; a non-numeric value throws
                // NumberFormatException before the preview opens.
                int currentIndex = Integer.parseInt(urlIndexItem.index);
                bundle.putInt("CURRENT_ITEM", currentIndex);
                intent.putExtras(bundle);
                // Starts the preview, then the next line turns off the transition animation, which
                // needs getContext to be an Activity.
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }

        }

        //分享
        @JavascriptInterface
        public void shareBoxFn(String params) {
            Logger.error("wangfang", "shareBoxFn params is" + params);
            // Final so the Runnable below can read it after this method returns.
            final ShareInfo shareInfo = JsonUtils.json2ObjectNoAES(params, ShareInfo.class);
            if (shareInfo != null) {
                // Bridge methods run on the WebView's own thread; the dialog is made on the main one.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ShareDialog shareDialog = new ShareDialog(context);
                        shareDialog.title = shareInfo.title;
                        // Only a null title is replaced by the fixed default; an empty string
                        // passes through unchanged.
                        if (shareInfo.title == null) {
                            shareDialog.title = "每日精选资讯";
                        }
                        shareDialog.imageUrl = shareInfo.imgUrl;
                        // A null image URL falls back to a fixed share icon.
                        if (shareInfo.imgUrl == null) {
                            shareDialog.imageUrl = "https://static.newsapp.example/images/share_icon.png";
                        }
                        shareDialog.content = shareInfo.desc;
                        shareDialog.linkUrl = shareInfo.link;
                        shareDialog.styleShare = ShareTypes.WEB_ARTICLE;
                        shareDialog.articleId = shareInfo.articleId;
                        // Read when the Runnable runs on the main thread, not when the script
                        // called in.
                        shareDialog.nType = nType;
                        shareDialog.show();
                    }
                });
            }
        }

    }//jsbridge

    /**
     * Set by the host when the page was opened from an author page, so goToAuthor calls back
     * instead of opening that page again.
     */
    public boolean isFromAuthor() {
        return fromAuthor;
    }

    public void setFromAuthor(boolean fromAuthor) {
        this.fromAuthor = fromAuthor;
    }

    public ArticleBackListener getOnBackListener() {
        return backListener;
    }

    public void setOnBackListener(ArticleBackListener backListener) {
        this.backListener = backListener;
    }
}
