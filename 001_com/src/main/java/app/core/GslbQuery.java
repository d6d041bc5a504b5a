package app.core;

import com.heytap.cdo.gslb.domain.dto.v2.DnsResult;
import com.heytap.cdo.gslb.domain.dto.v2.UseHistory;

import java.util.List;

/**
 * The HTTP DNS server's (GSLB) query of HttpDnsManager3: a normal, failure or forced update, with the use histories,
 * answered with the server's DnsResult. The query's form (its parameters and type codes) is not in the tree, nor is
 * its server's host (HttpDnsConfig2 names a placeholder), so no query is sent: the callback hears a null result, the
 * manager's failed query.
 */
public final class GslbQuery {
    /** The update types; the server's codes for them are not in the tree (chosen here). */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FAIL = 1;
    public static final int TYPE_FORCE = 2;

    public interface Callback {
        void onDnsResult(DnsResult dnsResult);
    }

    private GslbQuery() {
    }

    public static void query(int type, List<UseHistory> histories, Callback callback) {
        // The GSLB query's form and host are not in the tree.
        callback.onDnsResult(null);
    }
}
