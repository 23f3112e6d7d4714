/*
 * Loads one page of comments for a news item through the API service and passes the resulting
 * CommentPage to the view's success callback.
 */
package com.renberix.topnews.presenter;

import com.renberix.topnews.base.ApiClient;
import com.renberix.topnews.base.BasePresenter;
import com.renberix.topnews.base.ResultSubscriber;
import com.renberix.topnews.model.CommentPage;
import com.renberix.topnews.view.CommentCallback;

public class CommentPresenter extends BasePresenter<CommentCallback> {

    public CommentPresenter(CommentCallback view) {
        super(view);
    }

    /**
     * 分页查询评论，每页10条
     * @param newsId：新闻ID
     * @param userId：用户ID
     * @param pageNum：页码，从1开始
     */
    public void getComment(String newsId, String userId,  int pageNum) {
        // The page number becomes a zero-based offset plus a fixed count of 10, both sent as
        // strings: pageNum 3 sends offset "20" and count "10".
        addSubscription(ApiClient.getApiService().getComment(newsId,userId,""+ (pageNum - 1) * 10 ,"" + 10), new ResultSubscriber<CommentPage>() {
            @Override
            protected void onSuccess(CommentPage page) {
                view.onGetCommentSuccess(page);
            }
        });
    }
}
