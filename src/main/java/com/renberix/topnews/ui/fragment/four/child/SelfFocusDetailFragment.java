/*
 * Shows one author's profile header with a list of that author's articles below it, and lets the
 * user follow or unfollow the author. setAuthor_id must be called before loadData, because both
 * the details request and the child list's arguments read authorId. loadData and each FreshEvent
 * post the same details request, and detailCallback fills authorDetail and the header from the
 * response. The follow button calls doFollow, and followCallback then applies followFlag to
 * authorDetail and the header. EventBus registration lasts from initView to onDestroyView, and
 * going back posts an RxBus event.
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
import com.renberix.topnews.ui.fragment.YSNewsListFragment;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.DialogCallbacks;
import com.renberix.topnews.widget.FollowDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelfFocusDetailFragment extends BaseBackFragment {
    /**
     * Set to authorDetail.is_follow by both callbacks after each successful response.
     */
    private String followStateCache;

    /**
     * Holds the last parsed details response, or null before one arrives or when parsing yields
     * null; the follow click handler returns early while it is null.
     */
    private AuthorDetailOutVO authorDetail;

    /**
     * Sent as author_id in every details request and passed to the child list under the
     * "author_id" key.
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
     * The status doFollow last requested ("0" unfollow, "1" follow), or the is_follow value of the
     * latest successful details response; followCallback reads it to decide the new state.
     */
    private String followFlag;

    /**
     * Returns a fragment with no arguments set; the author is supplied through setAuthor_id
     * instead.
     */
    public static SelfFocusDetailFragment newInstance() {
        Bundle args = new Bundle();

        SelfFocusDetailFragment fragment = new SelfFocusDetailFragment();
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Binding here fills the @BindView fields, so initView and the listeners can use them
        // afterwards.
        View view = inflater.inflate(R.layout.ys_self_focus_detail_head, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister in onDestroyView; freshFragment receives FreshEvent only
        // between the two.
        EventBus.getDefault().register(this);
        tv_title.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {
        // The request carries the stored user id and the device IMEI as well as the author, and
        // its response also supplies is_follow.
        AuthorDetailInVO authorDetailInVO = new AuthorDetailInVO();
        authorDetailInVO.author_id = authorId;
        authorDetailInVO.device_id = DeviceUtils.getInstance().getImei(getContext());
        authorDetailInVO.user_id = UserDatabase.getInstance(getContext()).getUserId();
        HttpClient.startPost(getContext(), JsonUtils.objectToJsonNoAES(authorDetailInVO),
                "https://www.newsapp.example/health-mobile-web/authorFollow/mobile/getAuthorDetails", detailCallback);

        // The child is set up as an author list with no refresh URL and only a load-more URL,
        // starting at rowNumId "0" for this author.
        YSNewsListFragment fragment = YSNewsListFragment.newInstance();
        fragment.setAuthor(true);
        fragment.setUrl_fresh(null);
        fragment.setUrl_load_more("https://www.newsapp.example/health-mobile-web/health/articleNews/findAuthorsNews");
        Bundle bundle = new Bundle();
        bundle.putString("author_id", authorId);
        bundle.putString("rowNumId", "0");
        fragment.setArguments(bundle);

        // The list goes into fl_list_container below the header inflated in createView.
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
                // Unfollowing needs confirmation: doFollow runs only from the FollowDialog OK
                // callback, while following runs it at once.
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
     * Callers must ensure authorDetail is non-null, as the click handler does. The status sent is
     * the opposite of is_follow: for example is_follow "1" sends "0", and "0" or any other value
     * sends "1". followFlag keeps that status for followCallback to apply.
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
     * For a parsed response whose resultCode is "true", it takes the follower count from
     * articleOperationCount, sets is_follow and the button label from followFlag, shows a toast
     * and redraws the count. Otherwise it toasts the server's reason, and a null parse changes
     * nothing.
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

                    // The count label is a fixed prefix followed by the number; for example,
                    // follow_count 12 shows the prefix then "12".
                    tv_follow_count.setText("粉丝数" + authorDetail.follow_count);
                } else {
                    ToastUtils.showToast(greatBeanOut.getReason());
                }
            }
        }

        // Only the message is read, so the button, count and authorDetail keep their previous
        // values.
        @Override
        public void failure(ExceptionHandle.ResponeThrowable e) {
            String msg = e.getMessage();
        }
    };

    /**
     * Each parsed response replaces authorDetail. Only when resultCode is "true" does it fill the
     * name, count, button label and logo, with is_follow "1" giving the followed label and any
     * other value the follow label. followFlag and followStateCache are reset to the server's
     * is_follow.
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

                    // The placeholder icon shows until the logo loads, and dontAnimate makes the
                    // loaded image appear without a transition.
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
     * Repeats the details request from loadData on each FreshEvent, reusing detailCallback; only
     * the header and follow state reload, and the article list is left as is.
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
     * Posts true under the tag "fromSelfFocusDetailFragmentToFresh" before the base class handles
     * the back press.
     */
    @Override public boolean onBackPressedSupport() {
        RxBus.get().post("fromSelfFocusDetailFragmentToFresh", true);
        return super.onBackPressedSupport();
    }
}
