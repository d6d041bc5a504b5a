package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * One analyzer session's state: the host that shows its panels (none until an analyzer view is
 * attached; the tree has no such view) and its components by name.
 */
public class AnalyzerContext {
    private PanelHost mPanelHost;
    private final Map<String, ManagedTask> mComponents = new HashMap<>();

    /** Null while no analyzer view is attached: panels then neither show nor dismiss. */
    public PanelHost getPanelHost() {
        return mPanelHost;
    }

    public ManagedTask findComponent(String name) {
        return mComponents.get(name);
    }
}
