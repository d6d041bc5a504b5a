package app.core;

import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.util.LogUtility;

/**
 * Runs a request through the HTTP engine and keeps each good answer of a cacheable request in the
 * offline cache; when the network fails, the last kept answer is parsed instead.
 */
public class CacheAwareExecutor<T> implements RequestExecutor<T> {
    public HttpEngine engine;
    public CacheListener cacheListener;

    public CacheAwareExecutor(HttpEngine engine, CacheListener cacheListener) {
        this.engine = engine;
        this.cacheListener = cacheListener;
    }

    @Override
    public T execute(BaseRequest<T> request) throws BaseDALException {
        KeyValueCache offlineCache = cacheListener == null ? null : cacheListener.getCache(CacheListener.TYPE_OFFLINE);
        String key = request.getCacheKey(request.getOriginUrl());
        NetworkResponse response;
        try {
            response = engine.execute(request);
        } catch (BaseDALException e) {
            NetworkResponse offline = offlineCache == null || !request.isCacheable() ? null : (NetworkResponse) offlineCache.get(key);
            if (offline == null) {
                throw e;
            }
            LogUtility.warn("network", "offline answer for " + request.getUrl() + ": " + e);
            return request.parseNetworkResponse(offline);
        }
        T result = request.parseNetworkResponse(response);
        // parseNetworkResponse has read the body, so the response now holds its bytes.
        if (offlineCache != null && result != null && response != null && response.getCode() == 200
                && request.isCacheable() && response.getData() != null) {
            offlineCache.put(key, response);
        }
        return result;
    }
}
