/*
 * Pairs a string index with a list of URLs; the list is stored and returned as given, without a
 * copy.
 */
package com.renberix.topnews.model;

import java.util.List;

public class UrlIndexItem {

    public String index;
    public List<String> urlList;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
