/*
 * Maps any request failure to a ResponeThrowable that carries one of the code constants and a
 * Chinese message for display. handleException tests the type in a fixed order: an already wrapped
 * error passes through, then come HTTP status errors, JSON and parse errors, timeouts, SSL
 * failures, other I/O failures, and finally anything else as UNKNOWN. The throwable it was given
 * stays attached as the cause.
 */
package com.renberix.topnews.net;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns whatever a request failed with into a ResponeThrowable with a code and a message that can
 * be shown to the user.
 */
public class ExceptionHandle {

    public static final int UNKNOWN = 1000;
    /** The answer could not be read (bad JSON). */
    public static final int PARSE_ERROR = 1001;
    /** No connection: host unknown, refused, network down. */
    public static final int NETWORK_ERROR = 1002;
    /** The server answered with an HTTP error status. */
    public static final int HTTP_ERROR = 1003;
    public static final int SSL_ERROR = 1005;
    public static final int TIMEOUT_ERROR = 1006;

    public static ResponeThrowable handleException(Throwable e) {
        // Returning it unchanged keeps the first code when a failure passes through twice.
        if (e instanceof ResponeThrowable) {
            return (ResponeThrowable) e;
        }
        if (e instanceof HttpException) {
            // Retrofit's HttpException carries the status, which httpError puts into the message.
            return httpError(((HttpException) e).code(), e);
        }
        // MalformedJsonException, SocketTimeoutException and SSLException are IOExceptions, so
        // they are checked before the general connection failure.
        if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof JSONException || e instanceof ParseException
                || e instanceof com.alibaba.fastjson.JSONException) {
            return new ResponeThrowable(PARSE_ERROR, "数据解析错误", e);
        }
        if (e instanceof SocketTimeoutException) {
            return new ResponeThrowable(TIMEOUT_ERROR, "连接超时，请稍后重试", e);
        }
        if (e instanceof SSLException) {
            return new ResponeThrowable(SSL_ERROR, "证书验证失败", e);
        }
        if (e instanceof IOException) {
            return new ResponeThrowable(NETWORK_ERROR, "网络连接失败，请检查网络", e);
        }
        // Anything else lands here, including a RuntimeException from building a request in
        // HttpClient.post, such as a malformed URL.
        return new ResponeThrowable(UNKNOWN, "未知错误", e);
    }

    /**
     * An answer with a non-2xx status, e.g. 404 gives "服务器错误(404)".
     */
    public static ResponeThrowable httpError(int status, Throwable cause) {
        // The cause may be null, as HttpClient passes when it sees a failing status itself.
        return new ResponeThrowable(HTTP_ERROR, "服务器错误(" + status + ")", cause);
    }

    /**
     * Checked exception with a public code, so callers can branch on the kind of failure while
     * getMessage gives the display text.
     */
    public static class ResponeThrowable extends Exception {
        public final int code;

        public ResponeThrowable(int code, String message, Throwable cause) {
            super(message, cause);
            this.code = code;
        }
    }
}
