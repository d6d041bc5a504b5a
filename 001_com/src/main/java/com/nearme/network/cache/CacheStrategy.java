package com.nearme.network.cache;

import com.nearme.network.internal.NetworkResponse;

import java.util.Map;

/**
 * How a request uses the response cache, and the cache directives a response carries
 * (its Cache-Control header, read by parse).
 */
public class CacheStrategy {

    /**
     * Standard: cached and reused as the response's own headers allow.
     */
    public static final CacheStrategy STANDERED = new CacheStrategy(false, false, -1, false, 0);

    /**
     * Always asks the network and stores nothing.
     */
    public static final CacheStrategy FORCE_NETWORK = new CacheStrategy(true, true, -1, false, 0);

    private final boolean mNoCache;
    private final boolean mNoStore;
    private final int mMaxAgeSeconds;
    private final boolean mForceCache;
    private final int mForceCacheTTL;

    private CacheStrategy(boolean noCache, boolean noStore, int maxAgeSeconds, boolean forceCache, int forceCacheTTL) {
        mNoCache = noCache;
        mNoStore = noStore;
        mMaxAgeSeconds = maxAgeSeconds;
        mForceCache = forceCache;
        mForceCacheTTL = forceCacheTTL;
    }

    /**
     * A successful response whose status may be stored, when neither the request's strategy nor
     * the response itself forbids storing it.
     */
    public static boolean isCacheable(NetworkResponse response, CacheStrategy strategy) {
        if (response == null) {
            return false;
        }
        switch (response.getCode()) {
            case 200:
            case 203:
            case 204:
            case 300:
            case 301:
            case 308:
            case 404:
            case 405:
            case 410:
            case 414:
            case 501:
                break;
            default:
                return false;
        }
        if (strategy != null && strategy.noStore()) {
            return false;
        }
        return !parse(response.headers).noStore();
    }

    /**
     * Reads the Cache-Control (and Pragma: no-cache) directives of the given headers; names are
     * matched without regard to case.
     */
    public static CacheStrategy parse(Map<String, String> headers) {
        boolean noCache = false;
        boolean noStore = false;
        int maxAgeSeconds = -1;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                String name = header.getKey();
                String value = header.getValue();
                if (name == null || value == null) {
                    continue;
                }
                if ("Pragma".equalsIgnoreCase(name)) {
                    if (value.toLowerCase().contains("no-cache")) {
                        noCache = true;
                    }
                } else if ("Cache-Control".equalsIgnoreCase(name)) {
                    for (String directive : value.split(",")) {
                        String d = directive.trim().toLowerCase();
                        if (d.equals("no-cache")) {
                            noCache = true;
                        } else if (d.equals("no-store")) {
                            noStore = true;
                        } else if (d.startsWith("max-age=")) {
                            maxAgeSeconds = parseSeconds(d.substring("max-age=".length()));
                        }
                    }
                }
            }
        }
        return new CacheStrategy(noCache, noStore, maxAgeSeconds, false, 0);
    }

    private static int parseSeconds(String value) {
        String v = value.trim();
        if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
            v = v.substring(1, v.length() - 1);
        }
        try {
            long seconds = Long.parseLong(v);
            if (seconds > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
            return seconds < 0 ? 0 : (int) seconds;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean noCache() {
        return mNoCache;
    }

    public boolean noStore() {
        return mNoStore;
    }

    /**
     * -1 when no max-age is given.
     */
    public int maxAgeSeconds() {
        return mMaxAgeSeconds;
    }

    public boolean isForceCache() {
        return mForceCache;
    }

    /**
     * How long a forced cache entry lives.
     */
    public int getForceCacheTTL() {
        return mForceCacheTTL;
    }
}
