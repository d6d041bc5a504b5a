package app.core.common;

import java.util.Map;

/**
 * The "netloader" provider: loads a server url with the given query parameters and tells the
 * callback the answer.
 */
public interface NetLoaderProvider<T> {
    void load(String url, Map<String, String> params, ResponseCallback<T> callback, int requestType);

    /** The url that answers a quick app's name, description and icon by its package. */
    String getRpkInfoUrl();

    int getRequestType();

    interface ResponseCallback<T> {
        void onSuccess(NetResponse<T> response);

        void onFailure(NetResponse<T> response);
    }
}
