/*
 * Runs one request and response exchange over a pooled connection, through an ExchangeFinder, a
 * codec factory, a ResponseCallback, a pool and an ExchangeStream. readResponseHeaders and
 * getConnection go through the stream. Any IOException passes through trackFailure, which records
 * it in the pool and updates the connection's counters while holding the lock of the connection's
 * pool. finishExchange tracks the failure first. It then hands both flags and the exception to the
 * finder's messageDone and returns that result.
 */
package app.core.v100800;

import java.io.IOException;

import okhttp3.internal.http2.ConnectionShutdownException;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public final class HttpExchange {
    public final Object connectionPool;
    public final Object eventListener;
    public final Object exchangeStream;
    public boolean noMoreExchanges;
    public final Object request;
    public final Object response;

    public HttpExchange(String stream, String call, String finder, String exchange, String httpCode, boolean listener) {
        this.request = stream;
        this.response = call;
        this.noMoreExchanges = listener;
        this.eventListener = finder;
        this.connectionPool = exchange;
        this.exchangeStream = httpCode;
    }

    /**
     * Field names do not follow the stored types: request holds the ExchangeFinder, response the
     * ExchangeCodecFactory, eventListener the ResponseCallback, connectionPool the ConnectionPool2
     * and exchangeStream the ExchangeStream; the methods cast them back to these types.
     */
    public HttpExchange(ExchangeFinder call, ExchangeCodecFactory finder, ResponseCallback exchange, ConnectionPool2 stream, ExchangeStream httpCodec) {
        this.request = call;
        this.response = finder;
        this.eventListener = exchange;
        this.connectionPool = stream;
        this.exchangeStream = httpCodec;
    }

    public final RealConnection2 getConnection() {
        return ((ExchangeStream) this.exchangeStream).getConnection();
    }

    public final IOException finishExchange(boolean success, boolean stream, IOException e) {
        // The failure is recorded on the connection before the finder learns of it, so messageDone
        // sees the updated counters.
        if (e != null) {
            trackFailure(e);
        }
        Object obj = this.eventListener;
        if (stream) {
            if (e != null) {
                ((ResponseCallback) obj).getClass();
            } else {
                ((ResponseCallback) obj).getClass();
            }
        }
        if (success) {
            if (e != null) {
                ((ResponseCallback) obj).getClass();
            } else {
                ((ResponseCallback) obj).getClass();
            }
        }
        return ((ExchangeFinder) this.request).messageDone(this, stream, success, e);
    }

    public final ResponseHeaders readResponseHeaders(boolean readResponseHeaders) throws IOException {
        try {
            ResponseHeaders responseHeaders = ((ExchangeStream) this.exchangeStream).readResponseHeaders(readResponseHeaders);
            // A null header result is returned unchanged; otherwise it is tied to this exchange.
            if (responseHeaders != null) {
                NetworkRegistry.instance.getClass();
                responseHeaders.exchange = this;
            }
            return responseHeaders;
        } catch (IOException e) {
            ((ResponseCallback) this.eventListener).getClass();
            // Failures while reading headers are tracked, then rethrown unchanged.
            trackFailure(e);
            throw e;
        }
    }

    public final void trackFailure(IOException e) {
        ((ConnectionPool2) this.connectionPool).recordFailure();
        RealConnection2 connection = ((ExchangeStream) this.exchangeStream).getConnection();
        // All counter changes happen while holding the monitor of the connection's pool.
        synchronized (connection.connectionPool) {
            if (e instanceof StreamResetException) {
                ErrorCode errorCode = ((StreamResetException) e).errorCode;
                if (errorCode == ErrorCode.REFUSED_STREAM) {
                    // A single refused stream is retried before the connection is given up
                    connection.refusedStreamCount++;
                    // Example: the first refused stream raises refusedStreamCount to 1 and changes
                    // nothing else. The second raises it to 2, sets noNewExchanges and adds one
                    // route failure.
                    if (connection.refusedStreamCount > 1) {
                        connection.noNewExchanges = true;
                        connection.routeFailureCount++;
                    }
                } else if (errorCode != ErrorCode.CANCEL) {
                    // Reached for every reset code other than REFUSED_STREAM and CANCEL; a CANCEL
                    // reset leaves the connection untouched.
                    connection.noNewExchanges = true;
                    connection.routeFailureCount++;
                }
            } else if (connection.http2Connection == null || (e instanceof ConnectionShutdownException)) {
                // Reached when the connection has no HTTP/2 connection, or when the error is
                // ConnectionShutdownException. Any other non-reset error on an HTTP/2 connection
                // changes nothing here.
                connection.noNewExchanges = true;
                // The route is blamed only when successCount is zero.
                if (connection.successCount == 0) {
                    // A null exception skips connectFailed, but routeFailureCount still rises.
                    if (e != null) {
                        connection.connectionPool.connectFailed(connection.route, e);
                    }
                    connection.routeFailureCount++;
                }
            }
        }
    }
}
