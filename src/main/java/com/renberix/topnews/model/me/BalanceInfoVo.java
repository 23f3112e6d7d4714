/*
 * Holds two string fields, amount and disabled, with no logic or checks.
 */
package com.renberix.topnews.model.me;

/**
 * The wallet balance, parsed from the JSON string in MyWalleInfoOutVo's returnCode. disabled
 * "true" means no withdrawal is allowed.
 */
public class BalanceInfoVo {
    public String amount;
    public String disabled;
}
