package app.core;

/**
 * The answer to a game's call into the runtime (cloud storage, widget and inner-method calls): a
 * result code and its message or JSON text.
 */
public interface CloudCallback {
    void onResult(int code, String result);
}
