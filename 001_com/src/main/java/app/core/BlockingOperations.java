/*
 * Wraps an rx Observable so callers can wait for its results on the current thread. The
 * single-value queries (first, last, single, with predicate and default forms) each build an rx
 * operator chain and hand it to awaitValue, which subscribes, blocks on a latch and rethrows any
 * error. forEach and runToCompletion wait the same way. blockingSubscribe and
 * blockingSubscribeObserver pass every notification through a queue, so the callbacks run on the
 * waiting thread. The Iterable and Future forms are left to rx's internal blocking operators.
 */
package app.core;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import rx.annotations.Beta;
import rx.Observable;
import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Actions;
import rx.internal.operators.NotificationLite;
import rx.internal.util.UtilityFunctions;
import rx.Observer;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.internal.operators.BlockingOperatorLatest;
import rx.internal.operators.BlockingOperatorMostRecent;
import rx.internal.operators.BlockingOperatorNext;
import rx.internal.operators.BlockingOperatorToFuture;
import rx.internal.operators.BlockingOperatorToIterator;
import rx.internal.util.BlockingUtils;
import rx.subscriptions.Subscriptions;
import rx.functions.Func1;

public final class BlockingOperations<T> {

   /**
    * Every blocking call makes its own subscription, so a cold source runs again for each call.
    */
   public final Observable<? extends T> source;

   /**
    * Queue marker, compared by identity, that stands for onStart so blockingSubscribeObserver can
    * replay it on the waiting thread.
    */
   public static final Object START_SENTINEL = new Object();

   /**
    * Queue marker telling blockingSubscribeObserver's loop that the producer slot is filled and
    * must be passed on with setProducer.
    */
   public static final Object PRODUCER_SENTINEL = new Object();

   /**
    * Queued when the downstream subscriber is unsubscribed; it wakes a loop blocked in take() and
    * makes it exit.
    */
   public static final Object DONE_SENTINEL = new Object();

   public BlockingOperations(Observable<? extends T> source) {
      this.source = source;
   }

   public static <T> BlockingOperations<T> from(Observable<? extends T> source) {
      return new BlockingOperations<>(source);
   }

   /**
    * Each iterator() call on the returned Iterable builds a new blocking iterator, so the Iterable
    * can be walked more than once.
    */
   public Iterable<T> iterable() {
      return new Iterable<T>() {
         @Override
         public Iterator<T> iterator() {
            return BlockingOperations.this.iterator();
         }
      };
   }

   /**
    * onNext overwrites the held value, so the result is the last item seen, or null when obs
    * completes empty. Callers pass chains such as first() or single() that emit at most one item
    * or fail. A stored error is rethrown after the wait through Exceptions.propagate, which throws
    * runtime exceptions and errors as they are and wraps checked ones.
    */
   public final T awaitValue(Observable<? extends T> obs) {
      final AtomicReference<T> value = new AtomicReference<T>();
      final AtomicReference<Throwable> exception = new AtomicReference<Throwable>();
      // Either terminal event opens the latch. The latch also makes the value and error written on
      // the emitting thread visible here after the wait.
      final CountDownLatch cdl = new CountDownLatch(1);
      Subscription subscription = obs.subscribe(new Subscriber<T>() {
         @Override
         public void onCompleted() {
            cdl.countDown();
         }

         @Override
         public void onError(Throwable e) {
            exception.set(e);
            cdl.countDown();
         }

         @Override
         public void onNext(T args) {
            value.set(args);
         }
      });
      BlockingUtils.awaitForComplete(cdl, subscription);
      if (exception.get() != null) {
         Exceptions.propagate(exception.get());
      }
      return value.get();
   }

   public T first() {
      // first() fails with NoSuchElementException on an empty source, and awaitValue rethrows it.
      return awaitValue(source.first());
   }

   public T firstWhere(Func1<? super T, Boolean> predicate) {
      return awaitValue(source.first(predicate));
   }

   /**
    * The identity map turns Observable<? extends T> into Observable<T>, so firstOrDefault accepts
    * a plain T; an empty source yields defaultValue.
    */
   public T firstOrDefault2(T defaultValue) {
      return awaitValue(source.map(UtilityFunctions.<T>identity()).firstOrDefault(defaultValue));
   }

   /**
    * Filtering comes first, so the default is returned both when no item matches and when the
    * source is empty.
    */
   public T firstOrDefaultWhere(T defaultValue, Func1<? super T, Boolean> predicate) {
      return awaitValue(source.filter(predicate).map(
         UtilityFunctions.<T>identity()).firstOrDefault(defaultValue));
   }

   /**
    * Blocks until the source ends, calling action on whatever thread the source emits on. An
    * exception from action is routed to onError by rx's SafeSubscriber, which subscribe wraps
    * around the subscriber, and it is rethrown after the wait.
    */
   public void forEach(final Action1<? super T> action) {
      final CountDownLatch cdl = new CountDownLatch(1);
      final AtomicReference<Throwable> errorRef = new AtomicReference<Throwable>();
      BlockingUtils.awaitForComplete(cdl, this.source.subscribe(new Subscriber<T>() {
         @Override
         public void onCompleted() {
            cdl.countDown();
         }

         @Override
         public void onError(Throwable e) {
            errorRef.set(e);
            cdl.countDown();
         }

         @Override
         public void onNext(T args) {
            action.call(args);
         }
      }));
      if (errorRef.get() != null) {
         Exceptions.propagate(errorRef.get());
      }
   }

   public Iterator<T> iterator() {
      return BlockingOperatorToIterator.toIterator(source);
   }

   public T last() {
      return awaitValue(source.last());
   }

   public T lastWhere(Func1<? super T, Boolean> predicate) {
      return awaitValue(source.last(predicate));
   }

   public T lastOrDefault2(T defaultValue) {
      return awaitValue(source.map(UtilityFunctions.<T>identity())
         .lastOrDefault(defaultValue));
   }

   public T lastOrDefaultWhere(T defaultValue, Func1<? super T, Boolean> predicate) {
      return awaitValue(source.filter(predicate)
         .map(UtilityFunctions.<T>identity())
         .lastOrDefault(defaultValue));
   }

   public Iterable<T> mostRecent() {
      // The absent MostRecentOperator.create took the source alone, as rx's latest operator does.
      return BlockingOperatorLatest.latest(source);
   }

   public Iterable<T> latest(T initial) {
      // The absent LatestOperator.create took an initial value, as rx's mostRecent operator does.
      return BlockingOperatorMostRecent.mostRecent(source, initial);
   }

   public Iterable<T> next() {
      return BlockingOperatorNext.next(source);
   }

   public T single() {
      // single() fails when the source emits no item or more than one, and that error is rethrown
      // here.
      return awaitValue(source.single());
   }

   public T singleWhere(Func1<? super T, Boolean> predicate) {
      return awaitValue(source.single(predicate));
   }

   public T singleOrDefault2(T defaultValue) {
      return awaitValue(source.map(UtilityFunctions.<T>identity())
         .singleOrDefault(defaultValue));
   }

   /**
    * Only matching items count. For items 1, 2, 3, the predicate "even" gives 2, while "odd"
    * matches two items and fails.
    */
   public T singleOrDefaultWhere(T defaultValue, Func1<? super T, Boolean> predicate) {
      return awaitValue(source.filter(predicate)
         .map(UtilityFunctions.<T>identity())
         .singleOrDefault(defaultValue));
   }

   /**
    * Waits for the source to finish and drops every item; only an error changes the outcome.
    */
   @Beta
   public void runToCompletion() {
      final CountDownLatch cdl = new CountDownLatch(1);
      // A one-slot array lets the anonymous subscriber store the error; the latch publishes that
      // write to the waiting thread.
      final Throwable[] error = new Throwable[1];

      Subscription awaited = source.subscribe(new Subscriber<T>() {
         @Override
         public void onCompleted() {
            cdl.countDown();
         }

         @Override
         public void onError(Throwable e) {
            error[0] = e;
            cdl.countDown();
         }

         @Override
         public void onNext(T args) {
         }
      });

      BlockingUtils.awaitForComplete(cdl, awaited);
      if (error[0] != null) {
         Exceptions.propagate(error[0]);
      }
   }

   /**
    * An error becomes OnErrorNotImplementedException. It escapes this call because
    * blockingSubscribe runs onError on the calling thread.
    */
   @Beta
   public void subscribeOnError(Action1<? super T> onNext) {
      subscribeActions(onNext, new Action1<Throwable>() {
         @Override
         public void call(Throwable e) {
            throw new OnErrorNotImplementedException(e);
         }
      }, Actions.empty());
   }

   @Beta
   public void subscribe(Action1<? super T> onNext, Action1<? super Throwable> onError) {
      subscribeActions(onNext, onError, Actions.empty());
   }

   @Beta
   public void subscribeActions(final Action1<? super T> onNext,
      final Action1<? super Throwable> onError, final Action0 onComplete) {
      blockingSubscribe(new Observer<T>() {
         @Override
         public void onNext(T t) {
            onNext.call(t);
         }

         @Override
         public void onError(Throwable e) {
            onError.call(e);
         }

         @Override
         public void onCompleted() {
            onComplete.call();
         }
      });
   }

   /**
    * Notifications are only queued on the source's threads. This thread takes them out in order
    * and hands them to observer, so observer runs on the caller's thread until a terminal event.
    */
   @Beta
   public void blockingSubscribe(final Observer<? super T> observer) {
      final BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

      Subscription subscription = source.subscribe(new Subscriber<T>() {
         @Override
         public void onCompleted() {
            queue.offer(NotificationLite.completed());
         }

         @Override
         public void onError(Throwable e) {
            queue.offer(NotificationLite.error(e));
         }

         @Override
         public void onNext(T t) {
            queue.offer(NotificationLite.next(t));
         }
      });

      // using try/finally to make sure the subscription disposes
      // this may happen if the current thread gets interrupted
      try {
         for (;;) {
            // poll() returns an already queued notification without blocking; take() waits only
            // when the queue is empty.
            Object o = queue.poll();
            if (o == null) {
               o = queue.take();
            }

            // accept calls the matching observer method and returns true for completion or error,
            // which ends the loop.
            if (NotificationLite.accept(observer, o)) {
               break;
            }
         }
      } catch (InterruptedException e) {
         // Restores the interrupt flag that take() cleared, then reports the interruption to
         // observer as an error.
         Thread.currentThread().interrupt();
         observer.onError(e);
      } finally {
         // Runs on every exit path, including an exception thrown by observer, so the upstream
         // subscription never outlives this call.
         subscription.unsubscribe();
      }
   }

   /**
    * Like blockingSubscribe, but it also replays onStart and setProducer on the calling thread and
    * stops once subscriber is unsubscribed. This lets subscriber request and cancel from its own
    * callbacks.
    */
   @Beta
   public void blockingSubscribeObserver(final Subscriber<? super T> subscriber) {
      final BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

      // One-element array so the anonymous subscriber can record the producer. The write happens
      // before the sentinel is offered, and the queue hand-off makes it visible to the loop.
      final Producer[] producer = { null };

      final Subscriber<T> localSubscriber = new Subscriber<T>() {
         @Override
         public void onCompleted() {
            queue.offer(NotificationLite.completed());
         }

         @Override
         public void onError(Throwable e) {
            queue.offer(NotificationLite.error(e));
         }

         @Override
         public void onNext(T t) {
            queue.offer(NotificationLite.next(t));
         }

         @Override 
         public void onStart() {
            queue.offer(START_SENTINEL);
         }

         @Override
         public void setProducer(Producer p) {
            producer[0] = p;
            queue.offer(PRODUCER_SENTINEL);
         }
      };

      // Unsubscribing subscriber now also unsubscribes the upstream subscription.
      subscriber.add(localSubscriber);
      subscriber.add(Subscriptions.create(new Action0() {
         @Override
         public void call() {
            queue.offer(DONE_SENTINEL);
         }
      }));

      source.subscribe(localSubscriber);

      // using try/finally to make sure the subscription disposes
      // this may happen if the current thread gets interrupted
      try {
         while (!subscriber.isUnsubscribed()) {
            Object o = queue.poll();
            if (o == null) {
               o = queue.take();
            }

            // Checked again after the wait, since subscriber may have been unsubscribed while this
            // thread was blocked.
            if (subscriber.isUnsubscribed() || o == DONE_SENTINEL) {
               break;
            }

            if (o == START_SENTINEL) {
               subscriber.onStart();
            } else if (o == PRODUCER_SENTINEL) {
               subscriber.setProducer(producer[0]);
            } else
            if (NotificationLite.accept(subscriber, o)) {
               break;
            }
         }
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
         subscriber.onError(e);
      } finally {
         // Only the local subscription is ended here; subscriber itself is left as it is.
         localSubscriber.unsubscribe();
      }
   }

   public Future<T> toFuture() {
      return BlockingOperatorToFuture.toFuture(source);
   }
}
