// Stand-in for okhttp3.internal.http3.Http3RealConnection, the QUIC connection of the vendor fork of okhttp
// (no registry serves the fork; the build uses stock okhttp 3.12.13, which opens no HTTP/3 connection, so
// none is ever made): called members only. A connection that is one reports its measured round trip.
package okhttp3.internal.http3;

import okhttp3.Connection;

public abstract class Http3RealConnection implements Connection {
    public abstract long rttCost();
}
