package com.talnetro.readerview.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader's in-process event bus: listeners register for an event type and get each event of
 * that type posted, on the poster's thread.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final Map<Integer, List<PageEventListener>> listeners = new HashMap<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int type, PageEventListener listener) {
        List<PageEventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(int type, PageEventListener listener) {
        final List<PageEventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void post(ReaderEvent event) {
        final List<PageEventListener> targets;
        synchronized (this) {
            final List<PageEventListener> list = listeners.get(event.type);
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (PageEventListener listener : targets) {
            listener.onEvent(event);
        }
    }
}
