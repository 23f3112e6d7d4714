/*
 * Code plus an untyped payload; the one-argument constructor leaves data null, and the empty one
 * also leaves code at 0.
 */
package com.renberix.topnews.model;

public class ResultWrapper {

    public int code;
    public Object data;

    public ResultWrapper(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public ResultWrapper(int code) {
        this.code = code;
    }

    public ResultWrapper() {
    }
}
