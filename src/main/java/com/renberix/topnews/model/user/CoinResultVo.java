/*
 * Result of a gold-coin operation: a return message (field spelled retrnMsg), a return code, opNum
 * and goldCoinTotal. All are strings exposed through getters and setters.
 */
package com.renberix.topnews.model.user;

public class CoinResultVo {
    public String retrnMsg;
    public String returnCode;
    public String opNum;
    /**
     * goldCoinTotal is text, so parse it before any arithmetic.
     */
    public String goldCoinTotal;

    public String getRetrnMsg() {
        return retrnMsg;
    }

    public void setRetrnMsg(String _retrnMsg) {
        retrnMsg = _retrnMsg;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String _returnCode) {
        returnCode = _returnCode;
    }

    public String getOpNum() {
        return opNum;
    }

    public void setOpNum(String _opNum) {
        opNum = _opNum;
    }

    public String getGoldCoinTotal() {
        return goldCoinTotal;
    }

    public void setGoldCoinTotal(String _goldCoinTotal) {
        goldCoinTotal = _goldCoinTotal;
    }
}
