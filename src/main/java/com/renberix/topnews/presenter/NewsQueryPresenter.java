/*
 * Posts a NewsInput, serialized to JSON, through HttpClient for one channel id and hands the raw
 * response string or the error to the view. getNewsList uses the load callbacks and
 * getFreshNewsList the refresh callbacks.
 */
package com.renberix.topnews.presenter;

import android.content.Context;

import com.renberix.topnews.base.BasePresenter;
import com.renberix.topnews.model.NewsInput;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.view.NewsListView;

/**
 * 新闻列表Presenter
 */
public class NewsQueryPresenter extends BasePresenter<NewsListView> {
    public NewsQueryPresenter(NewsListView view) {
        super(view);
    }

    /**
     * 获取新闻列表
     * @param channelId:分类UUID
     */
    public void getNewsList(Context context,NewsInput input, String channelId) {
        HttpClient.startPost(context, JsonUtils.objectToJsonNoAES(input),channelId,new HttpCallback() {
            @Override
            public void success(String result) {
                view.onGetNewsListSuccess(result);
            }

            @Override
            public void failure(ExceptionHandle.ResponeThrowable e) {
                view.onGetNewsListFailure(e);
            }
        });
    }


    /**
     * 获取新闻列表：此接口用于刷新某个分类
     * @param channelId:分类UUID
     */
    public void getFreshNewsList(Context context,NewsInput input, String channelId) {
        HttpClient.startPost(context, JsonUtils.objectToJsonNoAES(input),channelId,new HttpCallback() {
            @Override
            public void success(String result) {
                // Only the refresh callbacks check for a null view, so a refresh that completes
                // with no view is dropped, while getNewsList calls the view directly.
                if (view!=null)
                    view.onFreshNewsListSuccess(result);
            }

            @Override
            public void failure(ExceptionHandle.ResponeThrowable e) {
                if (view!=null)
                    view.onFreshNewsListFailure(e);
            }
        });
    }
}
