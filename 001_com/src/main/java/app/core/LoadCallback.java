/*
 * Callbacks for the start, success, failure (with code and message) and cancellation of a load.
 */
package app.core;

public interface LoadCallback
{
    void onCancel();

    void onError(int errorCode, String errorMessage);

    void onStart();

    void onSuccess();
}
