// Stand-in for the card render engine's callKeyEvent entry of a card's JS (the engine is a renderer and is not rebuilt here): key events reach no view.
package app.core.v100800;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JavaVoidCallback;

public class KeyEventCallback implements JavaVoidCallback {
    public final int kind;
    public final Object target;

    public KeyEventCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void invoke(JSArray args) {
    }
}
