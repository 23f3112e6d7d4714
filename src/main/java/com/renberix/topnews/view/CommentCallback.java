/*
 * Single callback that takes a CommentPage on a successful comment load.
 */
package com.renberix.topnews.view;

import com.renberix.topnews.model.CommentPage;

public interface CommentCallback {

    void onGetCommentSuccess(CommentPage commentPage);

}
