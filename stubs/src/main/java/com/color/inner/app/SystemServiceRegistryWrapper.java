/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * SystemServiceRegistryWrapper; off an OEM system no service fetcher is handed out and none is cached.
 */
package com.color.inner.app;

public class SystemServiceRegistryWrapper {
    public static Object getFetcher(String name) {
        return null;
    }

    public static class StaticServiceFetcherWrapper {
        public static void setCachedInstance(Object fetcher, Object instance) {
        }
    }

    public static class StaticApplicationContextServiceFetcherWrapper {
        public static void setCachedInstance(Object fetcher, Object instance) {
        }
    }

    public static class CachedServiceFetcherWrapper {
        public static int getCacheIndex(Object fetcher) {
            return -1;
        }
    }
}
