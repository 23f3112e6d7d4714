/*
 * Posts a channel's list request, serialized to JSON by objectToJsonNoAES, through HttpClient
 * under the category UUID, and returns the raw response string to the view. getNewsList reports to
 * the load callbacks and logs anything the view throws. getFreshNewsList reports success to the
 * refresh callback without that guard.
 */
package com.renberix.topnews.presenter;

import android.content.Context;
import android.util.Log;

import com.renberix.topnews.base.BasePresenter;
import com.renberix.topnews.model.request.ListRequestVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.view.NewsListView;

/**
 * 新闻列表Presenter
 */
public class NewsPostPresenter extends BasePresenter<NewsListView> {
    public NewsPostPresenter(NewsListView view) {
        super(view);
    }

    /**
     * 获取频道新闻列表信息
     * @param requestVo：请求参数
     * @param categoryUuid：请求的频道UUID
     */
    public void getNewsList(Context context, final ListRequestVo requestVo, String categoryUuid) {
        HttpClient.startPost(context,JsonUtils.objectToJsonNoAES(requestVo),categoryUuid,new HttpCallback() {
            @Override
            public void success(String result) {
                // Any exception thrown by the view is logged here, so it never reaches HttpClient.
                try {
                    view.onGetNewsListSuccess(result);
                } catch (Exception e) {
                    Log.e("NewsPostPresenter", "onGetNewsListSuccess", e);
                }
            }

            @Override
            public void failure(ExceptionHandle.ResponeThrowable e) {
                // Same guard as success, logged under the failure tag, so exceptions from the
                // view's failure handling also stop here.
                try {
                    view.onGetNewsListFailure(e);
                } catch (Exception e1) {
                    Log.e("NewsPostPresenter", "onGetNewsListFailure", e1);
                }
            }
        });
    }


    /**
     * 获取频道新闻列表信息:刷新
     * @param requestVo：请求参数
     * @param categoryUuid：请求的频道UUID
     */
    public void getFreshNewsList(Context context, final ListRequestVo requestVo, String categoryUuid) {
        HttpClient.startPost(context,JsonUtils.objectToJsonNoAES(requestVo),categoryUuid,new HttpCallback() {
            @Override
            public void success(String result) {
                // Unlike getNewsList, exceptions thrown by the view here are not caught and go
                // back into HttpClient's callback path.
                view.onFreshNewsListSuccess(result);
            }

            @Override
            public void failure(ExceptionHandle.ResponeThrowable e) {
               // A failed refresh is reported through the same onGetNewsListFailure callback as a
               // failed normal load.
               view.onGetNewsListFailure(e);
            }
        });
    }
}
