/*
 * An RxJava 1 source that runs the callable on subscribe and emits its single result once
 * requested, or routes any thrown error to the subscriber.
 */
package app.core;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.internal.producers.SingleDelayedProducer;
import rx.Subscriber;
import rx.exceptions.Exceptions;

public final class FromCallable<T> implements Observable.OnSubscribe<T> {

  public final Callable<? extends T> callable;
  
  public FromCallable(Callable<? extends T> callable) {
      this.callable = callable;
  }

  @Override
  public void call(Subscriber<? super T> child) {
      SingleDelayedProducer<T> producer = new SingleDelayedProducer<T>(child);
      // The producer is set before the callable runs, so the value waits until the subscriber
      // requests it.
      child.setProducer(producer);
      try {
          T value = callable.call();
          
          producer.setValue(value);
      } catch (Throwable e) {
          Exceptions.throwOrReport(e, child);
      }
  }
}
