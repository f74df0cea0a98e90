/*
 * A process-wide event bus over a serialized PublishSubject. post pushes any object; register
 * filters events by class and delivers them on a scheduler. A subscriber sees only events posted
 * after it registered, because nothing is replayed.
 */
package com.solbevel.newmaterial.utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：post 任意对象，按类型(含子类)订阅。订阅方持有返回的 Disposable 并在退出时 dispose。
 * onNext 抛出的异常只打印，不会终止订阅
 */
public class RxBus {
    /**
     * volatile together with the double-checked lock ensures every thread sees a fully built
     * instance.
     */
    private static volatile RxBus defaultInstance;
    /**
     * toSerialized allows post to be called from several threads at once, since a bare Subject's
     * onNext must not be called concurrently.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** 在主线程回调 */
    public <T> Disposable register(Class<T> eventType, Consumer<T> onNext) {
        return register(eventType, onNext, AndroidSchedulers.mainThread());
    }

    /** 在 scheduler 上回调 */
    public <T> Disposable register(Class<T> eventType, Consumer<T> onNext, Scheduler scheduler) {
        // BUFFER queues events without limit until the consumer catches up.
        return register(eventType, onNext, scheduler, BackpressureStrategy.BUFFER);
    }

    /** 在 scheduler 上回调，事件来不及处理时按 strategy 处理(如 DROP 丢弃) */
    public <T> Disposable register(Class<T> eventType, final Consumer<T> onNext, Scheduler scheduler, BackpressureStrategy strategy) {
        // ofType also passes instances of subclasses and implementations of eventType.
        Flowable<T> events = bus.toFlowable(strategy).ofType(eventType);
        return events.observeOn(scheduler).subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) {
                // Catching here stops one failing handler from sending an error down the stream,
                // which would end this subscription; only the stack trace is printed.
                try {
                    onNext.accept(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
