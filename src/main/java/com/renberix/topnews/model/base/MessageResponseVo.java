/*
 * Base of the reply VOs, holding the two fields every reply shares; both stay null when the JSON
 * lacks them.
 */
package com.renberix.topnews.model.base;

import java.io.Serializable;

/**
 * The common server envelope of the response VOs. Serializable because the login reply
 * (UserRegisterResponseVo) is written to a file.
 */
public class MessageResponseVo implements Serializable {
    /**
     * 返回码, all lower-case; "true" on success. Subclasses may add their own resultCode.
     */
    public String resultcode;
    /**
     * 原因描述
     */
    public String reason;

    public String getResultcode() {
        return resultcode;
    }

    /**
     * Null when the reply gave no reason.
     */
    public String getReason() {
        return reason;
    }
}
