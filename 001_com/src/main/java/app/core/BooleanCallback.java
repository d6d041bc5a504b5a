package app.core;

/**
 * Hears a yes/no answer.
 */
public interface BooleanCallback {
    void onCallBack(boolean isSuccess);
}
