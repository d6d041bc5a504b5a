/*
 * Outcome of one HttpClient.p request. The first constructor describes a success with a body and
 * cost time. The second describes a failure with an error code, HTTP status and message, and
 * leaves the other fields null or zero.
 */
package com.android.gdt.qone.netcallback;

public final class NetResult {
    public String body;
    public final long costMillis;
    public String errorCode;
    public String errorMessage;
    public final int responseCode;
    public final boolean success;

    public NetResult(boolean z, String str, long j) {
        this.responseCode = 0;
        this.success = z;
        this.body = str;
        this.costMillis = j;
    }

    public NetResult(boolean z, String str, int i, String str2) {
        this.costMillis = 0;
        this.success = z;
        this.errorCode = str;
        this.responseCode = i;
        this.errorMessage = str2;
    }
}
