/*
 * Turns an Rx subscriber into a single onSuccess callback with shared error reporting.
 */
package com.renberix.topnews.base;

import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.utils.Logger;
import com.renberix.topnews.utils.ToastUtils;

import rx.Subscriber;

/**
 * Subscriber that hands each result to onSuccess. Failures are handled here for every request:
 * they are turned into a readable message, logged and shown as a toast.
 */
public abstract class ResultSubscriber<T> extends Subscriber<T> {

    protected abstract void onSuccess(T result);

    @Override
    public void onNext(T result) {
        // A Retrofit Observable emits one result, so onSuccess runs once per request.
        onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        ExceptionHandle.ResponeThrowable error = ExceptionHandle.handleException(e);
        Logger.eHttp(error.code + "===>" + error.getMessage());
        // Subclasses get no failure callback; one that must react to errors overrides onError and
        // may call super to keep the toast.
        ToastUtils.showToast(error.getMessage());
    }

    @Override
    public void onCompleted() {
    }
}
