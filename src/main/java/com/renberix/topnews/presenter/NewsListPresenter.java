/*
 * Fetches the news list of one category through the API service, logs it and hands the list to the
 * view's success callback. No failure callback is defined here.
 */
package com.renberix.topnews.presenter;

import com.renberix.topnews.utils.Logger;
import com.renberix.topnews.base.ApiClient;
import com.renberix.topnews.base.BasePresenter;
import com.renberix.topnews.base.ResultSubscriber;
import com.renberix.topnews.model.NewsItem;
import com.renberix.topnews.view.NewsListCallback;

import java.util.List;

/**
 * 新闻列表Presenter
 */
public class NewsListPresenter extends BasePresenter<NewsListCallback> {
    public NewsListPresenter(NewsListCallback view) {
        super(view);
    }

    /**
     * 获取新闻列表
     * @param categoryUuid:分类UUID
     */
    public void getNewsList(String categoryUuid) {
        addSubscription(ApiClient.getApiService().getNews(categoryUuid), new ResultSubscriber<List<NewsItem>>() {
            @Override
            protected void onSuccess(List<NewsItem> result) {
                // Logs the whole list through its toString before passing it on.
                Logger.i(result.toString());
                view.onGetNewsListSuccess(result);
            }
        });
    }
}
