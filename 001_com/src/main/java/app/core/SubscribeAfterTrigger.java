/*
 * Delays subscribing to source until the Observable from trigger emits its first item or
 * completes. take(1) turns the first item into completion, and the items themselves are ignored.
 * Completion, including that of an empty trigger, subscribes the subscriber to source, while a
 * trigger error goes straight to the subscriber.
 */
package app.core;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.observers.Subscribers;
import rx.functions.Func0;

public final class SubscribeAfterTrigger<T, U> implements Observable.OnSubscribe<T> {
   public final Observable<? extends T> source;
   public final Func0<? extends Observable<U>> trigger;

   public SubscribeAfterTrigger(Observable<? extends T> source, Func0<? extends Observable<U>> trigger) {
      this.source = source;
      this.trigger = trigger;
   }

   @Override
   public void call(final Subscriber<? super T> subscriber) {
      SubscribeAfterTrigger.SubscriberTrigger triggerSubscriber = new SubscribeAfterTrigger.SubscriberTrigger(subscriber);

      try {
         // Exceptions from trigger.call() go through throwOrReport, which rethrows fatal errors
         // and sends the rest to onError.
         this.trigger.call().take(1).unsafeSubscribe(triggerSubscriber);
      } catch (Throwable e) {
         Exceptions.throwOrReport(e, subscriber);
      }

   }

   class SubscriberTrigger extends Subscriber<U> {
      final Subscriber<? super T> subscriber;

      SubscriberTrigger(Subscriber<? super T> subscriber) {
         super();
         this.subscriber = subscriber;
      }

      @Override
      public void onCompleted() {
         // wrap shares the subscriber's subscription list, so unsubscribing downstream also ends
         // the source subscription.
         SubscribeAfterTrigger.this.source.unsafeSubscribe(Subscribers.wrap(this.subscriber));
      }

      @Override
      public void onError(Throwable e) {
         this.subscriber.onError(e);
      }

      @Override
      public void onNext(U value) {
      }
   }
}
