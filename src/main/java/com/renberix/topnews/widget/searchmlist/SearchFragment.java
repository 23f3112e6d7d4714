/*
 * Hosts the search screen: it embeds a SearchLayoutFragment for all search UI and answers that
 * fragment's SearchCallback events with network requests and history storage. On start it loads
 * saved search history into the child once. A search with rowNumId "0" fetches the first page and
 * replaces the results, and any other rowNumId fetches a further page and appends it. Responses
 * are parsed from JSON and routed back into the child as results, a no-data view or a toast.
 * History is saved to and cleared from UserDatabase on the child's request.
 */
package com.renberix.topnews.widget.searchmlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renberix.topnews.R;
import com.renberix.topnews.model.splash.SplashOutVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.fragment.BaseSwipeBackFragment;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.utils.ToastUtils;

import java.util.List;

/**
 * 搜索页面
 */
public class SearchFragment extends BaseSwipeBackFragment {

    private SearchLayoutFragment searchLayoutFragment;

    public static SearchFragment newInstance() {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on initView having created the child. History is loaded only while the child's
        // list is empty, since iniHistorytDatas appends, and loading again on each restart would
        // duplicate every entry.
        if (searchLayoutFragment.oldDatas.size() == 0){
            List<String> oldDatas = UserDatabase.getInstance(activity).getOldDatas();
            searchLayoutFragment.iniHistorytDatas(oldDatas);
            if(UserDatabase.getInstance(activity).isLogin()){
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search, null);
    }

    @Override
    protected void initView(View view) {
        searchLayoutFragment = new SearchLayoutFragment();
        // The child fragment is placed into R.id.fg inside this fragment's own layout, so it is
        // owned by the child fragment manager.
        getChildFragmentManager().beginTransaction().replace(R.id.fg, searchLayoutFragment).commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initData();
    }

    @Override
    protected void setListeners() {
        // The child reports search, paging, back and history events through layoutCallback.
        searchLayoutFragment.setCallBackListener(layoutCallback);
    }
    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 搜索结果
     */
    protected HttpCallback searchCallback = new HttpCallback() {
        @Override
        public void success(String body) {
            SearchOutputVo vo = JsonUtils.json2ObjectNoAES(body, SearchOutputVo.class);
            // The splash data read here is only parsed into a local value and not used by the
            // steps below.
            if (vo != null && vo.getHotRecommend() == null) {
                String splashInfo = SharedPrefsUtils.getStringSharePre(getActivity(), "SP_SPLASH_DATA", "");
                SplashOutVo splashOutVo = JsonUtils.json2ObjectNoAES(splashInfo, SplashOutVo.class);
            }
            if (vo != null) {
                // returnCode is compared as the string "true". On success the child shows results
                // or, when the list is empty, its no-data view. Otherwise an empty or missing list
                // still gets the no-data view, and only a failed response that carries data shows
                // the server message.
                if ("true".equals(vo.getReturnCode())) {
                    searchLayoutFragment.setServerDatas(vo);
                } else if(vo.getDatas() == null || vo.getDatas().size() == 0){
                    searchLayoutFragment.setNoData(vo);
                }else{
                    ToastUtils.showToast(vo.getRetrnMsg());
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
        }
    };
    protected HttpCallback loadMoreCallback = new HttpCallback() {
        @Override
        public void success(String body) {
            SearchOutputVo vo = JsonUtils.json2ObjectNoAES(body, SearchOutputVo.class);

            if (vo != null) {
                if ("true".equals(vo.getReturnCode())) {
                    // Further pages are appended to the existing results rather than replacing
                    // them.
                    searchLayoutFragment.addServerDatas(vo);
                } else{
                    ToastUtils.showToast(vo.getRetrnMsg());
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
        }
    };


    private void requestSearch(String key,String rowNumId){
        SearchInputVo vo = new SearchInputVo();
        vo.setDeviceNo(DeviceUtils.getInstance().getImei(activity));
        // rowNumId is the paging position passed through from the child; "0" marks a new search.
        vo.setRowNumId(rowNumId);
        vo.setUserId(UserDatabase.getInstance(activity).getUserId());
        vo.setTitle(key);
        // A first-page search uses the dialog-showing post and searchCallback. For example
        // search("粥") sends rowNumId "0", while loadMore("粥", "20") goes through the plain post
        // and loadMoreCallback.
        if(rowNumId.equals("0")){
            HttpClient.startPostDialogCanceled(activity, JsonUtils.objectToJsonNoAES(vo),
                    "https://news.example/health-mobile-web/searchMobile/searchArticle",searchCallback);
        }else{
            HttpClient.startPost(activity, JsonUtils.objectToJsonNoAES(vo),
                    "https://news.example/health-mobile-web/searchMobile/searchArticle",loadMoreCallback);
        }

    }


    private SearchLayoutFragment.SearchCallback layoutCallback = new SearchLayoutFragment.SearchCallback() {
        @Override
        public void search(final String key) {
           // A new search always starts from row "0", so its response replaces any earlier
           // results.
           requestSearch(key,"0");
        }
        @Override
        public void loadMore(final String key,final String rowNum) {
            requestSearch(key,rowNum);
        }
        @Override
        public void back() {
            activity.onBackPressed();
        }
        @Override
        public void clearOldData() {
            UserDatabase.getInstance(activity).clearOldDatas();
        }
        @Override
        public void saveOldData(List<String> listDatas) {
            UserDatabase.getInstance(activity).saveOldDatas(listDatas);
        }
    };

}
