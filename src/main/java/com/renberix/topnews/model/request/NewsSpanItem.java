/*
 * Wraps a YSNews with an item type and a span size. The type is exposed through MultiItemEntity's
 * getItemType so a multi-type adapter can pick a layout, and the span size is left for the caller
 * to read.
 */
package com.renberix.topnews.model.request;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renberix.topnews.model.YSNews;

public class NewsSpanItem implements MultiItemEntity {

    public static final int ITEM_TYPE_ONE = 1;
    public static final int ITEM_TYPE_TWO = 2;
    public static final int ITEM_TYPE_THREE = 3;
    /**
     * Same value as ITEM_TYPE_THREE, so getItemType returns 3 for items built with either
     * constant.
     */
    public static final int ITEM_TYPE_THREE_ALT = 3;
    public static final int SPAN_ONE = 1;
    public static final int SPAN_FOUR = 4;
    public static final int SPAN_TWO = 2;

    public static final int ITEM_TYPE_TEN = 10;
    public static final int ITEM_TYPE_ELEVEN = 11;

    /**
     * Set only in the constructors, because there is no setter for it.
     */
    private int itemType;
    private int spanSize;
    private YSNews news;

    public NewsSpanItem(int itemType, int spanSize, YSNews news) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.news = news;
    }

    /**
     * Leaves news null, so getNews returns null until setNews is called.
     */
    public NewsSpanItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public YSNews getNews() {
        return news;
    }

    public void setNews(YSNews news) {
        this.news = news;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }
}
