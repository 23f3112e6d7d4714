/*
 * Shows one author's profile header with a doctor-style list of that author's articles below it,
 * and lets the user follow or unfollow the author. authorId has to be set through setAuthor_id
 * before loadData, since it feeds both the details request and the list's arguments. The details
 * request is sent from loadData and again on every FreshEvent, and detailCallback writes the
 * result into authorDetail and the header views. Tapping the follow label goes through doFollow,
 * whose followCallback applies the requested status kept in followFlag. The EventBus subscription
 * runs from initView to onDestroyView, and leaving via back posts an RxBus event.
 */
package com.renberix.topnews.ui.fragment.four.child;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.renberix.topnews.R;
import com.renberix.topnews.event.FreshEvent;
import com.renberix.topnews.model.custombean.ArticleShareRequest;
import com.renberix.topnews.model.custombean.GreatFollowOutVO;
import com.renberix.topnews.model.me.AuthorDetailInVO;
import com.renberix.topnews.model.me.AuthorDetailOutVO;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.ui.fragment.YSDoctorListFragment;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.DialogCallbacks;
import com.renberix.topnews.widget.FollowDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelfFocusDoctorDetailFragment extends BaseBackFragment {
    /**
     * Written with authorDetail.is_follow by both callbacks whenever a response succeeds.
     */
    private String followStateCache;

    /**
     * The latest parsed details response, null until one arrives or when parsing fails to produce
     * an object; the follow click handler does nothing while it is null.
     */
    private AuthorDetailOutVO authorDetail;

    /**
     * Used as author_id in the details request and as the "author_id" argument of the doctor list.
     */
    private String authorId;

    public String getAuthor_id() {
        return authorId;
    }

    public void setAuthor_id(String author_id) {
        this.authorId = author_id;
    }

    @BindView(R.id.tv_title) TextView tv_title;

    @BindView(R.id.ll_back) View ll_back;

    @BindView(R.id.tv_author_name) TextView tv_author_name;

    @BindView(R.id.tv_is_follow) TextView tv_is_follow;

    @BindView(R.id.tv_follow_count) TextView tv_follow_count;

    @BindView(R.id.iv_author_url) ImageView iv_author_url;

    /**
     * Holds the status doFollow last sent ("0" unfollow, "1" follow), or the is_follow from the
     * latest successful details response; followCallback uses it to set the new state.
     */
    private String followFlag;

    /**
     * Creates the fragment without arguments; the author must be given through setAuthor_id.
     */
    public static SelfFocusDoctorDetailFragment newInstance() {
        Bundle args = new Bundle();

        SelfFocusDoctorDetailFragment fragment = new SelfFocusDoctorDetailFragment();
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // ButterKnife fills the @BindView fields from this view, which initView and initListener
        // rely on.
        View view = inflater.inflate(R.layout.ys_self_focus_detail_head, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
        // Matched by unregister in onDestroyView, so freshFragment is only called while the view
        // exists.
        EventBus.getDefault().register(this);
        tv_title.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {
        // Besides the author, the request sends the stored user id and the device IMEI, and
        // is_follow in the reply drives the follow label.
        AuthorDetailInVO authorDetailInVO = new AuthorDetailInVO();
        authorDetailInVO.author_id = authorId;
        authorDetailInVO.device_id = DeviceUtils.getInstance().getImei(getContext());
        authorDetailInVO.user_id = UserDatabase.getInstance(getContext()).getUserId();
        HttpClient.startPost(getContext(), JsonUtils.objectToJsonNoAES(authorDetailInVO),
                "https://www.newsapp.example/health-mobile-web/authorFollow/mobile/getAuthorDetails", detailCallback);

        // The doctor list runs in author mode with no refresh URL and a load-more URL, starting at
        // rowNumId "0" for this author.
        YSDoctorListFragment fragment = YSDoctorListFragment.newInstance();
        fragment.setAuthor(true);
        fragment.setUrl_fresh(null);
        fragment.setUrl_load_more("https://www.newsapp.example/health-mobile-web/health/articleNews/findAuthorsNews");
        Bundle bundle = new Bundle();
        bundle.putString("author_id", authorId);
        bundle.putString("rowNumId", "0");
        fragment.setArguments(bundle);

        // Places the doctor list into fl_list_container beneath the header.
        replaceLoadRootFragment(R.id.fl_list_container, fragment, false);

    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                hostActivity.onBackPressed();
            }
        });

        tv_is_follow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (authorDetail == null) {
                    return;
                }
                // When already following, a FollowDialog asks first and doFollow runs only on OK;
                // otherwise doFollow runs immediately.
                if ("1".equals(authorDetail.is_follow)) {
                    FollowDialog dialog = new FollowDialog(getContext());
                    dialog.setOnOKListener(new DialogCallbacks.OnOKListener() {
                        @Override public void onOK() {
                            doFollow();
                        }
                    });
                    dialog.show();
                } else {
                    doFollow();
                }
            }
        });
    }

    /**
     * Requires authorDetail to be non-null, which the click handler checks. It sends the inverse
     * of is_follow as status: is_follow "1" sends "0", and any other value sends "1". followFlag
     * stores that status for followCallback.
     */
    private void doFollow() {
        ArticleShareRequest articleShareRequest = new ArticleShareRequest();
        articleShareRequest.setUser_id(UserDatabase.getInstance(getContext()).getUserId());
        articleShareRequest.setAuthor_id(authorDetail.getAuthor_id());
        articleShareRequest.setDevice_id(DeviceUtils.getInstance().getImei(getContext()));
        // already following: request unfollow, otherwise request follow
        if ("1".equals(authorDetail.is_follow)) {
            articleShareRequest.setStatus("0");
        } else {
            articleShareRequest.setStatus("1");
        }
        followFlag = articleShareRequest.getStatus();
        HttpClient.startPost(getContext(), JsonUtils.objectToJsonNoAES(articleShareRequest),
                "https://www.newsapp.example/health-mobile-web/authorFollow/mobile/doAuthorFollow", followCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getMobcTag() {
        return "SelfFocusDetailFragment";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * On a parsed response with resultCode "true", it sets follow_count from
     * articleOperationCount, sets is_follow and the label from followFlag, toasts and redraws the
     * count. Any other result code toasts getReason(), and a null parse is ignored.
     */
    protected HttpCallback followCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            GreatFollowOutVO greatBeanOut = JsonUtils.json2ObjectNoAES(json, GreatFollowOutVO.class);
            if (greatBeanOut != null) {
                if (greatBeanOut.resultCode.equals("true")) {
                    authorDetail.follow_count = greatBeanOut.articleOperationCount;

                    // The state becomes the one doFollow last asked for, so two quick follow taps
                    // end as following, as on the server.
                    if ("0".equals(followFlag)) {
                        tv_is_follow.setText("关注");
                        authorDetail.is_follow = "0";
                        ToastUtils.showToast("取消关注");
                    } else {
                        tv_is_follow.setText("已关注");
                        authorDetail.is_follow = "1";
                        ToastUtils.showToast("关注成功");
                    }
                    followStateCache = authorDetail.is_follow;

                    // Shows a fixed prefix followed by the count; with follow_count 7 the label
                    // ends in "7".
                    tv_follow_count.setText("粉丝数" + authorDetail.follow_count);
                } else {
                    ToastUtils.showToast(greatBeanOut.getReason());
                }
            }
        }

        // The message is read but nothing is updated, so the header and authorDetail stay as they
        // were.
        @Override
        public void failure(ExceptionHandle.ResponeThrowable e) {
            String msg = e.getMessage();
        }
    };

    /**
     * authorDetail is replaced by every parsed reply. The header, label and logo are updated only
     * when resultCode is "true", with is_follow "1" showing the followed label and anything else
     * the follow label. followFlag and followStateCache then take the server's is_follow.
     */
    protected HttpCallback detailCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            authorDetail = JsonUtils.json2ObjectNoAES(json, AuthorDetailOutVO.class);
            if (authorDetail != null) {
                if (authorDetail.resultCode.equals("true")) {
                    tv_author_name.setText(authorDetail.author_name);
                    tv_follow_count.setText("粉丝数" + authorDetail.follow_count);
                    if ("1".equals(authorDetail.is_follow)) {
                        tv_is_follow.setText("已关注");
                    } else {
                        tv_is_follow.setText("关注");
                    }
                    followFlag = authorDetail.is_follow;
                    followStateCache = authorDetail.is_follow;

                    // Glide shows the placeholder icon until the logo arrives, and dontAnimate
                    // skips the transition when it appears.
                    Glide.with(activity)
                            .load(authorDetail.author_logo_url)
                            .centerCrop()
                            .placeholder(R.drawable.ys_self_focus_icon)
                            .dontAnimate()
                            .into(iv_author_url);
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable e) {
            String msg = e.getMessage();
        }
    };

    /**
     * Sends the same details request as loadData through detailCallback on each FreshEvent, so the
     * header reloads while the doctor list stays untouched.
     */
    @Subscribe
    public void freshFragment(FreshEvent event) {
        AuthorDetailInVO authorDetailInVO = new AuthorDetailInVO();
        authorDetailInVO.author_id = authorId;
        authorDetailInVO.device_id = DeviceUtils.getInstance().getImei(getContext());
        authorDetailInVO.user_id = UserDatabase.getInstance(getContext()).getUserId();
        HttpClient.startPost(getContext(), JsonUtils.objectToJsonNoAES(authorDetailInVO),
                "https://www.newsapp.example/health-mobile-web/authorFollow/mobile/getAuthorDetails", detailCallback);
    }

    /**
     * Posts true with the tag "fromSelfFocusDetailFragmentToFresh", then lets the base class
     * handle the back press.
     */
    @Override public boolean onBackPressedSupport() {
        RxBus.get().post("fromSelfFocusDetailFragmentToFresh", true);
        return super.onBackPressedSupport();
    }
}
