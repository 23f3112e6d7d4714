/*
 * Shows the daily red-packet claim screen. initData sets the claimed or unclaimed layout from the
 * isSigned and opNum arguments. Tapping tv_get posts the user id to the sign-in endpoint, and
 * handleSignInResult switches to the claimed layout. That method also stores a "userId,opNum,time"
 * record under the user id in shared preferences and posts a "redpackage" FragmentEvent. IsToday
 * is a static helper that compares a yyyy-MM-dd string with the current day, using a per-thread
 * date formatter.
 */
package com.renberix.topnews.ui.fragment.four;

import android.app.Activity;
import android.graphics.Color;
import android.net.ParseException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renberix.topnews.R;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.event.FragmentEvent;
import com.renberix.topnews.model.login.RegisterParamsVo;
import com.renberix.topnews.model.me.RedPackageOutputVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * [红包]
 *
 */
public class RedPackageFragment extends BaseBackFragment {

    static final String TITLE_KEY = "title";
    private static final int REQUEST_CODE_TITLE = 100;
    private static final String ARG_TITLE_KEY = "arg_title";
    /**
     * SimpleDateFormat is not thread-safe, so createDateFormat gives each thread its own instance,
     * created lazily.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>();
    @BindView(R.id.ll_back)
    View iv_back;
    @BindView(R.id.tv_title)
    TextView titleName;
    @BindView(R.id.ll_coin)
    LinearLayout ll_coin;
    @BindView(R.id.ll_coin_content)
    LinearLayout ll_coin_content;
    @BindView(R.id.tv_coin_number)
    TextView tv_coin_number;
    @BindView(R.id.tv_get)
    TextView tv_get;
    public static final String TAG = RedPackageFragment.class.getSimpleName();
    private String title;
    private String signed;
    private Toolbar toolbar;

    /**
     * initData calls equals on isSigned, so passing null here makes it throw NullPointerException.
     * opNum is shown as the coin count when isSigned is "true".
     */
    public static RedPackageFragment newInstance(String isSigned, String opNum) {
        RedPackageFragment fragment = new RedPackageFragment();
        Bundle args = new Bundle();
        args.putString("isSigned", isSigned);
        args.putString("opNum", opNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARG_TITLE_KEY is written back into the arguments by onFragmentResult, so a recreated
        // fragment reads the changed title here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(ARG_TITLE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_package, container, false);
        ButterKnife.bind(this, view);
        setupView(view);
        return view;
    }

    @Override
    public String getMobcTag() {
        return "RedPackageFragment";
    }

    private void setupView(View view) {

        titleName.setText("养生红包");

        // The request carries only the user id, and the button stays clickable until
        // handleSignInResult greys it out.
        tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterParamsVo vo = new RegisterParamsVo();
                vo.setUserId(UserDatabase.getInstance(mActivity).getUserId());
                HttpClient.startPostDialogTran(mActivity, JsonUtils.objectToJsonNoAES(vo)
                        , "https://api.example/health-mobile-web/searchMobile/getGoldCoinSignIn", redPackageCallback);
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.ll_two})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                mActivity.onBackPressed();
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only the exact string "true" shows the claimed layout with the coin count. Any other
        // value shows the unclaimed packet with its content hidden.
        signed = getArguments().getString("isSigned");
        String number = getArguments().getString("opNum");
        if (signed.equals("true")) {
            ll_coin.setBackgroundResource(R.drawable.ys_hongbao1);
            ll_coin_content.setVisibility(View.VISIBLE);
            tv_get.setTextColor(Color.WHITE);
            tv_get.setText("今日已领取红包");
            tv_get.setClickable(false);
            tv_get.setBackgroundResource(R.drawable.ys_btn_gray);
            tv_coin_number.setText(number);
        } else {
            ll_coin.setBackgroundResource(R.drawable.ys_hongbao);
            ll_coin_content.setVisibility(View.GONE);
        }
    }

    /**
     * A reply that cannot be parsed is ignored. On failure the error's own message is shown as a
     * toast.
     */
    protected HttpCallback redPackageCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            RedPackageOutputVo out = JsonUtils.json2ObjectNoAES(json, RedPackageOutputVo.class);
            if (out != null) {
                handleSignInResult(out);
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable error) {
            String errorMsg = error.getMessage();
            ToastUtils.showToast(errorMsg);
        }
    };

    /**
     * Saves a record under the user id. For example, user "42" with opNum "5" stores "42,5,"
     * followed by formatNow's timestamp. Both branches end in the same claimed layout with opNum
     * as the count.
     */
    private void handleSignInResult(RedPackageOutputVo out) {
        if (out != null) {
            String userId = UserDatabase.getInstance(mActivity).getUserId();
            SharedPrefsUtils.setStringSharePre(mActivity, userId,
                    UserDatabase.getInstance(mActivity).getUserId() + "," + out.getOpNum() + "," + formatNow());
            // An opNum of "0" also shows a toast before the layout switch.
            if ("0".equals(out.getOpNum())) {
                ToastUtils.showToast("今日已经领过红包了");
                ll_coin.setBackgroundResource(R.drawable.ys_hongbao1);
                ll_coin_content.setVisibility(View.VISIBLE);
                tv_get.setTextColor(Color.WHITE);
                tv_get.setText("今日已领取红包");
                signed = "true";
                tv_get.setClickable(false);
                tv_get.setBackgroundResource(R.drawable.ys_btn_gray);
                tv_coin_number.setText(out.getOpNum());
            } else {
                ll_coin.setBackgroundResource(R.drawable.ys_hongbao1);
                ll_coin_content.setVisibility(View.VISIBLE);
                tv_get.setTextColor(Color.WHITE);
                tv_get.setText("今日已领取红包");
                tv_get.setClickable(false);
                tv_get.setBackgroundResource(R.drawable.ys_btn_gray);
                tv_coin_number.setText(out.getOpNum());
                signed = "true";
            }
            // Posted after the layout update. signed is always "true" by this point, because both
            // branches set it.
            FragmentEvent event = new FragmentEvent("redpackage");
            event.setSigned(signed);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        requestData();
    }

    private void requestData() {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Handles only REQUEST_CODE_TITLE with RESULT_OK and non-null data. The new title is
        // written back into the arguments so that onCreate restores it.
        if (requestCode == REQUEST_CODE_TITLE && resultCode == Activity.RESULT_OK && data != null) {
            title = data.getString(TITLE_KEY);
            toolbar.setTitle(title);
            getArguments().putString(ARG_TITLE_KEY, title);
            Toast.makeText(mActivity, "修改标题成功!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lazily creates this thread's formatter for the yyyy-MM-dd pattern in Locale.CHINA and reuses
     * it afterwards.
     */
    private static SimpleDateFormat createDateFormat() {
        if (dateFormatHolder.get() == null) {
            dateFormatHolder.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return dateFormatHolder.get();
    }

    /**
     * Parses the leading yyyy-MM-dd part, since SimpleDateFormat.parse ignores trailing text, so a
     * formatNow timestamp is accepted. The result is true only when the year and DAY_OF_YEAR both
     * match the current default-zone calendar. A parse failure is printed as a stack trace.
     */
    public static boolean IsToday(String ptime) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);
        Calendar cal = Calendar.getInstance();
        Date date = null;
        try {
            date = createDateFormat().parse(ptime);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(date);
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a new formatter on each call, using the default locale and time zone, at one-second
     * precision. The value becomes the last field of the record saved in handleSignInResult.
     */
    private String formatNow() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}
