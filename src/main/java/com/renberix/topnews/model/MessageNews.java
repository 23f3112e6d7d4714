/*
 * Gson fills the public fields by their names, which therefore must match the JSON keys; has_next
 * keeps the server's spelling too.
 */
package com.renberix.topnews.model;

import com.renberix.topnews.model.base.MessageResponseVo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a news feed. rowNumId is the cursor for the next (older) page, firstRowNum the
 * cursor of the newest row, has_next "false" ends paging. Serializable: it is passed in a Bundle.
 */
public class MessageNews extends MessageResponseVo implements Serializable {
    /**
     * Every element, like every field, must be serializable for the page to go into a Bundle;
     * otherwise writing it fails.
     */
    public List<YSNews> datas;
    public String rowNumId;
    public String firstRowNum;
    public String pageNo;
    /**
     * "true" on success.
     */
    public String returnCode;
    /**
     * The accessors keep the spelling retrnMsg.
     */
    public String retrnMsg;
    public String has_next;
    /**
     * Scroll offset kept with a cached page; never sent by the server.
     */
    private int scollHeight;

    public List<YSNews> getDatas() {
        return datas;
    }

    public void setDatas(List<YSNews> datas) {
        this.datas = datas;
    }

    public String getRowNumId() {
        return rowNumId;
    }

    public void setRowNumId(String rowNumId) {
        this.rowNumId = rowNumId;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getRetrnMsg() {
        return retrnMsg;
    }

    public String getHas_next() {
        return has_next;
    }

    public int getScollHeight() {
        return scollHeight;
    }

    public void setScollHeight(int scollHeight) {
        this.scollHeight = scollHeight;
    }
}
