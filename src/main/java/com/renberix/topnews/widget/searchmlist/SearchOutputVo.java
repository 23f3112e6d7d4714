/*
 * Carries one reply of a search as plain fields with matching accessors. Nothing is checked here,
 * so either list may be null and the status values stay as the strings received.
 */
package com.renberix.topnews.widget.searchmlist;

import com.renberix.topnews.model.YSNews;

import java.util.List;

/**
 * A page of search results. hotRecommend holds suggested rows for a search without results;
 * rowNumId is the cursor of the next page, has_next "true" keeps paging on.
 */
public class SearchOutputVo {
    /**
     * This is null when the reply has no such list. getDatas hands out this same list object.
     */
    private List<YSNews> datas;
    private List<YSNews> hotRecommend;
    private String returnCode;
    /**
     * The accessors keep the spelling retrnMsg.
     */
    private String retrnMsg;
    private String rowNumId;
    /**
     * This is kept as a String, so callers compare its text. A missing value is null, not false.
     */
    private String has_next;

    public List<YSNews> getDatas() {
        return datas;
    }

    public void setDatas(List<YSNews> datas) {
        this.datas = datas;
    }

    public List<YSNews> getHotRecommend() {
        return hotRecommend;
    }

    public void setHotRecommend(List<YSNews> hotRecommend) {
        this.hotRecommend = hotRecommend;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getRetrnMsg() {
        return retrnMsg;
    }

    public void setRetrnMsg(String retrnMsg) {
        this.retrnMsg = retrnMsg;
    }

    public String getRowNumId() {
        return rowNumId;
    }

    public void setRowNumId(String rowNumId) {
        this.rowNumId = rowNumId;
    }

    public String getHas_next() {
        return has_next;
    }

    public void setHas_next(String has_next) {
        this.has_next = has_next;
    }
}
