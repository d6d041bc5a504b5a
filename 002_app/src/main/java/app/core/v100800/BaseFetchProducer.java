/*
 * Base for network fetchers: subclasses create per-request FetchState and fetch into a callback;
 * by default results propagate, no extra map is given and completion does nothing.
 */
package app.core.v100800;

import java.util.Map;

public abstract class BaseFetchProducer {
    public abstract void fetch(FetchState fetchState, FetchCallback callback);

    public abstract FetchState createFetchState(ImageConsumer consumer, ImageRequestContext obj);

    public boolean shouldPropagate(FetchState fetchState) {
        return true;
    }

    public Map getExtraMap(FetchState fetchState, int byteSize) {
        return null;
    }

    public void onFetchCompletion(FetchState fetchState, int byteSize) {
    }
}
