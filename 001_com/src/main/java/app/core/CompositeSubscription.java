/*
 * Holds a group of subscriptions that can be unsubscribed together. State is guarded by a lock on
 * this object, and a volatile disposed flag is checked before locking to skip work once disposed.
 * clear unsubscribes the current members but leaves the composite usable. unsubscribe marks it
 * disposed for good, after which add unsubscribes anything passed to it at once. Members are
 * unsubscribed only after the lock has been released.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import rx.Subscription;
import rx.exceptions.Exceptions;

public final class CompositeSubscription implements Subscription {

    /**
     * Null with the no-argument constructor until the first add, and set back to null by clear and
     * unsubscribe; otherwise a LinkedList.
     */
    public List<Subscription> subscriptions;
    /**
     * Only ever set to true, inside the lock, by unsubscribe; volatile so the unlocked fast-path
     * reads see the change.
     */
    public volatile boolean disposed;

    public CompositeSubscription() {
    }

    public CompositeSubscription(Subscription... subscriptions) {
        this.subscriptions = new LinkedList<>(Arrays.asList(subscriptions));
    }

    public CompositeSubscription(Subscription subscription) {
        subscriptions = new LinkedList<>();
        this.subscriptions.add(subscription);
    }

    public void clear() {
        if (!disposed) {
            List<Subscription> set;
            synchronized (this) {
                set = subscriptions;
                // Swapping the list out under the lock and unsubscribing afterwards keeps member
                // callbacks from running while the lock is held. disposed stays false, so later
                // adds still store their subscriptions.
                subscriptions = null;
            }

            unsubscribeAll(set);
        }
    }

    public boolean hasSubscriptions() {
        if (!disposed) {
            synchronized (this) {
                // Rechecks disposed inside the lock because unsubscribe may have run between the
                // first check and acquiring it.
                return !disposed && subscriptions != null && !subscriptions.isEmpty();
            }
        }
        return false;
    }

    public void remove(Subscription subscription) {
        if (!disposed) {
            boolean removed = false;
            synchronized (this) {
                if (disposed) {
                    return;
                }
                List<Subscription> set = subscriptions;
                if (set == null) {
                    return;
                }
                removed = set.remove(subscription);
            }
            // Only a subscription that was actually found and removed is unsubscribed; one not in
            // the list is left untouched.
            if (removed) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return disposed;
    }

    @Override
    public void unsubscribe() {
        if (!disposed) {
            List<Subscription> set;
            synchronized (this) {
                if (disposed) {
                    return;
                }
                // Setting disposed under the lock means exactly one caller takes the list, so each
                // member is unsubscribed once even when several threads call this together.
                disposed = true;
                set = subscriptions;
                subscriptions = null;
            }
            unsubscribeAll(set);
        }
    }

    /**
     * Unsubscribes each Subscription in the {@link Collection} once, collecting any exceptions thrown
     * and passing them to {@link Exceptions#throwIfAny}.
     *
     * @param set the {@link Collection} to unsubscribe
     */
    public static void unsubscribeAll(Collection<Subscription> set) {
        if (set == null) {
            return;
        }
        List<Throwable> es = null;
        for (Subscription s : set) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<>();
                }
                es.add(e);
            }
        }
        // Throws nothing when es is still null, that is, when every unsubscribe succeeded; all
        // members are visited before anything is thrown.
        Exceptions.throwIfAny(es);
    }

    /**
     * if this composite is already disposed the given Subscription
     * is unsubscribed, otherwise
     * it is stored in the internal {@link LinkedList}.
     *
     * @param d the Subscription to add
     * @throws NullPointerException if {@code d} is {@code null}
     */
    public void add(Subscription d) {
        // A subscription that is already unsubscribed is ignored and not stored.
        if (d.isUnsubscribed()) {
            return;
        }
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Subscription> set = subscriptions;
                    if (set == null) {
                        set = new LinkedList<>();
                        subscriptions = set;
                    }
                    set.add(d);
                    return;
                }
            }
        }
        // Reached only once disposed has been seen true, so a late add does not leave a live
        // subscription behind.
        d.unsubscribe();
    }
}
