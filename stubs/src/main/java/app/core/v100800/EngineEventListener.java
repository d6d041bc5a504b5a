// Stand-in for the card render engine's listener for native JS engine events of a card's thread: the engine sends none here.
package app.core.v100800;

import org.brivirel.bridge.JSEngine;
import org.brivirel.render.jsruntime.JsThread;

public class EngineEventListener implements JSEngine.JsEngineEventListener {
    public final JsThread thread;

    public EngineEventListener(JsThread thread) {
        this.thread = thread;
    }

    @Override
    public void onJsEngineEvent(int what, int param1, int param2, Object param3) {
    }
}
