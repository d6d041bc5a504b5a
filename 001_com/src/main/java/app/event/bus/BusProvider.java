package app.event.bus;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus: EventBus's default bus. */
public final class BusProvider {
    private BusProvider() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
