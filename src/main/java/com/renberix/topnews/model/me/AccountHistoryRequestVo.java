/*
 * Holds user_id and pageNo as strings; the balance request leaves pageNo null.
 */
package com.renberix.topnews.model.me;

/**
 * Request of the wallet balance (user_id only) and of the wallet history page (pageNo "1" first).
 */
public class AccountHistoryRequestVo {
    private String user_id;
    /**
     * A string page number: "1" for the first page, then "2" and so on.
     */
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
