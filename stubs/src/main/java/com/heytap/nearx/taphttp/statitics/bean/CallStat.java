// Stand-in for com.heytap.nearx.taphttp.statitics.bean.CallStat, the per-call timing bean of the vendor fork of
// okhttp (no registry serves the fork; stock okhttp 3.12.13 records none, so none is ever made): called members only.
package com.heytap.nearx.taphttp.statitics.bean;

public class CallStat {
    public long dnsStart;
    public long dnsEnd;
    public long socketStart;
    public long socketEnd;
    public long requestHeadersStart;
    public long tlsStart;
    public long tlsEnd;

    public long socketDuration() {
        return socketEnd - socketStart;
    }

    public long tlsDuration() {
        return tlsEnd - tlsStart;
    }
}
