/*
 * Result of a DNS request, carrying a code, a message, an entry list and a payload. It also links
 * to separate DNS and IP results, either of which may be set to the result itself.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.List;

public final class NetResult {
    public final List list;
    public final DnsRequest type;
    public NetResult dnsResult;
    public final Object payload;
    public final int code;
    public NetResult ipResult;
    public final String message;

    public final List getList() {
        // Never returns null: a missing list is replaced by a fresh empty ArrayList, and anything
        // added to that list is not kept on this result.
        return this.list == null ? new ArrayList() : this.list;
    }

    /**
     * The builder starts from the same request and values. list and payload are assigned by
     * reference, so the builder shares them with this result.
     */
    public final NetResultBuilder copy() {
        NetResultBuilder builder = new NetResultBuilder(type);
        builder.dnsResult = this.dnsResult;
        builder.ipResult = this.ipResult;
        builder.list = this.list;
        builder.code = this.code;
        builder.message = this.message;
        builder.payload = this.payload;
        return builder;
    }

    @Override
    public final String toString() {
        // A self-link prints as "self", so a result that is its own DNS or IP result does not
        // recurse endlessly in toString.
        return "{ code:" + this.code + ", message: " + this.message + ",  list: <" + this.list + ">,dnsResult: " + (Intrinsics.areEqual(this.dnsResult, this) ? "self" : this.dnsResult) + ", ipResult: " + (Intrinsics.areEqual(this.ipResult, this) ? "self" : this.ipResult) + " }";
    }

    public NetResult(DnsRequest dnsRequest, NetResult dnsResult, NetResult ipResult, List list2, int i, String str, Object obj, int selfMode) {
        this.type = dnsRequest;
        this.dnsResult = dnsResult;
        this.ipResult = ipResult;
        this.list = list2;
        this.code = i;
        this.message = str;
        this.payload = obj;
        // selfMode 1 makes this result its own DNS result, 3 its own IP result
        if (selfMode == 1) {
            this.dnsResult = this;
        } else if (selfMode == 3) {
            this.ipResult = this;
        }
    }

    static {
        new UtilityHolder8(0);
    }
}
