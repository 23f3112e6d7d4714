/*
 * Request parameters for a list query: device and user ids, an author id and the row markers
 * rowNum, firstRowNum and rowNumId. All are strings with getters and setters.
 */
package com.renberix.topnews.model.request;

public class ListRequestVo {
    public String device_id;
    public String user_id;
    /**
     * The row markers are strings, so numbers must be converted before they are set; nothing here
     * checks that they are numeric or ordered.
     */
    public String rowNum;
    public String firstRowNum;
    public String author_id;
    public String rowNumId;

    public String getRowNumId() {
        return rowNumId;
    }

    public void setRowNumId(String rowNumId) {
        this.rowNumId = rowNumId;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String _device_id) {
        device_id = _device_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String _user_id) {
        user_id = _user_id;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String _rowNum) {
        rowNum = _rowNum;
    }

    public String getFirstRowNum() {
        return firstRowNum;
    }

    public void setFirstRowNum(String _firstRowNum) {
        firstRowNum = _firstRowNum;
    }


}
