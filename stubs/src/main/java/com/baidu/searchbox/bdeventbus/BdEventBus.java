// Stand-in for com.baidu.searchbox.bdeventbus.BdEventBus of Baidu's searchbox event bus (no
// registry serves it): called members only. Delivers each posted event, on the posting thread, to
// the actions registered for its class; the thread mode a subscriber asks for is not honoured.
package com.baidu.searchbox.bdeventbus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BdEventBus {
    public static final Companion Companion = new Companion();

    private static final BdEventBus DEFAULT = new BdEventBus();

    private final Map<Object, List<Subscription<?>>> subscriptions = new LinkedHashMap<>();

    public static final class Companion {
        private Companion() {
        }

        public BdEventBus getDefault() {
            return DEFAULT;
        }
    }

    private static final class Subscription<T> {
        final Class<T> eventType;
        final Action<T> action;

        Subscription(Class<T> eventType, Action<T> action) {
            this.eventType = eventType;
            this.action = action;
        }

        void deliver(Object event) {
            if (eventType.isInstance(event)) {
                action.call(eventType.cast(event));
            }
        }
    }

    public synchronized <T> void lazyRegister(Object subscriber, Class<T> eventType, int threadMode,
            Action<T> action) {
        List<Subscription<?>> list = subscriptions.get(subscriber);
        if (list == null) {
            list = new ArrayList<>();
            subscriptions.put(subscriber, list);
        }
        list.add(new Subscription<>(eventType, action));
    }

    public synchronized void unregister(Object subscriber) {
        subscriptions.remove(subscriber);
    }

    public void post(Object event) {
        List<Subscription<?>> all = new ArrayList<>();
        synchronized (this) {
            for (List<Subscription<?>> list : subscriptions.values()) {
                all.addAll(list);
            }
        }
        for (Subscription<?> subscription : all) {
            subscription.deliver(event);
        }
    }
}
