/*
 * Holds the user id and page number of a paged list request. Both are strings, so the first page
 * is sent as the text "0" and not as a number.
 */
package com.renberix.topnews.model.me;

/**
 * Paged request of the follow list and the read/share/collect lists. pageNo is the one the last
 * reply returned ("0" first).
 */
public class FollowRequest {
    private String user_id;
    private String pageNo;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
