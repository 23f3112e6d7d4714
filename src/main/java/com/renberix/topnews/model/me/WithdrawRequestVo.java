/*
 * Carries the user id and the amount to withdraw, both as strings behind plain accessors. Nothing
 * here checks the amount's format or range.
 */
package com.renberix.topnews.model.me;

/**
 * Request of a withdrawal of amount.
 */
public class WithdrawRequestVo {
    private String userId;
    private String amount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
