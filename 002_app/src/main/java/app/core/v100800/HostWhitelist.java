/*
 * Public static switch plus a list of URL path strings, filled once when the class is initialized.
 * Both are mutable and reachable from any code in the process. Entries are exact strings, so "/dl"
 * and "/dl/v2" are separate entries.
 */
package app.core.v100800;

import java.util.ArrayList;

public final class HostWhitelist {
    public static boolean enabled = true;
    public static final ArrayList PATH_WHITELIST = new ArrayList();

    static {
        PATH_WHITELIST.add("/predown");
        PATH_WHITELIST.add("/dl");
        PATH_WHITELIST.add("/dl/v2");
        PATH_WHITELIST.add("/dl/x");
        PATH_WHITELIST.add("/dl/v3");
        PATH_WHITELIST.add("/dl/x3");
        PATH_WHITELIST.add("/support");
        PATH_WHITELIST.add("/boot");
        PATH_WHITELIST.add("/dl/rdt");
        PATH_WHITELIST.add("/bootreg/dat");
        PATH_WHITELIST.add("/dl/cloud");
        PATH_WHITELIST.add("/cta");
        PATH_WHITELIST.add("/book/sql");
        PATH_WHITELIST.add("/book/sql2");
        PATH_WHITELIST.add("/dkt/get");
        PATH_WHITELIST.add("/order/ib");
        PATH_WHITELIST.add("/query/bgbiz");
    }
}
