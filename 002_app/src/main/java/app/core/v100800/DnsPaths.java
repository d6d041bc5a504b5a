/*
 * Groups three request path strings under a singleton whose private constructor leaves INSTANCE as
 * the only instance.
 */
package app.core.v100800;

public final class DnsPaths {
    public static final DnsPaths INSTANCE = new DnsPaths();
    public static final String DN_LIST_PATH = "/getDNList";
    public static final String HTTP_DNS_SERVER_PATH = "/getHttpDnsServerList";
    public static final String DNS_V2_PATH = "/v2/d";

    private DnsPaths() {
    }
}
