/*
 * Adds a string resultCode, with plain accessors, to the fields inherited from MessageResponseVo.
 */
package com.renberix.topnews.model.me;

import com.renberix.topnews.model.base.MessageResponseVo;

/**
 * Reply of a history delete. resultCode "true" means the rows were deleted.
 */
public class DeleteArticleOutVO extends MessageResponseVo {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
