// Stand-in for the card render engine's callNative/getFrameworkJscPath entry of a card's JS (the engine is a renderer and is not rebuilt here): it renders nothing and answers null.
package app.core.v100800;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JavaCallback;

public class NativeCallback implements JavaCallback {
    public final JsNativeBridge bridge;

    public NativeCallback(JsNativeBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public Object invoke(JSArray args) {
        return null;
    }
}
