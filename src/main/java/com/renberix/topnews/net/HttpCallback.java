/*
 * Defines the two outcomes of a request. HttpClient calls exactly one of them per delivered
 * answer, and neither after a cancelled call.
 */
package com.renberix.topnews.net;

/**
 * Answer of one HttpClient request, delivered on the main thread: the response body as text, or
 * the failure turned into a ResponeThrowable by ExceptionHandle.
 */
public interface HttpCallback {

    void success(String body);

    void failure(ExceptionHandle.ResponeThrowable e);
}
