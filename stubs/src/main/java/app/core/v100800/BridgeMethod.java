// Stand-in for the card render engine's bridge methods a card's JS calls (0 readResource, 1 getPageElementViewId, 2 cardPrepareFinish): without the engine each answers null.
package app.core.v100800;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JavaCallback;

public class BridgeMethod implements JavaCallback {
    public final JsNativeBridge bridge;
    public final int kind;

    public BridgeMethod(JsNativeBridge bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public Object invoke(JSArray args) {
        return null;
    }
}
