/*
 * Holds a set of RxJava Subscriptions that can be cancelled together, with a check-lock-recheck on
 * the volatile unsubscribed flag. The set changes only under this object's monitor, while each
 * subscription's unsubscribe runs outside it, so its code never runs with the lock held. Once
 * unsubscribe has run the group is final and later adds are cancelled at once. clear, by contrast,
 * empties the set and leaves the group usable.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import rx.exceptions.Exceptions;
import rx.Subscription;

/**
 * 订阅组，允许一起取消订阅多个Subscription。
 */
public final class SubscriptionGroup implements Subscription {

    /**
     * Created lazily; null means empty, and it is swapped to null whenever its contents are handed
     * off for cancelling.
     */
    public Set<Subscription> subscriptions;
    /**
     * Only ever set to true, under the lock. Being volatile lets the unlocked fast-path checks see
     * that write.
     */
    public volatile boolean unsubscribed;

    /**
     * 创建一个新的订阅组
     */
    public SubscriptionGroup() {
    }

    /**
     * 创建一个包含给定订阅的新订阅组。
     * 
     * @param subscriptions
     *            要包含的订阅数组
     */
    public SubscriptionGroup(final Subscription... subscriptions) {
        // Built as a set, so a subscription passed twice is stored once.
        this.subscriptions = new HashSet<>(Arrays.asList(subscriptions));
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * 添加一个新的Subscription到此订阅组。如果这个组已经被取消订阅，这将会导致新的给定订阅立即取消订阅。
     *
     * @param s
     *            要添加的Subscription
     */
    public void add(final Subscription s) {
        // A subscription that is already cancelled is neither stored nor touched.
        if (s.isUnsubscribed()) {
            return;
        }
        if (!unsubscribed) {
            synchronized (this) {
                // Checked again under the lock because unsubscribe may have run since the unlocked
                // check.
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        // 此组已取消订阅，直接取消给定的订阅

        s.unsubscribe();
    }

    /**
     * 添加多个Subscription到此订阅组。如果此组已被取消订阅，则会导致给定的多个订阅立即取消订阅。
     *
     * @param s
     *            要添加的订阅数组
     */
    public void addAll(final Subscription... s) {
        // Unlike add, cancelled entries are filtered out inside the lock. When the group has
        // already ended, every given subscription is unsubscribed, including ones already
        // cancelled.
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<>(s.length);
                    }
                    for (Subscription sub : s) {
                        if (!sub.isUnsubscribed()) {
                            subscriptions.add(sub);
                        }
                    }
                    return;
                }
            }
        }
        // 此组已取消订阅，直接取消给定的订阅

        for (Subscription sub : s) {
            sub.unsubscribe();
        }
    }

    /**
     * 取消此组中 {@link Subscription} 包含的订阅并释放它们。 释放后，该组将再次可用。
     */
    public void clear() {
        if (unsubscribed) {
            return;
        }
        Set<Subscription> unsubscribe;
        synchronized (this) {
            if (unsubscribed || subscriptions == null) {
                return;
            }
            // The set is detached under the lock and cancelled outside it; a later add starts a
            // new set.
            unsubscribe = subscriptions;
            subscriptions = null;
        }
        unsubscribeAll(unsubscribe);
    }

    /**
     * 返回是否有订阅。
     *
     * @return {@code true} 如果至少有一个订阅, {@code false} 否则
     */
    public boolean hasSubscriptions() {
        if (unsubscribed) {
            return false;
        }
        synchronized (this) {
            return !unsubscribed && subscriptions != null && !subscriptions.isEmpty();
        }
    }

    /**
     * 从订阅组中删除并取消订阅Subscription。
     * 
     * @param s
     *           要删除和取消订阅的东西
     */
    public void remove(final Subscription s) {
        if (unsubscribed) {
            return;
        }
        boolean unsubscribe;
        synchronized (this) {
            if (unsubscribed || subscriptions == null) {
                return;
            }
            // Only a subscription that was really in the set gets cancelled; removing an unknown
            // one does nothing.
            unsubscribe = subscriptions.remove(s);
        }
        if (unsubscribe) {
            // 是否取消订阅——注意这是在锁之外完成的!

            s.unsubscribe();
        }
    }

    @Override
    public void unsubscribe() {
        if (unsubscribed) {
            return;
        }
        Set<Subscription> unsubscribe;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            // The flag is set before the set is taken, so a concurrent add that sees it cancels
            // its own argument instead of storing it.
            unsubscribed = true;
            unsubscribe = subscriptions;
            subscriptions = null;
        }
        unsubscribeAll(unsubscribe);
    }

    /**
     * 取消给定集合中的所有Subscription，确保所有这些都被取消订阅(即使一些取消订阅失败)。
     *
     * @param subs
     *            要取消订阅的Subscription集合
     */
    private static void unsubscribeAll(Collection<Subscription> subs) {
        // Tries every subscription even when some throw. The collected throwables are thrown
        // afterwards by Exceptions.throwIfAny, either as a single error or as a composite.
        if (subs == null) {
            return;
        }
        List<Throwable> es = null;
        for (Subscription sub : subs) {
            try {
                sub.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<>();
                }
                es.add(e);
            }
        }
        Exceptions.throwIfAny(es);
    }
}
