// Stand-in for the card render engine's JS inspector (debugger): none is attached, so contexts and console lines go nowhere.
package app.core.v100800;

import org.brivirel.bridge.JSEngine;

public class Inspector {
    private static final Inspector INSTANCE = new Inspector();

    public static Inspector getInstance() {
        return INSTANCE;
    }

    public void onJsContextCreated(JSEngine engine) {
    }

    public void onConsoleMessage(int level, String message) {
    }
}
