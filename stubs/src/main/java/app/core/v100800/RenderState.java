// Stand-in for the card render engine's RenderState (the engine is a renderer and is not rebuilt here): called members only.
// The render thread's state; a handler is valid while it is set.
package app.core.v100800;

import app.instant.engine.v100800.RenderHandler;

public class RenderState {
    public RenderHandler handler;

    public RenderHandler getHandler() {
        return handler;
    }

    public static boolean isValid(RenderHandler handler) {
        return handler != null;
    }
}
