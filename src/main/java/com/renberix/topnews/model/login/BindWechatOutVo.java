/*
 * Adds one field to the common reply; Java names are case-sensitive, so resultCode and the
 * inherited resultcode are separate fields.
 */
package com.renberix.topnews.model.login;

import com.renberix.topnews.model.base.MessageResponseVo;

/**
 * Reply of bindWeixin. Success is the camel-case resultCode "true".
 */
public class BindWechatOutVo extends MessageResponseVo {
    public String resultCode;
}
