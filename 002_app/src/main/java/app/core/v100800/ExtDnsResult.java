/*
 * Holds a result made of a return code, message, version, list and three filter flags, and
 * compares results by value. equals and hashCode use the same seven fields, so equal results hash
 * alike, and toString prints each field.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.List;

public final class ExtDnsResult {
    public int ret;
    public String msg;
    public int version;
    /**
     * The reference is final, but the list itself stays mutable, and its contents take part in
     * equals and hashCode.
     */
    public final List list;
    public boolean whiteFilter;
    public boolean blackFilter;
    public boolean ecFilter;
    /**
     * Gets the same defaults as the int constructor.
     */
    public ExtDnsResult() {
        this(0);
    }
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ExtDnsResult) {
            final ExtDnsResult extDnsResult = (ExtDnsResult)o;
            if (this.ret == extDnsResult.ret && Intrinsics.areEqual(this.msg, extDnsResult.msg) && this.version == extDnsResult.version && Intrinsics.areEqual(this.list, extDnsResult.list) && this.whiteFilter == extDnsResult.whiteFilter && this.blackFilter == extDnsResult.blackFilter && this.ecFilter == extDnsResult.ecFilter) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final int hashCode() {
        // Folds the fields in declaration order as h * 31 + field, counting a null msg or list as
        // 0 and each flag as 0 or 1. A new ExtDnsResult() gives -887473890, because ret is -1 and
        // an empty list hashes to 1.
        final int ret = this.ret;
        final String msg = this.msg;
        int hashCode = 0;
        int hashCode2;
        if (msg != null) {
            hashCode2 = msg.hashCode();
        }
        else {
            hashCode2 = 0;
        }
        final int version = this.version;
        final List list = this.list;
        if (list != null) {
            hashCode = list.hashCode();
        }
        int whiteFilter;
        if ((whiteFilter = (this.whiteFilter ? 1 : 0)) != 0) {
            whiteFilter = 1;
        }
        int n = (whiteFilter + (hashCode + ((hashCode2 + ret * 31) * 31 + version) * 31) * 31) * 31;
        int blackFilter;
        if ((blackFilter = (this.blackFilter ? 1 : 0)) != 0) {
            blackFilter = 1;
        }
        final int ecFilter = this.ecFilter ? 1 : 0;
        return (n + blackFilter) * 31 + ecFilter;
    }
    @Override
    public final String toString() {
        // Prints whiteFilter and blackFilter under the shorter labels white and black.
        return "ExtDnsResult(ret=" + this.ret + ", msg=" + this.msg + ", version=" + this.version + ", list=" + this.list + ", white=" + this.whiteFilter + ", black=" + this.blackFilter + ", ecFilter=" + this.ecFilter + ")";
    }
    /**
     * The int argument is ignored; every instance starts with ret -1, no message, version 0, a new
     * empty list and all flags false.
     */
    public ExtDnsResult(int i) {
        ArrayList list = new ArrayList<>();
        this.ret = -1;
        this.msg = null;
        this.version = 0;
        this.list = list;
        this.whiteFilter = false;
        this.blackFilter = false;
        this.ecFilter = false;
    }
}
