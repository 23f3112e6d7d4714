/*
 * Emits a countdown of remaining seconds on the Android main thread, from the given count down to
 * zero, then completes.
 */
package com.renberix.topnews.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class CountDownUtils {

    /**
     * 倒计时，秒为单位
     *
     * @param countSeconds 总时长
     * @return
     */
    public static Observable<Integer> countDown(int countSeconds) {
        // Negative input becomes 0, so the stream emits a single 0 and completes.
        final int start = countSeconds < 0 ? 0 : countSeconds;
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        // Tick n maps to start - n; with take(start + 1), start 3 yields 3, 2, 1,
                        // 0, the first at once.
                        return start - aLong.intValue();
                    }
                })
                .take(start + 1);
    }
}
