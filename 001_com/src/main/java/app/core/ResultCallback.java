package app.core;

/**
 * Declares a start notification and a delivery of a CallbackResult.
 */
public interface ResultCallback {

    void onStart();

    void onResult(CallbackResult response);

}
