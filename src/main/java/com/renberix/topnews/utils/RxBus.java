/*
 * A process-wide event bus. post pushes any object into one shared subject, and toObservable
 * returns that stream filtered by class. A PublishSubject gives subscribers only the events posted
 * after they subscribe.
 */
package com.renberix.topnews.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    private final Subject<Object, Object> subject;

    private static class SingletonHolder {
        private static final RxBus INSTANCE = new RxBus();
    }

    private RxBus() {
        // Wrapping the subject in SerializedSubject serializes onNext calls that arrive from
        // different threads.
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    /**
     * 事件总线单例
     *
     * @return 事件总线
     */
    public static RxBus getDefault() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 发送事件
     *
     * @param object 发送的事件对象
     */
    public void post(Object object) {
        subject.onNext(object);
    }

    /**
     * 将事件总线的事件添加到Observable中
     *
     * @param eventType 需要接收的事件类
     * @param <T>       Class类型跟随eventType的类型
     * @return 对接收的Observable
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes subclasses, so subscribing with Object.class receives every event.
        return subject.ofType(eventType);
    }
}
