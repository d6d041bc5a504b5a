package app.core.v100800;

/**
 * Hears the result of a message sent to the platform's service.
 */
public interface MessageCallback {
    void onMessageSendResult(int code, String packageName, int status, String message);
}
