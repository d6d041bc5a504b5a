/*
 * Keeps open Http3RealConnection objects in one deque so later allocations for a matching address
 * and route can reuse them. Every change to the deque happens under the pool's monitor, which
 * Http3StreamAllocation also locks around its own state changes. Http3StreamAllocation adds a
 * connection after connecting it. A connection is removed when it goes idle with new streams
 * barred, when no idle connections are kept, or when it is freed.
 */
package okhttp3.internal.http3;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.Address;
import okhttp3.Route;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteDatabase;

public class Http3ConnectionPool {

  private static final Executor executor =
      new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
          new SynchronousQueue<Runnable>(), Util.threadFactory("Http3ConnectionPool", true));

  final RouteDatabase routeDatabase = new RouteDatabase();
  private final Deque<Http3RealConnection> connections = new ArrayDeque<>();

  private final int maxIdleConnections;

  public Http3ConnectionPool() {
    this(5, 5L, TimeUnit.MINUTES);
  }

  public Http3ConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
    this.maxIdleConnections = maxIdleConnections;

    if (keepAliveDuration <= 0) {
      throw new IllegalArgumentException("keepAliveDuration <= 0: " + keepAliveDuration);
    }
  }

  public synchronized void put(Http3RealConnection connection) {
    connections.add(connection);
  }

  @Nullable
  public synchronized Http3RealConnection get(Address address, Http3StreamAllocation allocation, Route route) {
    for (Http3RealConnection connection : connections) {
      if (connection.isEligible(address, route)) {
        // Attaching the allocation sets its connection field, and findConnection reads that field
        // after this call instead of the return value.
        allocation.acquire(connection, true);
        return connection;
      }
    }
    return null;
  }

  public void evict(Address address) {
  }

  public void evictByHost(String host) {
  }

  public synchronized void connectionBecameIdle(RealConnection connection) {
    if (connection == null) {
      return;
    }

    boolean noNewStreams = connection.noNewStreams;
    // A maxIdleConnections of zero means a connection leaves the pool as soon as it goes idle.
    if (noNewStreams || maxIdleConnections == 0) {
      connections.remove(connection);
    }
  }

  public synchronized void connectionFree(RealConnection connection) {
    connections.remove(connection);
  }
}
