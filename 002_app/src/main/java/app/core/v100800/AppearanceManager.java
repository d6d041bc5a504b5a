/*
 * Keeps one AppearanceState per widget in a concurrent map, and on each check dispatches events
 * for every state that reports itself active. addAppearance registers a widget only once.
 * removeAppearance drops a widget only when its state is inactive, so an active widget stays
 * tracked until a later removal call finds it inactive.
 */
package app.core.v100800;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppearanceManager {
    public final ConcurrentHashMap<BaseWidget, AppearanceState> entries = new ConcurrentHashMap<>();

    public void addAppearance(BaseWidget baseWidget) {
        ConcurrentHashMap<BaseWidget, AppearanceState> concurrentHashMap = this.entries;
        // A widget that is already present keeps its existing state, so adding it a second time
        // does not reset that state.
        if (concurrentHashMap.containsKey(baseWidget)) {
            return;
        }
        concurrentHashMap.put(baseWidget, new AppearanceState(baseWidget));
    }

    public final void checkAppearanceEvents() {
        try {
            for (Map.Entry<BaseWidget, AppearanceState> entry : this.entries.entrySet()) {
                AppearanceState value = entry.getValue();
                if (value.isActive()) {
                    value.dispatch();
                }
            }
        } catch (Exception e) {
            // An exception from any state ends the whole pass, so entries after it are not
            // dispatched until the next call.
            Logger2.log("AppearanceManager", "checkAppearanceEvent error: " + e.getMessage());
        }
    }

    public final void removeAppearance(BaseWidget baseWidget) {
        ConcurrentHashMap<BaseWidget, AppearanceState> concurrentHashMap = this.entries;
        AppearanceState appearanceState = concurrentHashMap.get(baseWidget);
        if (appearanceState == null) {
            return;
        }
        if (!appearanceState.isActive()) {
            concurrentHashMap.remove(baseWidget);
        }
    }
}
