/*
 * Collects the string parameters for user registration or login: a verification code, the
 * registration type, the login way, the device IMEI, a channel and app source, and third-party
 * profile details such as unionid, nickname, avatar and login sign. Every field is public and also
 * has a getter and setter, so callers may fill it either way.
 */
package com.renberix.topnews.model.login;

public class RegisterParamsVo {
    /**
     * unionid, name, three_login_sign and header_image share their names with fields of
     * ThirdPartyUserVo, so a third-party profile maps onto these one field at a time.
     */
    public String unionid;

    public String validCode;

    /**
     * regist_type and login_way are free strings; this class checks no allowed values.
     */
    public String regist_type;

    public String login_way;
    /**
     * 昵称
     */
    public String name;
    /**
     * 手机IMEI号
     */
    public String mobile_imei;

    public String userId;

    /**
     * Left null unless set; nothing here fills a default.
     */
    public String three_login_sign;
    /**
     * 头像
     */
    public String header_image;

    public String from_app;
    /**
     * 渠道号
     */
    public String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getFrom_app() {
        return from_app;
    }

    public void setFrom_app(String from_app) {
        this.from_app = from_app;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public String getRegist_type() {
        return regist_type;
    }

    public void setRegist_type(String regist_type) {
        this.regist_type = regist_type;
    }

    public String getLogin_way() {
        return login_way;
    }

    public void setLogin_way(String login_way) {
        this.login_way = login_way;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_imei() {
        return mobile_imei;
    }

    public void setMobile_imei(String mobile_imei) {
        this.mobile_imei = mobile_imei;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getThree_login_sign() {
        return three_login_sign;
    }

    public void setThree_login_sign(String three_login_sign) {
        this.three_login_sign = three_login_sign;
    }

    public String getHeader_image() {
        return header_image;
    }

    public void setHeader_image(String header_image) {
        this.header_image = header_image;
    }
}
