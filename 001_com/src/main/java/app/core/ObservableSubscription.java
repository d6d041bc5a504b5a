/*
 * Flowable that connects a ConnectableFlowable only after a set number of subscribers have
 * arrived. Each subscriber is passed straight to the source. The connection's Disposable goes to
 * the connection consumer.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import org.reactivestreams.Subscriber;
import io.reactivex.flowables.ConnectableFlowable;

/**
 * 可连接被订阅的操作类
 */
public final class ObservableSubscription<T> extends Flowable<T> {
    public final ConnectableFlowable<? extends T> source;
    /**
     * 计数
     */
    public final int threshold;
    public final Consumer<? super Disposable> connection;
    /**
     * 计数器
     */
    public final AtomicInteger subscriberCount = new AtomicInteger();

    public ObservableSubscription(ConnectableFlowable<? extends T> source, int n, Consumer<? super Disposable> connection) {
        this.source = source;
        this.threshold = n;
        this.connection = connection;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        // Subscribing before connecting means every early subscriber sees emissions from the
        // start. Connect runs only when the count equals threshold exactly. With threshold 2, the
        // first subscriber waits, the second connects, and later ones never reconnect. A threshold
        // of 0 or less never connects.
        source.subscribe(s);
        // 订阅数达到阈值时连接上游
        if (subscriberCount.incrementAndGet() == threshold) {
            source.connect(connection);
        }
    }
}
