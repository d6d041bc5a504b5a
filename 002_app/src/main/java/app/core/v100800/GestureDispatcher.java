package app.core.v100800;

import java.util.Map;

/** Sends a gesture event of a component's view to the page. */
public interface GestureDispatcher {
    void fireEvent(String type, Map params, boolean immediately);
}
