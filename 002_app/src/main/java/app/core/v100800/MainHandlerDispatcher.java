package app.core.v100800;

/** Takes a value handed to it on the main handler (CrashListenerTask kind 12: first = this, second = the value). */
public interface MainHandlerDispatcher {
    void dispatch(Object value);
}
