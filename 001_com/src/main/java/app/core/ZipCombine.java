/*
 * Combines each item of the main source with the latest item from every other source. The other
 * sources come from the array or, when that is null, are copied from the iterable; each is
 * subscribed with an InnerSubscriber, and the main source is subscribed last, to the
 * ZipCoordinator. The coordinator keeps one latest-value slot per source and calls the zipper only
 * once every other source has emitted at least once.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.plugins.RxJavaHooks;
import rx.functions.FuncN;

public final class ZipCombine<T, R> implements Observable.OnSubscribe<R> {
    public final Iterable<Observable<?>> sourcesIterable;
    public final Observable<T> source;
    public final Observable<?>[] sources;
    public final FuncN<R> zipper;

    public ZipCombine(Observable<T> source, Observable<?>[] sources, Iterable<Observable<?>> sourcesIterable,
                         FuncN<R> zipper) {
        this.source = source;
        this.sources = sources;
        this.sourcesIterable = sourcesIterable;
        this.zipper = zipper;
    }

    @Override
    public void call(Subscriber<? super R> child) {
        SafeObserver actualChild = new SafeObserver(child);
        Observable<?>[] sources = this.sources;
        int count = 0;
        if (sources != null) {
            count = sources.length;
        } else {
            // The copy starts with 8 slots and grows by a quarter each time it is full: 8, then
            // 10, 12, 15.
            sources = new Observable[8];
            for (Observable<?> s : this.sourcesIterable) {
                if (count == sources.length) {
                    Observable<?>[] b = new Observable[(count >> 2) + count];
                    System.arraycopy(sources, 0, b, 0, count);
                    sources = b;
                }
                int i = count + 1;
                sources[count] = s;
                count = i;
            }
        }
        ZipCoordinator<T, R> coordinator = new ZipCoordinator(child, this.zipper, count);
        actualChild.add(coordinator);
        int i2 = 0;

        while (i2 < count) {
            // Once the child has unsubscribed, no further sources are subscribed and the main
            // source is never subscribed.
            if (!actualChild.isUnsubscribed()) {
                int j = i2 + 1;
                // Indices start at 1 because slot 0 of the coordinator's array holds the main
                // source's item.
                InnerSubscriber inner = new InnerSubscriber(coordinator, j);
                coordinator.add(inner);
                sources[i2].unsafeSubscribe(inner);
                i2 = j;
            } else {
                return;
            }
        }
        // Subscribing main last lets other sources that emit on subscription fill their slots
        // before the first main item arrives.
        this.source.unsafeSubscribe(coordinator);
    }

    public static final class InnerSubscriber extends Subscriber<Object> {
        public final ZipCoordinator<?, ?> parent;
        public final int index;

        public InnerSubscriber(ZipCoordinator<?, ?> parent, int index) {
            this.parent = parent;
            this.index = index;
        }

        public void onCompleted() {
            this.parent.completeInner(this.index);
        }

        public void onError(Throwable e) {
            this.parent.errorInner(this.index, e);
        }

        public void onNext(Object t) {
            this.parent.innerNext(this.index, t);
        }
    }

    public static final class ZipCoordinator<T, R> extends Subscriber<T> {
        public static final Object EMPTY = new Object();
        public final AtomicReferenceArray<Object> latest;
        public final Subscriber<? super R> actual;
        public boolean done;
        public final AtomicInteger remaining;
        public final FuncN<R> zipper;

        public ZipCoordinator(Subscriber<? super R> actual, FuncN<R> zipper, int capacity) {
            this.actual = actual;
            this.zipper = zipper;
            // All count + 1 slots start as EMPTY, and remaining counts the other sources that have
            // not emitted yet.
            AtomicReferenceArray<Object> a = new AtomicReferenceArray(capacity + 1);
            for (int i = 0; i <= capacity; i++) {
                a.lazySet(i, EMPTY);
            }
            this.latest = a;
            this.remaining = new AtomicInteger(capacity);
            // Recording zero demand keeps the main source from getting unbounded demand when its
            // producer arrives; setProducer also hands that producer to the actual subscriber,
            // whose requests then drive the main source.
            request(0);
        }

        public void onNext(T t) {
            if (!this.done) {
                // Until every other source has emitted, each main item is dropped and replaced by
                // a request for one more.
                if (this.remaining.get() != 0) {
                    request(1);
                    return;
                }
                AtomicReferenceArray<Object> localValues = this.latest;
                int localSize = localValues.length();
                int i = 0;
                // Slot 0 takes the main item; for example, with two other sources holding a and b,
                // main item x gives the zipper [x, a, b].
                localValues.lazySet(0, t);
                Object[] args = new Object[localValues.length()];
                while (i < localSize) {
                    args[i] = localValues.get(i);
                    i++;
                }
                R result;
                try {
                    result = this.zipper.call(args);
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    onError(e);
                    return;
                }
                this.actual.onNext(result);
            }
        }

        public void onError(Throwable e) {
            // Errors that arrive after the stream has ended go to RxJavaHooks, not downstream.
            if (this.done) {
                RxJavaHooks.onError(e);
                return;
            }
            this.done = true;
            // Unsubscribing the coordinator also cancels every InnerSubscriber added to it.
            unsubscribe();
            this.actual.onError(e);
        }

        public void onCompleted() {
            if (!this.done) {
                this.done = true;
                unsubscribe();
                this.actual.onCompleted();
            }
        }

        public void completeInner(int index) {
            // An other source that completes before emitting ends the whole stream, since no main
            // item could ever be combined; one that has already emitted keeps its last value in
            // use.
            if (this.latest.get(index) == EMPTY) {
                onCompleted();
            }
        }

        public void errorInner(int index, Throwable e) {
            onError(e);
        }

        public void innerNext(int index, Object data) {
            // Only the first value into a slot decrements remaining; later values just replace the
            // latest one.
            if (this.latest.getAndSet(index, data) == EMPTY) {
                this.remaining.decrementAndGet();
            }
        }

        @Override
        public void setProducer(Producer p) {
            super.setProducer(p);
            this.actual.setProducer(p);
        }
    }
}
