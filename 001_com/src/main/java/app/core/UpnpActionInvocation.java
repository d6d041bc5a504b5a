package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fourthline.cling.model.meta.Action;

/**
 * One call of a UPnP action with its input values by argument name (cling's ActionInvocation;
 * cling is not served).
 */
public class UpnpActionInvocation {
    public final Action action;
    public final Map<String, Object> input = new LinkedHashMap<>();

    public UpnpActionInvocation(Action action) {
        this.action = action;
    }

    public void setInput(String argumentName, Object value) {
        input.put(argumentName, value);
    }
}
