/*
 * Tracks one call's hold on an Http3RealConnection: it finds or opens a connection, creates the
 * codec on it, and gives it up when the stream ends or fails, or when the call is released. It
 * keeps its own route, connection and codec fields beside those of the parent StreamAllocation,
 * and guards them with the Http3ConnectionPool's lock. newStream calls findConnection, which
 * reuses this allocation's connection, then a pooled one, and otherwise connects a new one. The
 * finish, failure, noNewStreams and release paths all call deallocate, which detaches once no
 * codec is active and either the allocation is released or the connection takes no new streams.
 */
package okhttp3.internal.http3;

import app.core.support.QuicConfig;
import app.core.TrackLogger;

import java.io.IOException;
import java.lang.ref.Reference;
import java.net.Socket;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Route;
import okhttp3.internal.Internal;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteDatabase;
import okhttp3.internal.connection.RouteSelector;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.HttpCodec;

public class Http3StreamAllocation extends StreamAllocation {

  public static final String TAG = "TapHttp";
  private final Http3ConnectionPool connectionPool;
  public final Address address;
  public final Call call;
  public final EventListener eventListener;
  private final RouteSelector routeSelector;

  private Route route;
  private RouteSelector.Selection routeSelection;
  private Http3RealConnection connection;
  private HttpCodec codec;
  private volatile boolean released;
  private volatile boolean canceled;

  private final TrackLogger logger;

  public Http3StreamAllocation(TrackLogger logger,
      Http3ConnectionPool connectionPool, ConnectionPool _connectionPool,
      Address address, Call call, EventListener eventListener, Object callStackTrace) {
    super(_connectionPool, address, call, eventListener, callStackTrace);
    this.connectionPool = connectionPool;
    this.address = address;
    this.call = call;
    this.eventListener = eventListener;
    this.routeSelector =
        new RouteSelector(address, routeDatabase(), call, eventListener);
    this.logger = logger;
  }

  /**
   * Callers in this class hold the pool lock. The released and noNewStreams flags are only set
   * here, never cleared. Example: streamFinished clears codec. If release() already ran, the
   * reference is dropped, and if that empties the connection's allocations the pool is told the
   * connection is idle.
   */
  private void deallocate(boolean noNewStreams, boolean released,
      boolean streamFinished) {
    if (streamFinished) {
      codec = null;
    }
    if (released) {
      this.released = true;
    }
    if (connection != null) {
      if (noNewStreams) {
        connection.noNewStreams = true;
      }
      if (codec == null &&
          (this.released || connection.noNewStreams)) {
        release(connection);
        if (connection.allocations.isEmpty()) {
          connectionPool.connectionBecameIdle(connection);
        }
        connection = null;
      }
    }
  }

  /**
   * Checks state under the pool lock, then tries the current connection, then the pool. The route
   * lookup and the connect run outside the lock, and canceled is checked again before the new
   * connection is built.
   */
  private Http3RealConnection findConnection(QuicConfig quic,
      int connectTimeout, int readTimeout, int writeTimeout, int pingIntervalMillis) throws IOException {
    boolean foundPooledConnection = false;
    Http3RealConnection pooledConnection = null;
    Route selectedRoute = null;

    synchronized (connectionPool) {
      if (released) {
        throw new IllegalStateException("released");
      }
      if (codec != null) {
        throw new IllegalStateException("codec != null");
      }
      if (canceled) {
        throw new IOException("Canceled");
      }
      // Drops a connection that is unhealthy or barred from new streams, so the steps below do not
      // reuse it.
      releaseIfNoNewStreams();
      if (connection != null) {
        pooledConnection = connection;
        logger.log(TAG, "[Http3StreamAllocation] [findConnection] connection is already-allocated", null);
      }
      if (pooledConnection == null) {
        // The return value is ignored. A match shows up because acquire sets this.connection.
        connectionPool.get(address, this, route);
        if (connection != null) {
          foundPooledConnection = true;
          pooledConnection = connection;
        } else {
          selectedRoute = route;
        }
      }
    }

    if (foundPooledConnection) {
      logger.log(TAG, "[Http3StreamAllocation] [findConnection] connection is pooled", null);
      eventListener.connectionAcquired(call, pooledConnection);
    }
    if (pooledConnection != null) {
      route = connection.route();
      return pooledConnection;
    }

    // A route carried over from an earlier attempt is retried directly. Otherwise a new Selection
    // is fetched only when the current one is null or exhausted.
    if (selectedRoute == null && (routeSelection == null || !routeSelection.hasNext())) {
      routeSelection = routeSelector.next();
    }

    Http3RealConnection newConnection = null;
    synchronized (connectionPool) {
      if (canceled) {
        throw new IOException("Canceled");
      }

      if (selectedRoute == null) {
        selectedRoute = routeSelection.next();
      }
      route = selectedRoute;
      newConnection = new Http3RealConnection(connectionPool, logger, selectedRoute, quic);
      // The allocation joins the connection before connecting, so cancel() can reach the
      // connection while the handshake is in progress.
      acquire(newConnection, false);
    }

    logger.log(TAG, "[Http3StreamAllocation] [findConnection] start to connect", null);
    newConnection.connect(connectTimeout, readTimeout, writeTimeout, pingIntervalMillis, false, call,
        eventListener);

    // Marks the route as working in the pool's shared RouteDatabase, which clears any earlier
    // failure recorded for it.
    routeDatabase().connected(newConnection.route());
    synchronized (connectionPool) {
      connectionPool.put(newConnection);
    }
    eventListener.connectionAcquired(call, newConnection);
    return newConnection;
  }

  /**
   * Removes this allocation's reference from the connection. If no reference is found, the
   * bookkeeping is out of step, so it throws.
   */
  private void release(RealConnection connection) {
    for (int i = 0, size = connection.allocations.size(); i < size; i++) {
      Reference<StreamAllocation> reference = connection.allocations.get(i);
      if (reference.get() == this) {
        connection.allocations.remove(i);
        return;
      }
    }
    throw new IllegalStateException();
  }

  private void releaseIfNoNewStreams() {
    RealConnection allocatedConnection = connection;
    if (allocatedConnection != null && (allocatedConnection.noNewStreams ||
        !allocatedConnection.isHealthy(false))) {
      logger.log(TAG, "Http3StreamAllocation release because noNewStreams", null);
      deallocate(true, false, true);
    }
  }

  private RouteDatabase routeDatabase() {
    return connectionPool.routeDatabase;
  }

  @Override
  public Socket releaseAndAcquire(RealConnection connection) {
    return null;
  }

  @Override
  public void acquire(RealConnection connection, boolean reportedAcquired) {
    // Each allocation holds at most one connection. The cast assumes that only Http3RealConnection
    // instances are passed in.
    if (this.connection != null) throw new IllegalStateException();

    this.connection = (Http3RealConnection) connection;
    this.connection.allocations.add(
        new StreamAllocationReference(this, this.callStackTrace));
  }

  @Override
  public synchronized RealConnection connection() {
    return connection;
  }

  @Override
  public boolean hasMoreRoutes() {
    return route != null || (routeSelection != null && routeSelection.hasNext()) ||
        routeSelector.hasNext();
  }

  @Override
  public HttpCodec newStream(OkHttpClient client, Interceptor.Chain chain, boolean doExtensiveHealthChecks) {
    logger.log(TAG, "[Http3StreamAllocation] [newStream]", null);

    QuicConfig quic = chain.request().quicConfig();
    if (quic == null) {
      throw new QuicException("QUIC is not enabled");
    }

    try {
      int connectTimeout = chain.connectTimeoutMillis();
      int readTimeout = chain.readTimeoutMillis();
      int writeTimeout = chain.writeTimeoutMillis();
      int pingIntervalMillis = client.pingIntervalMillis();

      Http3RealConnection resultConnection = findConnection(quic, connectTimeout, readTimeout, writeTimeout, pingIntervalMillis);
      HttpCodec newCodec = resultConnection.newCodec(client, chain, this);
      synchronized (connectionPool) {
        codec = newCodec;
        return codec;
      }
    } catch (IOException e) {
      // Checked IOExceptions from connecting are wrapped, so callers see a QuicException instead.
      throw new QuicException(e);
    }
  }

  @Override
  public HttpCodec codec() {
    return codec;
  }

  @Override
  public void noNewStreams() {
    logger.log(TAG, "Http3StreamAllocation noNewStreams", null);
    synchronized (connectionPool) {
      deallocate(true, false, false);
    }
  }

  public void streamException(Exception e) {
    logger.log(TAG, "[Http3StreamAllocation][streamException] " + e.getMessage(), null);
    synchronized (connectionPool) {
      // An error on an attached connection also bars it from new streams. With no connection, only
      // the codec is cleared.
      boolean noNewStreams = connection != null;
      deallocate(noNewStreams, false, true);
    }
  }


  @Override
  public void streamFinished(boolean callEnd, HttpCodec codec, long bytesRead, IOException e) {
    logger.log(TAG, "Http3StreamAllocation streamFinished", null);
    eventListener.responseBodyEnd(call, bytesRead);
    boolean released;
    synchronized (connectionPool) {
      // Rejects a report for any codec other than the one this allocation created.
      if (codec == null || codec != this.codec) {
        throw new IllegalStateException("expected " + this.codec + " but was " + codec);
      }
      deallocate(callEnd, false, true);
      released = this.released;
    }
    // callEnd fires here only if the allocation was already released. Otherwise release() reports
    // it when it detaches the connection.
    if (e != null) {
      e = Internal.instance.timeoutExit(call, e);
      eventListener.callFailed(call, e);
    } else if (released) {
      Internal.instance.timeoutExit(call, null);
      eventListener.callEnd(call);
    }
  }

  @Override
  public void streamFailed(IOException e) {
    streamException(e);
  }

  @Override
  public void release() {
    Http3RealConnection releasedConnection = null;
    synchronized (connectionPool) {
      releasedConnection = connection;
      deallocate(false, true, false);
      // callEnd is reported only when this release actually detached the connection. While a codec
      // is still active the connection stays attached and nothing is reported.
      if (connection != null) {
        releasedConnection = null;
      }
    }
    if (releasedConnection != null) {
      Internal.instance.timeoutExit(call, null);
      eventListener.callEnd(call);
    }
  }

  @Override
  public void cancel() {
    HttpCodec codecToCancel;
    RealConnection connectionToCancel;
    // Only the flag is set under the lock. The codec or connection is cancelled outside it, and
    // the codec is preferred, so when one exists only this stream is closed.
    synchronized (connectionPool) {
      codecToCancel = codec;
      connectionToCancel = connection;
      canceled = true;
    }
    if (codecToCancel != null) {
      codecToCancel.cancel();
    } else if (connectionToCancel != null) {
      connectionToCancel.cancel();
    }
  }

  @Override
  public Route route() {
    return route;
  }
}
