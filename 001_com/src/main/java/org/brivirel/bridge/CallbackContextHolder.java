package org.brivirel.bridge;

/** Keeps the CallbackContexts of a feature, one per action. */
public interface CallbackContextHolder {

    /** Replaces the context kept under the same action; the new one is created, the old destroyed. */
    void putCallbackContext(CallbackContext callbackContext);

    void removeCallbackContext(String action);

    /** Hands what and obj to the context kept under the action; nothing happens without one. */
    void runCallbackContext(String action, int what, Object obj);
}
