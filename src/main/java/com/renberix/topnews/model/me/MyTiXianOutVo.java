/*
 * Adds public resultCode and returnCode strings to the fields inherited from MessageResponseVo.
 */
package com.renberix.topnews.model.me;

import com.renberix.topnews.model.base.MessageResponseVo;

/**
 * Reply of a withdrawal. returnCode "not_bind_wx" asks the user to bind WeChat first.
 */
public class MyTiXianOutVo extends MessageResponseVo {
    public String resultCode;
    public String returnCode;
}
