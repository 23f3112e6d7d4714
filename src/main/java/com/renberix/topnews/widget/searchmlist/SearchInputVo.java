/*
 * Holds the four request fields of a search as plain strings with matching accessors. It has no
 * logic and no defaults, so each field stays null until a caller sets it.
 */
package com.renberix.topnews.widget.searchmlist;

/**
 * Request of searchArticle: title is the keyword, rowNumId "0" asks for the first page.
 */
public class SearchInputVo {
    private String deviceNo;
    private String rowNumId;
    private String userId;
    private String title;

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getRowNumId() {
        return rowNumId;
    }

    public void setRowNumId(String rowNumId) {
        this.rowNumId = rowNumId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
