package com.nearme.instant.game.common.executors;

import java.util.concurrent.ExecutionException;

/**
 * Hands a java.util.concurrent.Future on as this package's Future.
 */
class FutureImpl<V> implements Future<V> {

  private final java.util.concurrent.Future<V> mFuture;

  FutureImpl(java.util.concurrent.Future<V> future) {
    mFuture = future;
  }

  @Override
  public V get() throws ExecutionException, InterruptedException {
    return mFuture.get();
  }

  @Override
  public boolean isCancelled() {
    return mFuture.isCancelled();
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return mFuture.cancel(mayInterruptIfRunning);
  }
}
