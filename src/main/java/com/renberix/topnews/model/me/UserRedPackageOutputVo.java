/*
 * Holds today's red-packet state as strings: the money fields, three finish flags, and a return
 * code and message kept private behind accessors. Of the public fields, only sign_in_money also
 * has a getter; the others are read directly.
 */
package com.renberix.topnews.model.me;

/**
 * Today's red-packet state. The *_finish flags are "1" when the task is done today.
 */
public class UserRedPackageOutputVo {
    public String account_money;
    public String sign_in_money;
    public String read_finish;
    public String share_finish;
    public String sign_in_finish;
    private String returnCode;
    /**
     * The accessors keep the spelling retrnMsg.
     */
    private String retrnMsg;

    public String getSign_in_money() {
        return sign_in_money;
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
}
