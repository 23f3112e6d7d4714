/*
 * Holds a page of YSNews articles with resultCode, pageNo and hasNext strings. data is public and
 * is also readable through getData, while hasNext is private with its own accessors.
 */
package com.renberix.topnews.model.me;

import com.renberix.topnews.model.YSNews;

import java.util.List;

/**
 * A page of the user's read, shared or collected articles. pageNo is the page to request next.
 */
public class SelfMessageNewsOutVo {
    public String resultCode;
    public String pageNo;
    public List<YSNews> data;
    private String hasNext;

    public List<YSNews> getData() {
        return data;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }
}
