package app.core;

import android.content.Context;

import com.nearme.IComponent;
import com.nearme.event.IEventBus;
import com.nearme.event.IEventObserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The "event" component: observers register for int states and hear each broadcast of those states,
 * on the broadcasting thread.
 */
public class EventComponent implements IComponent, IEventBus {
    private final Map<Integer, List<IEventObserver>> observers = new ConcurrentHashMap<>();

    @Override
    public void broadcastState(int eventState) {
        broadcastState(eventState, null);
    }

    @Override
    public void broadcastState(int eventState, Object param) {
        List<IEventObserver> list = observers.get(eventState);
        if (list != null) {
            for (IEventObserver observer : list) {
                observer.onEventRecieved(eventState, param);
            }
        }
    }

    @Override
    public void registerStateObserver(IEventObserver o, int eventState) {
        if (o == null) {
            return;
        }
        List<IEventObserver> list = observers.get(eventState);
        if (list == null) {
            observers.putIfAbsent(eventState, new CopyOnWriteArrayList<IEventObserver>());
            list = observers.get(eventState);
        }
        if (!list.contains(o)) {
            list.add(o);
        }
    }

    @Override
    public void unregisterStateObserver(IEventObserver o, int eventState) {
        List<IEventObserver> list = observers.get(eventState);
        if (list != null) {
            list.remove(o);
        }
    }

    @Override
    public void destroy() {
        observers.clear();
    }

    @Override
    public String getComponentName() {
        return "event";
    }

    @Override
    public void initial(Context context) {
    }
}
