/*
 * ConnectableObservable that multicasts the source through a Subject that selector creates on each
 * connect. Subscribers that arrive while disconnected wait in subscribers. connect creates the
 * subject, subscribes the waiting subscribers to it, publishes it in subscriptionRef so later
 * subscribers attach directly, and only then subscribes the source, outside the lock.
 * Unsubscribing the handle that connect returns clears the connection state, so the next connect
 * builds a fresh subject. lock guards subscribers, subscriptionRef, connectedSubscriber and
 * connection.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;
import rx.observers.Subscribers;
import rx.subjects.Subject;
import rx.subscriptions.Subscriptions;
import rx.functions.Func0;

public final class SharedSubscriptionCache<T, R> extends ConnectableObservable<R> {

    public final Func0<? extends Subject<? super T, ? extends R>> selector;
    public final Object lock;
    public final List<Subscriber<? super R>> subscribers;
    /**
     * Null while disconnected; while connected it holds the current subject, which decides whether
     * a new subscriber is queued or attached at once.
     */
    public final AtomicReference<Subject<? super T, ? extends R>> subscriptionRef;

    public final Observable<? extends T> source;
    /**
     * Non-null only while connected; it wraps the subject and is what the source gets subscribed
     * to.
     */
    public Subscriber<T> connectedSubscriber;
    /**
     * Handle given to connect callers; its identity tells the disconnect action whether the action
     * still belongs to the current connection.
     */
    public Subscription connection;

    public SharedSubscriptionCache(Observable<? extends T> source,
            Func0<? extends Subject<? super T, ? extends R>> selector) {
        // The lock, reference and list are created here and passed in because the OnSubscribe
        // built in the super call cannot read instance fields, and both sides must share the same
        // objects.
        this(new Object(), new AtomicReference<Subject<? super T, ? extends R>>(),
                new ArrayList<Subscriber<? super R>>(), source, selector);
    }

    public SharedSubscriptionCache(final Object lock,
            final AtomicReference<Subject<? super T, ? extends R>> subscriptionRef,
            final List<Subscriber<? super R>> subscribers,
            Observable<? extends T> source,
            Func0<? extends Subject<? super T, ? extends R>> selector) {
        super(new Observable.OnSubscribe<R>() {

            @Override
            public void call(Subscriber<? super R> t) {
                synchronized (lock) {
                    // Before connect, a subscriber only waits in the list and receives nothing
                    // until connect runs.
                    if (subscriptionRef.get() == null) {
                        subscribers.add(t);
                    } else {
                        subscriptionRef.get().unsafeSubscribe(t);
                    }
                }
            }

        });
        this.lock = lock;
        this.subscriptionRef = subscriptionRef;
        this.subscribers = subscribers;
        this.source = source;
        this.selector = selector;
    }

    @Override
    public void connect(Action1<? super Subscription> onSubscription) {
        Subscription handle;
        synchronized (lock) {
            // A second connect while already connected only reports the existing handle and does
            // not subscribe the source again.
            if (this.connectedSubscriber != null) {
                // Already connected
                onSubscription.call(this.connection);
                return;
            } else {
                Subject<? super T, ? extends R> subject = selector.call();
                this.connectedSubscriber = Subscribers.from(subject);
                final AtomicReference<Subscription> connectionRef = new AtomicReference<Subscription>();
                connectionRef.set(Subscriptions.create(new Action0() {

                    @Override
                    public void call() {
                        Subscription toUnsubscribe = null;

                        synchronized (lock) {
                            // A handle from an earlier connection is stale and returns here, so
                            // unsubscribing it cannot tear down a newer connection.
                            if (connection != connectionRef.get()) {
                                return;
                            }
                            toUnsubscribe = SharedSubscriptionCache.this.connectedSubscriber;
                            SharedSubscriptionCache.this.connectedSubscriber = null;
                            SharedSubscriptionCache.this.connection = null;
                            subscriptionRef.set(null);
                        }

                        // The unsubscribe runs after the lock is released, so upstream cleanup
                        // never runs while lock is held.
                        if (toUnsubscribe != null) {
                            toUnsubscribe.unsubscribe();
                        }
                    }

                }));
                this.connection = connectionRef.get();
                handle = this.connection;

                for (Subscriber<? super R> s : subscribers) {
                    // Each queued subscriber gets a forwarding wrapper built with s, which shares
                    // s's subscription list, so unsubscribing s also ends the wrapper.
                    subject.unsafeSubscribe(new Subscriber<R>(s) {

                        @Override
                        public void onCompleted() {
                            s.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            s.onError(e);
                        }

                        @Override
                        public void onNext(R t) {
                            s.onNext(t);
                        }
                    });
                }
                // Emptying the queue after the handover stops these subscribers from being
                // subscribed again on a later connect.
                subscribers.clear();
                subscriptionRef.set(subject);
            }
        }

        // The callback gets the handle before the source starts, so it can disconnect even if the
        // source emits synchronously.
        onSubscription.call(handle);
        Subscriber<T> connectedSubscriber;
        synchronized (lock) {
            // Read again under the lock because the callback may already have disconnected; in
            // that case the value is null and the source is not started.
            connectedSubscriber = this.connectedSubscriber;
        }
        // start the underlying subscription
        if (connectedSubscriber != null) {
            // The source is subscribed outside the lock, so a synchronous source that emits here
            // does not hold lock while it runs.
            source.subscribe(connectedSubscriber);
        }
    }

}
