/*
 * Common response fields filled by Gson: resultCode maps the JSON key "resultcode", while
 * returnCode and reason map keys of the same name.
 */
package com.renberix.topnews.model.login;

import com.google.gson.annotations.SerializedName;

public class BaseResponseVo {
    /**
     * 返回码
     */
    @SerializedName("resultcode")
    public String resultCode;
    /**
     * 返回码
     */
    @SerializedName("returnCode")
    public String returnCode;
    /**
     * 原因描述
     */
    @SerializedName("reason")
    public String reason;
}
