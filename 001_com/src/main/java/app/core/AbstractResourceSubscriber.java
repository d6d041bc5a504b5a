/*
 * Base Flowable subscriber that can take demand before its upstream Subscription arrives, and that
 * ties extra Disposable resources to its own lifetime. Calls to request made early are summed in
 * requested and replayed once in onSubscribe, and then onStart runs. dispose cancels the upstream
 * and, on the first successful cancel, disposes every added resource.
 */
package app.core;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import org.reactivestreams.Subscription;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.internal.util.EndConsumerHelper;

public abstract class AbstractResourceSubscriber<T> implements FlowableSubscriber<T>, Disposable {
    /**
     * 如果已设置订阅，则保持。
     */
    public final AtomicReference<Subscription> subscription = new AtomicReference<Subscription>();

    /**
     * 持有通过 {@link #addResource(Disposable)} 添加的资源。
     */
    public final ListCompositeDisposable resources = new ListCompositeDisposable();

    /**
     * 在设置订阅之前请求的项目数量。
     */
    public final AtomicLong requested = new AtomicLong();

    /**
     * 添加{@link Disposable}资源。
     *
     * @param resource {@link Disposable}实现。
     */
    public final void addResource(Disposable resource) {
        ObjectHelper.requireNonNull(resource, "resource is null");
        resources.add(resource);
    }

    /**
     * 订阅设置后调用，默认请求 Long.MAX_VALUE 个项目。
     */
    public void onStart() {
        request(Long.MAX_VALUE);
    }

    /**
     * 请求指定数量的项目。
     *
     * @param n 请求的项目数
     */
    public final void request(long n) {
        // Before onSubscribe this adds n to requested; afterwards it goes straight to the stored
        // Subscription, so both early and late demand are honoured.
        SubscriptionHelper.deferredRequest(subscription, requested, n);
    }

    /**
     * 取消订阅并清除资源。
     */
    @Override
    public final void dispose() {
        // cancel returns true only for the call that actually swaps in the cancelled marker, so
        // resources are disposed at most once.
        if (SubscriptionHelper.cancel(subscription)) {
            resources.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return subscription.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        if (EndConsumerHelper.setOnce(subscription, s, getClass())) {
            // Early demand is forwarded before onStart runs. A subclass that requested 5 early and
            // keeps the default onStart therefore asks for 5 and then Long.MAX_VALUE.
            long r = requested.getAndSet(0L);
            if (r != 0L) {
                s.request(r);
            }
            onStart();
        }
    }

}
