/*
 * Holds a third-party account profile: a lender_uuid, a display name, a login sign, an avatar and
 * a unionid. All are public strings with getters and setters.
 */
package com.renberix.topnews.model.login;

public class ThirdPartyUserVo {
    public String lender_uuid;
    public String name;
    /**
     * three_login_sign, header_image, name and unionid match RegisterParamsVo fields by name and
     * type.
     */
    public String three_login_sign;
    public String header_image;
    public String unionid; //唯一标识

    public String getLender_uuid() {
        return lender_uuid;
    }

    public void setLender_uuid(String lender_uuid) {
        this.lender_uuid = lender_uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

}
