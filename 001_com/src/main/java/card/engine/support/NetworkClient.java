package card.engine.support;

import okhttp3.Interceptor;

/**
 * Stands in for the absent card engine's network client: it keeps the interceptor and the default
 * mime type it is handed; the engine's requests are not in the tree.
 */
public final class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();

    private volatile Interceptor mInterceptor;
    private volatile String mDefaultMimeType;

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public void setInterceptor(Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    public void setDefaultMimeType(String mimeType) {
        mDefaultMimeType = mimeType;
    }
}
