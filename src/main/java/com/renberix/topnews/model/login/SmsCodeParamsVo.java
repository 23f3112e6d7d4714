/*
 * Request parameters for sending an SMS code: the target mobile number and an SMS type, both
 * private strings reachable only through their getters and setters.
 */
package com.renberix.topnews.model.login;

public class SmsCodeParamsVo {
    /**
     * 手机号
     */
    private String mobilePhone;

    private String smsType;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }
}
