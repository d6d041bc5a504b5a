package org.brivirel.component.view.keyevent;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.component.Component;

/** Sends the key presses on a component's view to the page as its "key" event. */
public class KeyEventDelegate {
    public static final String EVENT_KEY = "key";

    private final Component mComponent;

    public KeyEventDelegate(Component component) {
        mComponent = component;
    }

    /** True when the page listens to keys on the component and was told. */
    public boolean onKey(int action, int keyCode, KeyEvent event) {
        if (mComponent == null || !mComponent.hasEvent(EVENT_KEY)) {
            return false;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("code", keyCode);
        params.put("repeatCount", event == null ? 0 : event.getRepeatCount());
        mComponent.fireEvent(EVENT_KEY, params);
        return true;
    }
}
