package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The push message handlers that MessageParser asks in turn; nothing in the tree adds one.
 */
public class PushRegistry {
    private static final PushRegistry INSTANCE = new PushRegistry();

    private final List<PushMessageHandler> handlers = new ArrayList<>();

    public static PushRegistry getInstance() {
        return INSTANCE;
    }

    public List<PushMessageHandler> getHandlers() {
        return handlers;
    }
}
