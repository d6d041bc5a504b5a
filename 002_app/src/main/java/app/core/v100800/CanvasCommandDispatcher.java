package app.core.v100800;

/** Hears when every queued command for a canvas has run. */
public interface CanvasCommandDispatcher {
    void commandsDrained(Object targetKey);

    static void onCommandsDrained(CanvasCommandDispatcher dispatcher, Object targetKey) {
        if (dispatcher != null) {
            dispatcher.commandsDrained(targetKey);
        }
    }
}
