/*
 * Static adapters that forward service-fetcher lookups and cache writes to
 * SystemServiceRegistryWrapper, keeping fetchers typed as Object. The value from getFetcherCompat
 * is what the other three methods take as their argument.
 */
package com.oplus.tingle.ipc.serviceproxy;

import com.color.inner.app.SystemServiceRegistryWrapper;

public class CommonServiceProxyOplusCompat{
    public static Object getFetcherCompat(String binderName) {
        return SystemServiceRegistryWrapper.getFetcher(binderName);
    }

    /**
     * Passes null as the cached instance of a static application-context fetcher; callers cannot
     * supply another value.
     */
    public static void setStaticApplicationFetcherCompat(Object serviceFetcher) {
        SystemServiceRegistryWrapper.StaticApplicationContextServiceFetcherWrapper.setCachedInstance(serviceFetcher, null);
    }

    public static void setStaticServiceFetcherCompat(Object serviceFetcher) {
        // Same as the application variant, for a plain static fetcher.
        SystemServiceRegistryWrapper.StaticServiceFetcherWrapper.setCachedInstance(serviceFetcher, null);
    }

    public static Object getCacheIndexCompat(Object serviceFetcher) {
        return SystemServiceRegistryWrapper.CachedServiceFetcherWrapper.getCacheIndex(serviceFetcher);
    }
}
