/*
 * Shows one article picked from a label-based feed and lets the user like it, swap it for another
 * or open it in full. requestData posts the user id, nType and rowNumId. labelCallback passes a
 * successful reply to showLabelData, which keeps the reply's rowNumId for the next request, shows
 * only the first article and stores it in news. The like button goes through toggleLike, which
 * switches the icon at once and posts the opposite status. likeCallback then either confirms by
 * flipping news.is_like or restores the icon through showStoredLike. Results of the label request
 * are posted on RxBus under the tag fc_request_result.
 */
package com.renberix.topnews.ui.fragment.third;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.renberix.topnews.R;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.listener.NoDoubleClickListener;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.custombean.ArticleShareRequest;
import com.renberix.topnews.model.custombean.CustomLabelInVO;
import com.renberix.topnews.model.custombean.CustomLabelOutVO;
import com.renberix.topnews.model.custombean.GreatFollowOutVO;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.Logger;
import com.renberix.topnews.utils.NetworkUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.DialogCallbacks;
import com.renberix.topnews.widget.LikeDialog;
import com.renberix.topnews.widget.network.NetworkStateView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * ButterKnife fills the view fields below in onCreateView, and they stay null until then, so any
 * method that touches them must run after the view exists.
 */
public class CustomDetailChildFragment extends BaseBackFragment {


    @BindView(R.id.iv_big_detail)
    ImageView bigImage;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_origin)
    TextView tv_origin;
    @BindView(R.id.tv_reads)
    TextView tv_reads;
    @BindView(R.id.tv_greats)
    TextView tv_greats;
    @BindView(R.id.iv_new)
    ImageView iv_new;
    @BindView(R.id.iv_hot)
    ImageView iv_hot;
    @BindView(R.id.ll_change)
    View ll_change;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.ll_great)
    View ll_great;
    @BindView(R.id.iv_great)
    ImageView iv_great;
    @BindView(R.id.tv_great)
    TextView tv_great;

    @BindView(R.id.status_view)
    NetworkStateView status_view;
    /**
     * Article currently on screen. It is null until showLabelData has drawn a first item, which is
     * why the like and detail listeners check it.
     */
    private YSNews news;
    /**
     * Supplied through setLender_uuid and sent only as the device id of like requests. The label
     * request takes its lender id from UserDatabase instead.
     */
    private String lenderUuid;
    /**
     * Sent as n_type with every label request. If the setter was never called, the field holds
     * null when the request is built.
     */
    private String nType;
    /**
     * Feed position marker. The caller sets it for the first request, then showLabelData replaces
     * it with the rowNumId of each reply it handles, so the next request carries the marker from
     * the last reply.
     */
    private String rowNumId;

    public String getN_type() {
        return nType;
    }

    public void setN_type(String n_type) {
        this.nType = n_type;
    }

    public String getRowNumId() {
        return rowNumId;
    }

    public void setRowNumId(String rowNumId) {
        this.rowNumId = rowNumId;
    }

    public boolean isReReloadData() {
        return reReloadData;
    }

    public void setReReloadData(boolean reReloadData) {
        this.reReloadData = reReloadData;
    }

    public String getLender_uuid() {
        return lenderUuid;
    }

    public void setLender_uuid(String lender_uuid) {
        this.lenderUuid = lender_uuid;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent and bound right away, so the @BindView fields are usable once
        // this returns.
        View view = inflater.inflate(R.layout.fragement_free_customized_child, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
    }

    @Override
    protected void onLazyLoad(Bundle savedInstanceState) {
        Logger.eHttp("sdssf");
    }

    @Override
    protected void onViewDestroyed() {
        super.onViewDestroyed();
    }

    /**
     * Builds the label request from the stored user id plus nType and rowNumId and posts it as
     * plain JSON. The reply arrives in labelCallback. The change button calls this, and so can
     * outside callers.
     */
    public void requestData() {
        CustomLabelInVO labelRequest = new CustomLabelInVO();
        UserDatabase instance = UserDatabase.getInstance(getActivity());
        String userId = instance.getUserId();
        labelRequest.setLender_uuid(userId);
        labelRequest.setN_type(nType);
        labelRequest.setRowNumId(rowNumId);
        String requestData = JsonUtils.objectToJsonNoAES(labelRequest);
        String url = "https://www.newsapp.example/health-mobile-web/health/made/labelMade";
        HttpClient.startPost(getContext(), requestData, url, labelCallback);
    }


    /**
     * Handles the label reply. A reply that parses to null does nothing. A resultcode other than
     * "true" only shows the reason. "true" marks the state view successful before handing the data
     * on.
     */
    protected HttpCallback labelCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            CustomLabelOutVO labelOut;
            labelOut = JsonUtils.json2ObjectNoAES(response, CustomLabelOutVO.class);
            if (labelOut != null) {
                if (labelOut.resultcode.equals("true")) {
                    status_view.showSuccess();
                    // A true reply with no messageNews leaves the previous article on screen and
                    // posts no result on RxBus.
                    if (labelOut.getMessageNews() != null) {
                        showLabelData(labelOut);
                    }

                } else {
                    ToastUtils.showToast(labelOut.getReason());
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            responeThrowable.getMessage();
            // Listeners on fc_request_result get the failure text here. The success text is posted
            // only by showLabelData, after an article is drawn.
            RxBus.get().post("fc_request_result", "失败");
        }
    };
    private int retryCount = 0;

    @Override
    protected void initListeners() {

        // Each tap fetches another item using the current rowNumId.
        ll_change.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                requestData();
            }
        });
        ll_great.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Nothing to like before an article is shown
                if (news == null) {
                    return;
                }
                // Already liked: ask for confirmation before removing the like
                if ("1".equals(news.is_like)) {
                    LikeDialog dialog = new LikeDialog(CustomDetailChildFragment.this.getContext());
                    dialog.setOnOKListener(new DialogCallbacks.OnOKListener() {
                        @Override
                        public void onOK() {
                            CustomDetailChildFragment.this.toggleLike(news);
                        }
                    });
                    dialog.show();
                    return;
                }
                // Not yet liked, so the like is sent without a dialog.
                CustomDetailChildFragment.this.toggleLike(news);
            }
        });
        tv_detail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Nothing to open before an article is shown
                if (news != null) {
                    openNews(news);
                }
            }
        });

    }

    @Override
    public String getMobcTag() {
        return "CustomDetailChildFragment";
    }

    /**
     * Last reply passed to showLabelData, kept whether or not it held any article.
     */
    public CustomLabelOutVO labelData;

    /**
     * Draws only the first article of the reply. An empty datas list still stores labelData and
     * rowNumId, but it changes no view and posts nothing.
     */
    private void showLabelData(CustomLabelOutVO labelOut) {
        this.labelData = labelOut;
        if (labelOut.getMessageNews() != null && labelOut.getMessageNews().getDatas() != null) {
            rowNumId = labelOut.getMessageNews().getRowNumId();
            List<YSNews> datas = labelOut.getMessageNews().getDatas();
            if (datas != null && datas.size() > 0) {
                List<String> urlLists = datas.get(0).getUrlLists();
                news = datas.get(0);
                tv_title.setText(news.title);
                tv_origin.setText(news.article_origin);
                // Counts are shown with a text suffix, e.g. now_view_count 120 gives "120阅读".
                tv_reads.setText(news.now_view_count + "阅读");
                tv_greats.setText(news.now_agree_count + "点赞");

                if ("1".equals(news.is_hot)) {
                    iv_hot.setVisibility(View.VISIBLE);
                } else {
                    iv_hot.setVisibility(View.GONE);
                }
                if ("1".equals(news.is_new)) {
                    iv_new.setVisibility(View.VISIBLE);
                } else {
                    iv_new.setVisibility(View.GONE);
                }
                // Same mapping as showStoredLike: "1" gives the highlighted icon and primary
                // colour, and any other value gives the plain icon and grey.
                if ("1".equals(news.is_like)) {
                    iv_great.setImageResource(R.drawable.ys_like_high);
                    tv_great.setText("已喜欢");
                    tv_great.setTextColor(getResources().getColor(R.color.ys_primary_color));
                } else {
                    iv_great.setImageResource(R.drawable.ys_like);
                    tv_great.setText("喜欢");
                    tv_great.setTextColor(getResources().getColor(R.color.ys_text_66666_color));
                }
                // The first URL is the cover. With none, the loading drawable is set as a fixed
                // image.
                if (urlLists != null && urlLists.size() > 0) {
                    Glide.with(activity)
                            .load(datas.get(0).getUrlLists().get(0))
                            .centerCrop()
                            .placeholder(R.drawable.loading_webp)
                            .dontAnimate()
                            .into(bigImage);
                } else {
                    bigImage.setImageResource(R.drawable.loading_webp);
                }
                RxBus.get().post("fc_request_result", "成功");

            }
        }

    }

    @OnClick({R.id.ll_change})
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Reply to the like request posted by toggleLike. It reads the news field, so it acts on
     * whichever article is shown when the reply arrives.
     */
    protected HttpCallback likeCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            GreatFollowOutVO followOut;
            followOut = JsonUtils.json2ObjectNoAES(response, GreatFollowOutVO.class);
            if (followOut != null) {
                // The like icon and label were already switched in toggleLike. Here the local
                // is_like flips only after the server confirms, so the next tap sends the opposite
                // status. The count always comes from the server. A refusal switches the icon and
                // label back to is_like.
                if (followOut.resultCode.equals("true")) {
                    // The shown total is replaced by the server's count rather than moved by one
                    // locally.
                    tv_greats.setText(followOut.articleOperationCount + "点赞");
                    if ("1".equals(news.is_like)) {
                        news.is_like = "0";
                    } else {
                        news.is_like = "1";
                    }
                } else {
                    ToastUtils.showToast(followOut.getReason());
                    showStoredLike();
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            responeThrowable.getMessage();
            // The request failed, so the icon and label go back to is_like.
            showStoredLike();
        }
    };

    /** Switches the like icon and label back to the stored is_like, after toggleLike switched them. */
    private void showStoredLike() {
        iv_great.setImageResource("1".equals(news.is_like) ? R.drawable.ys_like_high : R.drawable.ys_like);
        tv_great.setText("1".equals(news.is_like) ? "已喜欢" : "喜欢");
        tv_great.setTextColor(tv_great.getResources().getColor("1".equals(news.is_like) ? R.color.ys_primary_color : R.color.ys_text_66666_color));
    }

    /**
     * Sends status "0" to remove a like when is_like is "1", and otherwise "1" to add one. It
     * switches the icon and label to the new state before the reply arrives. is_like itself is
     * left alone because likeCallback flips it. Example: is_like "0" sends status "1" and shows
     * the highlighted icon at once.
     */
    private void toggleLike(YSNews news) {
        ArticleShareRequest likeRequest = new ArticleShareRequest();
        UserDatabase instance = UserDatabase.getInstance(getActivity());
        String userId = instance.getUserId();
        likeRequest.setUser_id(userId);
        likeRequest.setArticle_id(news.uu_id);
        // The device id here comes from lenderUuid, whereas openNews takes it from DeviceUtils.
        likeRequest.setDevice_id(lenderUuid);
        if ("1".equals(news.is_like)) {
            likeRequest.setStatus("0");
            iv_great.setImageResource(R.drawable.ys_like);
            tv_great.setText("喜欢");
            tv_great.setTextColor(getResources().getColor(R.color.ys_text_66666_color));
        } else {
            likeRequest.setStatus("1");
            iv_great.setImageResource(R.drawable.ys_like_high);
            tv_great.setText("已喜欢");
            tv_great.setTextColor(getResources().getColor(R.color.ys_primary_color));
        }

        String requestData = JsonUtils.objectToJsonNoAES(likeRequest);
        String url = "https://www.newsapp.example/health-mobile-web/articleLike/mobile/doArticleLike";
        HttpClient.startPost(getContext(), requestData, url, likeCallback);

    }

    /**
     * Opens the article in a YSNewsDetailFragment delivered through an OpenFragmentEvent on
     * EventBus. Without a network connection, only a toast is shown.
     */
    private void openNews(YSNews news) {
        if (!NetworkUtils.isConnected(getActivity())) {
            ToastUtils.showToast(getString(R.string.no_network));
        } else {
            String imei = DeviceUtils.getInstance().getImei(getActivity());
            String userId = UserDatabase.getInstance(getContext()).getUserId();
            if ("5".equals(news.n_type) || "6".equals(news.n_type)) {
                // Video articles carry the cover image and the video URL in urlLists
                YSNewsDetailFragment detail = YSNewsDetailFragment.newInstance();
                detail.setTitle(getWebViewTitle(news.n_type));
                detail.setN_type(news.n_type);
                // The page URL carries the user and device ids, e.g. html_url "a.html", userId
                // "u1" and imei "42" give "a.html?json={userId:u1,deviceId:42}".
                detail.setUrl(news.html_url + "?json={userId:" + userId + "," + "deviceId:" + imei + "}");
                // A video needs at least two URLs, the cover at index 0 and the video at index 1.
                // With fewer, a toast is shown and no fragment is opened.
                if (news.urlLists == null || news.urlLists.size() <= 1) {
                    ToastUtils.showToast("服务器返回数据错误");
                } else {
                    detail.setVideoImage(news.urlLists.get(0));
                    detail.setVideoUrl(news.urlLists.get(1));
                    EventBus.getDefault().post(new OpenFragmentEvent(detail));
                }
            } else {
                YSNewsDetailFragment detail = YSNewsDetailFragment.newInstance();
                detail.setN_type(news.n_type);
                detail.setTitle(getWebViewTitle(news.n_type));
                detail.setUrl(news.html_url + "?json={userId:" + userId + "," + "deviceId:" + imei + "}");

                EventBus.getDefault().post(new OpenFragmentEvent(detail));

            }
        }
    }

    /**
     * Lets a caller show a reply it already holds, without a network request. rowNumId and
     * labelData are updated just as for a fetched reply.
     */
    public void setDetailData(CustomLabelOutVO labelOut) {
        showLabelData(labelOut);

    }
}
