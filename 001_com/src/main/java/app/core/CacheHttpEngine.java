/*
 * Adds an HTTP response cache on top of OkHttpEngine. For every request method other than 1,
 * execute looks up a cached response and lets HttpCacheStrategy decide whether to answer from
 * cache, go to the network, or fail. Fresh network responses are then stored through
 * cacheResponse. Method 1 skips the cache and goes straight to the parent engine.
 */
package app.core;

import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;

public class CacheHttpEngine extends OkHttpEngine {
    public KeyValueCache cache;

    /**
     * The listener must not be null; it also serves as the source of the cache that execute
     * fetches lazily.
     */
    public CacheHttpEngine(CacheListener cacheListener) {
        super(cacheListener);
        if (cacheListener == null) {
            throw new IllegalArgumentException("initial CacheHttpEngine failed for null cacheManager impl");
        } else {
            this.certificateProvider = cacheListener;
        }
    }

    @Override
    public NetworkResponse execute(Request request) throws BaseDALException {
        // The cache is fetched from slot 0 on first use and kept afterwards; a null result fails
        // the call rather than running uncached.
        if (cache == null) {
            cache = this.certificateProvider.getCache(0);
            if (cache == null) {
                throw new IllegalArgumentException("CacheHttpEngine execute failed for null cache impl");
            }
        }

        if (request.getMethod() != 1) {
            long now = System.currentTimeMillis();
            NetworkResponse cacheCandidate = (NetworkResponse) cache.get(request.getCacheKey(request.getOriginUrl()));
            HttpCacheStrategy.Factory factory = new HttpCacheStrategy.Factory(now, request, cacheCandidate);
            HttpCacheStrategy strategy = factory.compute();
            Request networkRequest = strategy.networkRequest;
            NetworkResponse cacheResponse = strategy.cacheResponse;
            // Neither a network request nor a usable cached response is possible, so a synthetic
            // 504 is built locally without any network call.
            if (networkRequest == null && cacheResponse == null) {
                NetworkResponse response = new NetworkResponse();
                response.statusCode = 504;
                response.setStatusMsg("Unsatisfiable Request (only-if-cached)");
                response.setSentTimeMillis(-1L);
                response.setReceivedResponseAtMillis(System.currentTimeMillis());
                return response;
            }

            // The strategy judged the cached copy fresh enough, so it is returned with no network
            // traffic.
            if (networkRequest == null) {
                return cacheResponse;
            } else {
                NetworkResponse response = super.execute(request);
                if (cacheResponse != null) {
                    // A 304 confirms the cached copy is still valid, so it is returned and the
                    // cache is not rewritten.
                    if (response.getCode() == 304) {
                        return cacheResponse;
                    }
                }
                if (cache != null) {
                    if (HttpCacheStrategy.isCacheable(response, networkRequest)) {
                        cacheResponse(request, response);
                    }
                }
                return response;
            }

        }
        return super.execute(request);
    }

    /**
     * Stores only 200 responses with a non-empty body, and only when both the response's cache
     * rules and the request allow caching. Any exception during storing is printed and swallowed,
     * so a failed store never fails the request.
     */
    public final void cacheResponse(Request request, NetworkResponse response) {
        if (response != null) {
            if (CacheStrategy.isCacheable(response, request.getCacheControl())) {
                if (request.isCacheable()) {
                    try {
                        byte[] data = response.getData();
                        if (response.statusCode == 200 && data != null && data.length != 0) {
                            // Forced caching ignores the response headers and stores the response
                            // with the request's own TTL.
                            if (request.getCacheControl().isForceCache()) {
                                cache.put(request.getCacheKey(request.getOriginUrl()), response,
                                        request.getCacheControl().getForceCacheTTL());
                            } else {
                                CacheStrategy cacheStrategy = CacheStrategy.parse(response.headers);
                                // Otherwise the response's max-age decides: zero or missing means
                                // no store. The value is also checked after scaling to
                                // milliseconds, and it must still be positive there.
                                if (cacheStrategy.maxAgeSeconds() > 0) {
                                    if (cacheStrategy.maxAgeSeconds() * 1000 > 0) {
                                        cache.put(request.getCacheKey(request.getOriginUrl()), response);
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
