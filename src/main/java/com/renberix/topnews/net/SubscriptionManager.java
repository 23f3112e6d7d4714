/*
 * Holds one process-wide registry of pending OkHttp calls and Rx subscriptions. HttpClient adds
 * and removes calls through the package-private methods, presenters add subscriptions through the
 * public one, and cancelAll stops and forgets everything. Every method synchronizes on the single
 * instance because callers arrive from different threads.
 */
package com.renberix.topnews.net;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import rx.Subscription;

/**
 * Keeps the requests under way (HttpClient's OkHttp calls and the presenters' Rx subscriptions)
 * so that cancelAll() can stop them all, e.g. when the app is left.
 */
public class SubscriptionManager {

    private static final SubscriptionManager INSTANCE = new SubscriptionManager();

    private final Set<Call> calls = new HashSet<>();
    private final Set<Subscription> subscriptions = new HashSet<>();

    public static SubscriptionManager get() {
        return INSTANCE;
    }

    synchronized void add(Call call) {
        calls.add(call);
    }

    synchronized void remove(Call call) {
        calls.remove(call);
    }

    /**
     * A finished subscription unsubscribes itself, so those are dropped here as new ones come.
     */
    public synchronized void add(Subscription subscription) {
        List<Subscription> done = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.isUnsubscribed()) {
                done.add(s);
            }
        }
        // Collected first and removed after the loop, since removing from a HashSet while
        // iterating it throws ConcurrentModificationException.
        subscriptions.removeAll(done);
        subscriptions.add(subscription);
    }

    /**
     * Cancelled calls and unsubscribed subscribers deliver no answer.
     */
    public synchronized void cancelAll() {
        for (Call call : calls) {
            call.cancel();
        }
        // Cleared after cancelling; deliver's later remove of these calls then finds nothing and
        // does nothing.
        calls.clear();
        for (Subscription s : subscriptions) {
            s.unsubscribe();
        }
        subscriptions.clear();
    }
}
