package app.core.v100800;

import java.util.HashMap;
import java.util.Map;

/** Sends an element's event to the card's JS. */
public interface EventDispatcher {
    void dispatchJsEvent(int nodeId, int pageId, String event, Map params, HashMap options);
}
