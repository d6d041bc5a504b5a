package app.core;

/**
 * The GSLB commands HttpDnsManager3.performGslbCmd2 handles: 0 lifts the ban, 1 lifts it and refreshes, 2 bans the
 * HTTP DNS, 3 lifts it and drops the cache.
 */
public final class DnsResolver4 {
    public static final int[] SUPPORTED_CMDS = {0, 1, 2, 3};

    private DnsResolver4() {
    }
}
