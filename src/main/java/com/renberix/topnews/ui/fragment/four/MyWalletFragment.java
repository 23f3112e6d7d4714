/*
 * Shows the signed-in user's wallet balance, a withdraw button and a paged list of account history
 * rows. initData attaches a WalletAdapter that reads dataList, then requests the first history
 * page and the balance. Each request posts the user id as JSON, and the reply is handled by one of
 * three HttpCallback fields. Paging state (pageNo, hasNextPage) comes from each history reply and
 * drives load-more. After a withdrawal reply the screen resets to page 1 and reloads, with
 * clearOnNextLoad making the next history reply replace the list instead of appending to it.
 */
package com.renberix.topnews.ui.fragment.four;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.renberix.topnews.R;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.event.FragmentEvent;
import com.renberix.topnews.event.BindWeChatEvent;
import com.renberix.topnews.model.me.MyTiXianOutVo;
import com.renberix.topnews.model.me.MyWalleInfoOutVo;
import com.renberix.topnews.model.me.MyWalletHistoryOuntVo;
import com.renberix.topnews.model.me.WithdrawRequestVo;
import com.renberix.topnews.model.me.WalletHistoryItem;
import com.renberix.topnews.model.me.BalanceInfoVo;
import com.renberix.topnews.model.me.AccountHistoryRequestVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.adapter.WalletAdapter;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.network.NetworkStateView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * [我的钱包]fragment
 *
 */
public class MyWalletFragment extends BaseBackFragment {
    @BindView(R.id.ll_back)
    View iv_back;
    @BindView(R.id.tv_title)
    TextView titleName;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_get_money)
    TextView tv_get_money;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refresh)
    public TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.status_view)
    NetworkStateView all_statusview;
    WalletAdapter adapter;
    /**
     * Closes the load-more footer on both paths. A parsed reply stores hasNext and pageNo, which
     * onLoadMore and the next requestHistory read. Rows are appended to dataList, so a reply that
     * cannot be parsed leaves the list unchanged.
     */
    protected HttpCallback historyCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            refreshLayout.finishLoadmore();
            MyWalletHistoryOuntVo out = JsonUtils.json2ObjectNoAES(json, MyWalletHistoryOuntVo.class);
            if (out != null) {
                hasNextPage = out.hasNext;
                pageNo = out.pageNo;
                // The flag is cleared straight after use, so only the first page after a reset
                // replaces the rows and later pages append.
                if (clearOnNextLoad) {
                    dataList.clear();
                    clearOnNextLoad = false;
                }
                dataList.addAll(out.data);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable error) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast("很抱歉，网络请求失败");
        }
    };
    /**
     * The outer reply's returnCode carries a nested JSON string, which is parsed a second time as
     * BalanceInfoVo.
     */
    protected HttpCallback balanceCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            // Called before parsing, so the status view leaves its loading state even when the
            // reply cannot be parsed.
            all_statusview.showSuccess();
            MyWalleInfoOutVo out = JsonUtils.json2ObjectNoAES(json, MyWalleInfoOutVo.class);

            if (out != null) {
                BalanceInfoVo info = JsonUtils.json2ObjectNoAES(out.getReturnCode(),
                        BalanceInfoVo.class);
                // A reply without the nested balance (e.g. an error reply) leaves the balance and
                // the button as they are.
                if (info != null) {
                    // Kept as a string and later sent unchanged as the withdraw amount.
                    balance = info.amount;
                    tv_money.setText(balance + "元");
                    // Only the exact string "true" disables the button; any other value, including
                    // null, makes it clickable.
                    if ("true".equals(info.disabled)) {
                        tv_get_money.setClickable(false);
                        tv_get_money.setBackgroundResource(R.drawable.ys_btn_gray);

                    } else {
                        tv_get_money.setClickable(true);
                        tv_get_money.setBackgroundResource(R.drawable.ys_yuanjiao_bt_dialog);
                    }
                }
                // The reason is shown when resultCode is "false", and the balance and button state
                // above are still applied when the reply carries them.
                if ("false".equals(out.getResultCode())) {
                    ToastUtils.showToast(out.getReason());
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable error) {
            all_statusview.showError();
            String errorMsg = error.getMessage();
            ToastUtils.showToast("很抱歉，网络请求失败");
        }
    };
    /**
     * Re-enables the button first, whatever the reply holds. The "mywallet" FragmentEvent is
     * posted for every successful response, even one that cannot be parsed.
     */
    protected HttpCallback withdrawCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            tv_get_money.setClickable(true);
            FragmentEvent event = new FragmentEvent("mywallet");
            EventBus.getDefault().post(event);
            MyTiXianOutVo out = JsonUtils.json2ObjectNoAES(json, MyTiXianOutVo.class);
            if (out != null) {
                // A reply with resultCode "true" and returnCode "not_bind_wx" posts
                // BindWeChatEvent and skips the reload. Every other parsed reply resets to page 1
                // and reloads, and the reason is shown in all parsed cases.
                if ("true".equals(out.resultCode)) {
                    if ("not_bind_wx".equals(out.returnCode)) {
                        EventBus.getDefault().post(new BindWeChatEvent());
                    } else {
                        resetAndReload();
                    }
                } else {
                    resetAndReload();
                }
                ToastUtils.showToast(out.getReason());
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable error) {
            // The button was disabled in requestWithdraw, so it is enabled again here to let the
            // user retry.
            tv_get_money.setClickable(true);
            error.getMessage();
            ToastUtils.showToast("很抱歉，网络请求失败");
        }
    };
    public static final String TAG = MyWalletFragment.class.getSimpleName();
    private NetworkStateView emptyView;
    /**
     * Set only by balanceCallback, so it stays null until the first balance reply arrives.
     */
    private String balance;
    private String unusedText;
    protected List<WalletHistoryItem> dataList = new ArrayList<>();
    /**
     * Starts at "1" and is overwritten by the pageNo of each history reply, which is what the next
     * request sends.
     */
    private String pageNo = "1";
    /**
     * Compared to "true" by string equality, so any other value from the server, including null,
     * stops load-more.
     */
    private String hasNextPage = "true";
    /**
     * Set by resetAndReload and the status view's retry, and read only in historyCallback.
     */
    private boolean clearOnNextLoad;

    public static MyWalletFragment newInstance() {
        MyWalletFragment fragment = new MyWalletFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_wallet, container, false);
        ButterKnife.bind(this, view);
        setupView(view);
        return view;
    }

    @Override
    public String getMobcTag() {
        return "MyWalletFragment";
    }

    /**
     * Pull-to-refresh is turned off, so only the bottom load-more gesture is active.
     */
    private void setupView(View view) {
        titleName.setText("我的钱包");
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setFloatRefresh(false);
    }

    @OnClick({R.id.ll_back, R.id.tv_get_money})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                mActivity.onBackPressed();
                break;
            case R.id.tv_get_money:
                requestWithdraw();
                break;
        }
    }

    /**
     * Sets the arrow header and the bottom LoadingView that shows while a load-more is pending.
     */
    public void initRecycleHeadAndFoot(TwinklingRefreshLayout refreshLayout) {
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);


        LoadingView bottomView = new LoadingView(getActivity());
        refreshLayout.setBottomView(bottomView);
    }

    /**
     * The adapter must be attached before a history reply calls notifyDataSetChanged. The history
     * and balance requests are both sent here, and either reply may be handled first.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initCommonRecyclerView(createAdapter(), null);
        initRecycleHeadAndFoot(refreshLayout);
        requestHistory();
        requestBalance(true);
    }

    private void requestHistory() {
        AccountHistoryRequestVo vo = new AccountHistoryRequestVo();
        vo.setUser_id(UserDatabase.getInstance(mActivity).getUserId());
        vo.setPageNo(pageNo);
        HttpClient.startPostDialogTran(mActivity, JsonUtils.objectToJsonNoAES(vo)
                , "https://api.example/health-mobile-web/user/account/findAllAccountHistoryByPage", historyCallback);
    }

    /**
     * fromStart true puts the status view into its loading state. resetAndReload passes false, so
     * the current balance stays visible while it reloads.
     */
    private void requestBalance(final boolean fromStart) {
        final AccountHistoryRequestVo vo = new AccountHistoryRequestVo();
        vo.setUser_id(UserDatabase.getInstance(mActivity).getUserId());
        HttpClient.startPostDialogTran(mActivity, JsonUtils.objectToJsonNoAES(vo)
                , "https://api.example/health-mobile-web/user/account/getBalanceForWallet", balanceCallback);
        if (fromStart) {
            all_statusview.showLoading();
        }
    }

    /**
     * The button is disabled before sending, so repeated taps cannot start a second withdrawal
     * while one is pending. The amount sent is the last balance string shown.
     */
    private void requestWithdraw() {
        tv_get_money.setClickable(false);
        final WithdrawRequestVo vo = new WithdrawRequestVo();
        vo.setUserId(UserDatabase.getInstance(mActivity).getUserId());
        vo.setAmount(balance);
        HttpClient.startPostDialog(mActivity, JsonUtils.objectToJsonNoAES(vo)
                , "https://api.example/health-mobile-web/health/mobile/withdrawals", withdrawCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // onRefresh only closes the header, since refresh is disabled in setupView. onLoadMore
        // fetches only while hasNextPage is "true" and otherwise closes the footer at once.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                if ("true".equals(hasNextPage)) {
                    requestHistory();
                } else {
                    refreshLayout.finishLoadmore();
                }

            }
        });
        // Retry from the empty list view fetches the stored pageNo again without clearing the
        // rows.
        emptyView.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                emptyView.showLoading();
                requestHistory();
            }
        });
        // Retry from the page status view resets paging and reloads both balance and history.
        all_statusview.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                emptyView.showLoading();
                // Back to the first page, which replaces the rows already shown.
                hasNextPage = "true";
                pageNo = "1";
                clearOnNextLoad = true;
                requestBalance(true);
                requestHistory();
            }
        });
    }

    /**
     * Assigns the adapter field used by historyCallback and creates emptyView. initListeners
     * dereferences emptyView, which is assigned only here.
     */
    private BaseQuickAdapter createAdapter() {
        adapter = new WalletAdapter(dataList);
        emptyView = new NetworkStateView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        adapter.setEmptyView(emptyView);
        return adapter;
    }

    /**
     * The button stays unclickable until a balance reply carrying balance info sets it again.
     * clearOnNextLoad is read only when the history reply reaches historyCallback.
     */
    private void resetAndReload() {
        tv_get_money.setClickable(false);
        this.hasNextPage = "true";
        this.pageNo = "1";
        requestBalance(false);
        requestHistory();
        clearOnNextLoad = true;
    }

    /**
     * Vertical linear list. A null decoration is skipped, and initData passes null.
     */
    public RecyclerView initCommonRecyclerView(BaseQuickAdapter mListAdapter, RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(mListAdapter);
        return recyclerView;
    }
}
