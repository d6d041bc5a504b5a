// Stand-in for com.baidu.searchbox.unitedscheme.UnitedSchemeMainDispatcher of Baidu's searchbox host
// framework (no registry serves it): called members only; it keeps the dispatchers attached to it by name
// and hands a scheme to the one its host names.
package com.baidu.searchbox.unitedscheme;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UnitedSchemeMainDispatcher extends UnitedSchemeBaseDispatcher {
    private final Map<String, UnitedSchemeBaseDispatcher> mDynamicDispatchers = new HashMap<>();

    public void setDynamicDispatcher(String name, UnitedSchemeBaseDispatcher dispatcher) {
        mDynamicDispatchers.put(name, dispatcher);
    }

    /** Hands the scheme to the dispatcher attached under its host; false when none is. */
    @Override
    public boolean dispatch(Context context, UnitedSchemeEntity entity, CallbackHandler handler) {
        UnitedSchemeBaseDispatcher dispatcher = mDynamicDispatchers.get(entity.getUri().getHost());
        return dispatcher != null && dispatcher.dispatch(context, entity, handler);
    }
}
