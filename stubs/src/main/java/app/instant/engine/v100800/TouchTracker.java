// Stand-in for the card render engine's TouchTracker (the engine is a renderer and is not rebuilt here): called members only.
// Marks a touch dispatch for the engine's components; without the engine nothing is tracked.
package app.instant.engine.v100800;

import app.core.v100800.ComponentRegistry;

public class TouchTracker {
    public static TouchTracker start(ComponentRegistry registry) {
        return new TouchTracker();
    }

    public static void release(ComponentRegistry registry) {
    }

    public void stop() {
    }
}
