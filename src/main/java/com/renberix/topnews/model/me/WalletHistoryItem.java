/*
 * Holds one wallet movement with public time, type and amount strings, and a private remark behind
 * a getter and setter.
 */
package com.renberix.topnews.model.me;

/**
 * One wallet movement. amount is a decimal string; tradeType tells income from spending.
 */
public class WalletHistoryItem {
    public String createTime;
    public String tradeType;
    public String amount;
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
