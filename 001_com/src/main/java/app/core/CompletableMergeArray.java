/*
 * Merges a fixed array of Completable sources into one. Each source is subscribed in array order.
 * The observer completes only after every source completes, or errors on the first failure. A
 * shared CompositeSubscription collects the inner subscriptions, so one error or an outer
 * unsubscribe cancels the rest. An AtomicInteger counts the outstanding sources plus the
 * subscribing loop itself, and an AtomicBoolean lets a single terminal event reach the observer.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.CompositeSubscription;

/** Subscribes to a fixed array of Completable sources, completing when all complete. */
public final class CompletableMergeArray implements Completable.OnSubscribe {
    public final Completable[] sources;

    public CompletableMergeArray(Completable[] sources) {
        this.sources = sources;
    }

    @Override
    public void call(final CompletableSubscriber observer) {
        final CompositeSubscription set = new CompositeSubscription();
        // Starts at sources.length + 1. The extra count belongs to the subscribing loop, so
        // sources that complete synchronously during the loop cannot reach zero early; with three
        // sources it starts at 4 and falls to 0 only after all three finish and the loop releases
        // its own count.
        final AtomicInteger wip = new AtomicInteger(sources.length + 1);
        // Guarantees one terminal event to the observer; later errors go to RxJavaHooks.onError.
        final AtomicBoolean once = new AtomicBoolean();

        // The observer gets the composite before any source is subscribed, so unsubscribing it
        // also reaches sources subscribed later in the loop.
        observer.onSubscribe(set);

        for (final Completable source : this.sources) {
            // Stops subscribing the remaining sources once an earlier error or the observer has
            // unsubscribed the set.
            if (set.isUnsubscribed()) {
                return;
            }

            if (source == null) {
                set.unsubscribe();

                NullPointerException npe = new NullPointerException("A completable source is null");
                if (once.compareAndSet(false, true)) {
                    observer.onError(npe);
                    return;
                } else {
                    RxJavaHooks.onError(npe);
                }
            }

            source.unsafeSubscribe(new CompletableSubscriber() {
                @Override
                public void onSubscribe(Subscription d) {
                    set.add(d);
                }

                @Override
                public void onError(Throwable e) {
                    set.unsubscribe();

                    if (once.compareAndSet(false, true)) {
                        observer.onError(e);
                    } else {
                        RxJavaHooks.onError(e);
                    }
                }

                @Override
                public void onCompleted() {
                    if (wip.decrementAndGet() == 0) {
                        if (once.compareAndSet(false, true)) {
                            observer.onCompleted();
                        }
                    }
                }
            });
        }

        // Releases the loop's own count; with an empty array wip goes from 1 to 0 here and the
        // observer completes at once.
        if (wip.decrementAndGet() == 0) {
            if (once.compareAndSet(false, true)) {
                observer.onCompleted();
            }
        }
    }
}
