/*
 * Adds resultCode and returnCode, behind plain accessors, to MessageResponseVo's fields. A reader
 * must parse returnCode's text as JSON into BalanceInfoVo to get the balance.
 */
package com.renberix.topnews.model.me;

import com.renberix.topnews.model.base.MessageResponseVo;

/**
 * Reply of getBalanceForWallet. returnCode holds a JSON string of BalanceInfoVo, not a status.
 */
public class MyWalleInfoOutVo extends MessageResponseVo {
    private String resultCode;
    private String returnCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }
}
