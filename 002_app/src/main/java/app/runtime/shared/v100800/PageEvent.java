package app.runtime.shared.v100800;

import java.util.Map;

/**
 * An event raised on a node of a lite card page (JsonCardFrontend.fireEvent / dispatchEvent): the page, the node, the
 * event's name and its parameters.
 */
public final class PageEvent {
    public int pageId;
    public int nodeId;
    public String eventName;
    public Map<String, Object> params;
}
