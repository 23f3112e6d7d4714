/*
 * Wraps a single user id string, readable as a public field or through its getter and setter.
 */
package com.renberix.topnews.model.user;

public class UserIdVo {
    public String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String _userId) {
        userId = _userId;
    }
}
