package app.core.callback;

/**
 * Hears the result of a web page opened through AuthWebViewManager: the data the page finished with, or an error.
 */
public interface WebViewResultCallback {
    void onError(int errorCode, String message);

    void onSuccess(String data);
}
