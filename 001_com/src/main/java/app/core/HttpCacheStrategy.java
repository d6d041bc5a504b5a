package app.core;

import android.text.TextUtils;

import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;
import com.nearme.network.util.NetAppUtil;

/**
 * Decides, for a request and the response cached for it, whether to ask the network
 * (networkRequest set), answer from the cache (cacheResponse set), or both (a conditional request
 * whose 304 answer means the cached response is still good).
 */
public final class HttpCacheStrategy {
    public final Request networkRequest;
    public final NetworkResponse cacheResponse;

    public HttpCacheStrategy(Request networkRequest, NetworkResponse cacheResponse) {
        this.networkRequest = networkRequest;
        this.cacheResponse = cacheResponse;
    }

    /**
     * A response may be stored when its status allows it and neither the request nor the
     * response forbids storing.
     */
    public static boolean isCacheable(NetworkResponse response, Request request) {
        return CacheStrategy.isCacheable(response, request.getCacheControl())
                && !CacheStrategy.parse(response.headers()).noStore();
    }

    public static class Factory {
        public final long nowMillis;
        public final Request request;
        public final NetworkResponse cacheCandidate;

        public Factory(long nowMillis, Request request, NetworkResponse cacheCandidate) {
            this.nowMillis = nowMillis;
            this.request = request;
            this.cacheCandidate = cacheCandidate;
        }

        /**
         * With the network switched off (NetAppUtil), only the cache may answer; with neither,
         * both fields are null.
         */
        public HttpCacheStrategy compute() {
            HttpCacheStrategy candidate = computeCandidate();
            if (candidate.networkRequest != null && !NetAppUtil.isNetworkEnabled()) {
                return new HttpCacheStrategy(null, candidate.cacheResponse);
            }
            return candidate;
        }

        public final HttpCacheStrategy computeCandidate() {
            CacheStrategy requestControl = request.getCacheControl();
            if (cacheCandidate == null || requestControl.noCache()) {
                return new HttpCacheStrategy(request, null);
            }
            // force-cached entries are kept under their own TTL by the cache itself
            if (requestControl.isForceCache()) {
                return new HttpCacheStrategy(null, cacheCandidate);
            }
            CacheStrategy responseControl = CacheStrategy.parse(cacheCandidate.headers());
            long ageMillis = Math.max(0, nowMillis - cacheCandidate.getReceivedResponseAtMillis());
            if (!responseControl.noCache() && responseControl.maxAgeSeconds() > 0
                    && ageMillis < responseControl.maxAgeSeconds() * 1000L) {
                return new HttpCacheStrategy(null, cacheCandidate);
            }
            String etag = header(cacheCandidate, "ETag");
            String lastModified = header(cacheCandidate, "Last-Modified");
            if (!TextUtils.isEmpty(etag)) {
                request.addHeader("If-None-Match", etag);
            } else if (!TextUtils.isEmpty(lastModified)) {
                request.addHeader("If-Modified-Since", lastModified);
            } else {
                return new HttpCacheStrategy(request, null);
            }
            return new HttpCacheStrategy(request, cacheCandidate);
        }

        public static String header(NetworkResponse response, String name) {
            for (java.util.Map.Entry<String, String> entry : response.headers().entrySet()) {
                if (name.equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
            return null;
        }
    }
}
