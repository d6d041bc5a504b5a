/*
 * Applies a mapping function to each value of a source Observable and emits the results to the
 * subscriber. call wraps the child in a MapSubscriber and adds it to the child, so unsubscribing
 * the child also unsubscribes the wrapper. It then subscribes the wrapper to the source without
 * the safe wrapper. Backpressure requests pass straight through, because the source's producer is
 * handed on to the child.
 */
package app.core;

import rx.Observable;
import rx.Producer;
import rx.exceptions.OnErrorThrowable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.plugins.RxJavaHooks;
import rx.functions.Func1;

/**
 * 从中Observable取值，并将结果作为Observable另一个值发射其自身。
 */
public final class MapOperator<T, R> implements Observable.OnSubscribe<R> {
  public final Observable<T> source;
  public final Func1<? super T, ? extends R> mapper;

  public MapOperator(Observable<T> source, Func1<? super T, ? extends R> mapper) {
    this.source = source;
    this.mapper = mapper;
  }

  @Override
  public void call(final Subscriber<? super R> child) {
    MapSubscriber<T, R> parent = new MapSubscriber<T, R>(child, mapper);
    child.add(parent);
    source.unsafeSubscribe(parent);
  }

  public static final class MapSubscriber<T, R> extends Subscriber<T> {
    public final Subscriber<? super R> downstream;
    public final Func1<? super T, ? extends R> mapFunction;
    public boolean done;

    public MapSubscriber(Subscriber<? super R> downstream, Func1<? super T, ? extends R> mapFunction) {
      this.downstream = downstream;
      this.mapFunction = mapFunction;
    }

    @Override
    public void setProducer(Producer p) {
      downstream.setProducer(p);
    }

    @Override
    public void onCompleted() {
      if (done) {
        return;
      }
      downstream.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
      // Once an error has already reached downstream, later errors go to the global RxJavaHooks
      // handler instead.
      if (done) {
        RxJavaHooks.onError(e);
        return;
      }
      done = true;
      downstream.onError(e);
    }

    @Override
    public void onNext(T t) {
      R result;
      try {
        result = mapFunction.call(t);
      } catch (Throwable ex) {
        // Fatal errors are rethrown at once. Any other error cancels the upstream and is reported
        // with the failing value attached as the last cause.
        Exceptions.throwIfFatal(ex);
        unsubscribe();
        onError(OnErrorThrowable.addValueAsLastCause(ex, t));
        return;
      }

      downstream.onNext(result);
    }
  }
}
