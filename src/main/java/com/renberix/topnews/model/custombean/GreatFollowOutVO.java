/*
 * Response object extending MessageResponseVo with two string fields, an article operation count
 * and a result code, each read and written through a plain getter and setter.
 */
package com.renberix.topnews.model.custombean;

import com.renberix.topnews.model.base.MessageResponseVo;

public class GreatFollowOutVO extends MessageResponseVo{
    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    public String articleOperationCount;
    /**
     * 返回码
     */
    public String resultCode;

    public String getArticleOperationCount() {
        return articleOperationCount;
    }

    public void setArticleOperationCount(String articleOperationCount) {
        this.articleOperationCount = articleOperationCount;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
