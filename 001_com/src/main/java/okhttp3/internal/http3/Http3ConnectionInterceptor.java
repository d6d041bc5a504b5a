/*
 * Decides for each call whether to send it over QUIC. If so, it sets up the HTTP/3 stream and
 * connection before handing on to the rest of the chain. Calls with no QuicConfig, no HeyCenter or
 * Http3ConnectionPool, or with preload enabled pass through unchanged. Otherwise a new
 * Http3StreamAllocation is built from the existing StreamAllocation's address, call and listener.
 * The chain then proceeds with that allocation's codec and connection.
 */
package okhttp3.internal.http3;

import app.core.CallStatProvider;
import app.core.support.QuicConfig;
import app.core.QuicRequestTracker;

import com.heytap.nearx.taphttp.core.HeyCenter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http.RealInterceptorChain;

public class Http3ConnectionInterceptor implements Interceptor {
  private final OkHttpClient client;

  public Http3ConnectionInterceptor(OkHttpClient client) {
    this.client = client;
  }

  @Override public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    QuicConfig quic = request.quicConfig();
    HeyCenter heyCenter = client.heyCenter;
    if (quic == null || heyCenter == null
            || heyCenter.getComponent(Http3ConnectionPool.class) == null
            || QuicRequestTracker.INSTANCE.isPreloadEnabled(request)) {
        return chain.proceed(request);
    }

    RealInterceptorChain realChain = (RealInterceptorChain) chain;
    StreamAllocation streamAllocation = realChain.streamAllocation();
    // The protocol and stream events are recorded before any connection attempt, so they are
    // reported even when the call later falls back to the plain chain.
    CallStatProvider.recordProtocol(realChain.call(), "QUIC");
    realChain.eventListener().newSteam(realChain.call());
    Http3StreamAllocation http3StreamAllocation = new Http3StreamAllocation(
            client.heyCenter.getLogger(),
                        client.heyCenter.getComponent(Http3ConnectionPool.class),
                        client.connectionPool(), streamAllocation.address,
            streamAllocation.call, streamAllocation.eventListener, streamAllocation.callStackTrace);

    HttpCodec codec = http3StreamAllocation.newStream(client, chain, false);
    RealConnection connection = http3StreamAllocation.connection();
    // With no codec or connection, the request goes down the chain as if QUIC had not been chosen.
    if (codec == null || connection == null) {
      return chain.proceed(chain.request());
    }
    streamAllocation.setHttp3StreamAllocation(http3StreamAllocation);

    return realChain.proceed(request, http3StreamAllocation, codec, connection);
  }
}
