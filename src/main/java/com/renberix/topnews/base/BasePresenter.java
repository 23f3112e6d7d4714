/*
 * Keeps a reference to its view and subscribes requests with a fixed threading pattern, keeping
 * each subscription in SubscriptionManager for later cancelling.
 */
package com.renberix.topnews.base;

import com.renberix.topnews.net.SubscriptionManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter holding its view. Requests made through addSubscription run on the io scheduler,
 * answer on the main thread, and are registered with SubscriptionManager so they can be
 * cancelled.
 */
public abstract class BasePresenter<V> {

    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    protected void addSubscription(Observable observable, Subscriber subscriber) {
        // subscribeOn moves the request off the main thread; observeOn brings the subscriber's
        // callbacks back to it, so they may touch views.
        SubscriptionManager.get().add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
