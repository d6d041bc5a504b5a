// Stand-in for the card render engine's KeyEventHandler (the engine is a renderer and is not rebuilt here): called members only.
// Sends a component view's key presses to the page; without the engine no page listens, so no key is taken.
package app.core.v100800;

import android.view.KeyEvent;

public class KeyEventHandler {
    public final BaseWidget component;

    public KeyEventHandler(BaseWidget component) {
        this.component = component;
    }

    /** True when the page took the key (action 0 down, 1 up). */
    public boolean handle(int action, KeyEvent event, int keyCode) {
        return false;
    }
}
