// Stand-in for the card render engine's JsNativeBridge, the native side the card JS framework renders through (the engine is a renderer and is not rebuilt here): called members only.
package app.core.v100800;

import org.brivirel.render.jsruntime.JsThread;

public class JsNativeBridge {
    public boolean enabled;
    public JsThread jsThread;
    public RenderActionManager renderActions;
}
