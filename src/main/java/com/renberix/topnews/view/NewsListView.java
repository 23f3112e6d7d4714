/*
 * A success passes the raw JSON for the implementer to parse; a failure passes the ExceptionHandle
 * throwable instead.
 */
package com.renberix.topnews.view;

import com.renberix.topnews.net.ExceptionHandle;

/**
 * Receives the answers of a news list request as JSON text: the first and further pages
 * (onGetNewsList...) and pull-down refreshes (onFreshNewsList...).
 */
public interface NewsListView {

    void onGetNewsListSuccess(String json);

    void onGetNewsListFailure(ExceptionHandle.ResponeThrowable e);

    void onFreshNewsListSuccess(String json);

    void onFreshNewsListFailure(ExceptionHandle.ResponeThrowable e);
}
