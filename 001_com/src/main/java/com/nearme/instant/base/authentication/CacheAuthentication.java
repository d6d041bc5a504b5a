/*
 * Decides for each request whether a cached response may be returned or the data source must be
 * asked. fetch loads from the cache first and branches on the response's strategy: serve it and
 * refresh in the background, apply a count, date or duration rule, or load from the source.
 * fetchFromSource stamps the reset value that the count and duration rules later read, then writes
 * the result back to the cache. The cache and the source are the only state; both may be null.
 */
package com.nearme.instant.base.authentication;

import app.core.DelayedTaskScheduler;

import com.nearme.transaction.BaseTransaction;

public class CacheAuthentication extends Authentication {
    public Source2 source;
    public Cache2 cache;

    public CacheAuthentication(Cache2 cache, Source2 source) {
        this.cache = cache;
        this.source = source;
    }

    /**
     * Returns null for a null request, and otherwise the cached or freshly loaded response, which
     * may itself be null.
     */
    public Response fetch(Request2 request) {
        Response response;
        if (request == null) {
            return null;
        }

        response = fromCache(request);
        if (response != null) {
            int strategy = Authentication.STRATEGY_REFRESH;
            if (strategy == response.strategy) {
                // The background task gets its own copy, so changes the caller makes to its
                // request after this returns do not reach the refresh.
                final Request2 copy = request.copy2();

                // 先返回缓存，再在后台从数据源刷新
                DelayedTaskScheduler.executeOnScheduledIO(new BaseTransaction<Void>() {
                    @Override
                    public Void onTask() {
                        refreshCache(CacheAuthentication.this, copy);
                        return null;
                    }
                });
                return response;
            } else if (Authentication.STRATEGY_CACHE == response.strategy) {
                Authentication.Response.CacheStrategy cacheStrategy = response.cacheStrategy;
                // A CACHE response without parameters cannot be judged, so it is reloaded.
                if (cacheStrategy == null) {
                    response = fetchFromSource(request);
                } else {
                    switch (cacheStrategy.strategy) {
                        case Authentication.Response.CacheStrategy.CACHE_STRATEGY_COUNT:
                            Authentication.Response newResponse = response.copy();
                            // The increment works on a copy. With cacheValue 3 and a stored
                            // counter of 3, the new count 4 > 3 reloads, which resets it to 0;
                            // otherwise the bumped copy is saved so the count persists.
                            if (++newResponse.lastUpdateRecord > cacheStrategy.cacheValue) {
                                response = fetchFromSource(request);
                            } else {
                                response = newResponse;
                                saveToCache(request, newResponse);
                            }
                            break;
                        case Authentication.Response.CacheStrategy.CACHE_STRATEGY_DATE:
                            // cacheValue is an absolute millisecond time; before it passes the
                            // cached response is returned unchanged.
                            if (System.currentTimeMillis() > cacheStrategy.cacheValue) {
                                response = fetchFromSource(request);
                            }
                            break;
                        case Authentication.Response.CacheStrategy.CACHE_STRATEGY_SUSTAINED:
                            // Example: lastUpdateRecord 1000000 and cacheValue 60000 keep the
                            // cache until the clock passes 1060000.
                            if (System.currentTimeMillis() - response.lastUpdateRecord > cacheStrategy.cacheValue) {
                                response = fetchFromSource(request);
                            }
                            break;
                        default:
                            response = fetchFromSource(request);
                            break;
                    }
                }
            } else {
                // STRATEGY_NETWORK and any unknown code always go to the source.
                response = fetchFromSource(request);
            }
        } else {
            response = fetchFromSource(request);
        }

        return response;
    }

    /**
     * Used by the background refresh; the returned response is ignored, and the only effect kept
     * is the cache write inside fetchFromSource.
     */
    public static Response refreshCache(CacheAuthentication authentication, Request2 request) {
        return authentication.fetchFromSource(request);
    }

    public final Response fromCache(Request2 request) {
        return cache != null ? cache.load(request) : null;
    }

    public final Response fromSource(Request2 request) {
        return source != null ? source.load(request) : null;
    }

    public final Response fetchFromSource(Request2 request) {
        Response newResponse = fromSource(request);
        // DATE responses are not stamped because their cacheValue is already the deadline.
        if (newResponse != null && Authentication.STRATEGY_CACHE == newResponse.strategy) {
            Authentication.Response.CacheStrategy newCacheStrategy = newResponse.cacheStrategy;
            if (newCacheStrategy != null) {
                int strategy = newCacheStrategy.strategy;
                if (strategy == Authentication.Response.CacheStrategy.CACHE_STRATEGY_SUSTAINED) {
                    newResponse.lastUpdateRecord = System.currentTimeMillis();
                } else if (strategy == Authentication.Response.CacheStrategy.CACHE_STRATEGY_COUNT) {
                    newResponse.lastUpdateRecord = 0;
                }
            }
        }
        // Runs even when the source returned null; the cache implementation decides what to do
        // with that.
        saveToCache(request, newResponse);

        return newResponse;
    }

    public final void saveToCache(Request2 request, Response response) {
        if (cache != null) {
            cache.save(request, response);
        }
    }

}
