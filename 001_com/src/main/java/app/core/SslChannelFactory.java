/*
 * Builds the server side of TLS websocket connections. For each accepted socket it makes an
 * SSLEngine from the given context, limits it to the given protocols and cipher suites, and puts
 * it in server mode. It then wraps the socket, engine, executor and selection key in an
 * SSLSocketChannel2.
 */
package app.core;

import java.io.IOException;
import java.nio.channels.ByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import org.java_websocket.SSLSocketChannel2;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;

public class SslChannelFactory extends DefaultSSLWebSocketServerFactory {
    public final String[] protocols;
    public final String[] cipherSuites; // may be null

    public SslChannelFactory(SSLContext context, String[] protocols, String[] cipherSuites) {
        // Without an executor from the caller, each factory gets its own single-thread scheduled
        // executor.
        this(context, Executors.newSingleThreadScheduledExecutor(), protocols, cipherSuites);
    }

    public SslChannelFactory(SSLContext context, ExecutorService executor, String[] protocols, String[] cipherSuites) {
        super(context, executor);
        this.protocols = protocols;
        this.cipherSuites = cipherSuites;
    }

    @Override
    public ByteChannel wrapChannel(SocketChannel channel, SelectionKey key) throws IOException {
        SSLEngine engine = this.sslcontext.createSSLEngine();
        // A null array leaves the engine's default protocols or suites in place.
        if (protocols != null) {
            engine.setEnabledProtocols(protocols);
        }
        if (cipherSuites != null) {
            engine.setEnabledCipherSuites(cipherSuites);
        }
        // Server mode, because this side accepts the connection and answers the handshake.
        engine.setUseClientMode(false);
        return new SSLSocketChannel2(channel, engine, exec, key);
    }
}
