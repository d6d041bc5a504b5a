/*
 * Describes an RxJava test subscriber that is both an Observer and a Subscription: it records the
 * values, errors and completions it receives, exposes them through getters, and offers assertion
 * and await methods. Each assertion, await and setup method returns ValueSubscriber, so checks can
 * be chained on one instance.
 */
package app.core;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.annotations.Experimental;
import rx.Observer;
import rx.Producer;
import rx.functions.Action0;
import rx.Subscription;

@Experimental
public interface ValueSubscriber<T> extends Observer<T>, Subscription {
    ValueSubscriber<T> assertNoErrors();

    ValueSubscriber<T> assertError(Class<? extends Throwable> errorClass);

    ValueSubscriber<T> assertErrorMessage(Class<? extends Throwable> errorClass, String message, T... values);

    ValueSubscriber<T> assertErrorInstance(Throwable error);

    ValueSubscriber<T> assertNotCompleted();

    ValueSubscriber<T> assertCompleted();

    ValueSubscriber<T> assertTerminalEvent();

    ValueSubscriber<T> assertNoTerminalEvent();

    ValueSubscriber<T> assertValue(T value);

    /**
     * Taking first separately means a call must name at least one expected value.
     */
    ValueSubscriber<T> assertValueSequence(T first, T... rest);

    ValueSubscriber<T> assertValues(T... values);

    ValueSubscriber<T> assertValueCount(int count);

    ValueSubscriber<T> assertValueList(List<T> values);

    ValueSubscriber<T> assertUnsubscribed();

    ValueSubscriber<T> awaitTerminal();

    ValueSubscriber<T> unsubscribeOnTerminal();

    ValueSubscriber<T> addValues(T... values);

    ValueSubscriber<T> addErrorValues(Class<? extends Throwable> errorClass, T... values);

    /**
     * Takes a long count, matching the long that RxJava's Producer.request receives.
     */
    ValueSubscriber<T> requestMore(long n);

    int getValueCount();

    int getCompletionCount();

    List<Throwable> getErrors();

    Thread getThread();

    ValueSubscriber<T> awaitTimeout(long timeout, TimeUnit unit);

    ValueSubscriber<T> awaitValueCount(long timeout, TimeUnit unit);

    ValueSubscriber<T> awaitValueCountWithin(int count, long timeout, TimeUnit unit);

    ValueSubscriber<T> onErrorAction(Action0 action);

    @Override
    boolean isUnsubscribed();

    void onStart();

    void setProducer(Producer callback);

    List<T> getValues();

    @Override
    void unsubscribe();
}
