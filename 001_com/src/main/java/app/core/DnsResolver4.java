package app.core;

/**
 * The GSLB commands HttpDnsManager3.performGslbCmd2 handles: 0 lifts the ban, 1 lifts it and refreshes, 2 bans the
 * HTTP DNS, 3 lifts it and drops the cache.
 */
public final class DnsResolver4 {
    public static final int[] SUPPORTED_CMDS = {0, 1, 2, 3};

    private static final DnsResolver4 INSTANCE = new DnsResolver4();

    private DnsResolver4() {
    }

    public static DnsResolver4 getInstance() {
        return INSTANCE;
    }

    /**
     * The ols value the HTTP DNS server answers for a domain (the "ols" header of HttpDnsRoute and HttpDnsInterceptor). That answer and where it is
     * kept are not in the tree, so there is none: the route falls back to the IP info's idc.
     */
    public String getOls(String domain) {
        return null;
    }
}
