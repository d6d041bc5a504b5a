// Stand-in for com.baidu.searchbox.unitedscheme.UnitedSchemeMainDispatcher of Baidu's searchbox host
// framework (no registry serves it): called members only; it keeps the dispatchers attached to it by name.
package com.baidu.searchbox.unitedscheme;

import java.util.HashMap;
import java.util.Map;

public class UnitedSchemeMainDispatcher extends UnitedSchemeBaseDispatcher {
    private final Map<String, UnitedSchemeBaseDispatcher> mDynamicDispatchers = new HashMap<>();

    public void setDynamicDispatcher(String name, UnitedSchemeBaseDispatcher dispatcher) {
        mDynamicDispatchers.put(name, dispatcher);
    }
}
