/*
 * An RxJava 1 operator that reduces a stream to one Boolean by testing each item with the
 * predicate and stopping at the first match. The inverse flag flips the result for a match and for
 * an empty stream. A SingleDelayedProducer holds that single result until the downstream requests
 * it.
 */
package app.core;

import rx.Observable;
import rx.internal.producers.SingleDelayedProducer;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.plugins.RxJavaHooks;
import rx.functions.Func1;

public final class AnyMatch<T> implements Observable.Operator<Boolean, T> {
    
    public final Func1<? super T, Boolean> predicate;
    public final boolean inverse;
    
    public AnyMatch(Func1<? super T, Boolean> predicate, boolean inverse) {
        this.predicate = predicate;
        this.inverse = inverse;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super Boolean> subscriber) {
        final SingleDelayedProducer<Boolean> producer = new SingleDelayedProducer<Boolean>(subscriber);
        
        Subscriber<T> result = new Subscriber<T>() {
            
            boolean done;
            
            boolean hasValue;
            
            @Override
            public void onNext(T t) {
                if (done) {
                    return;
                }
                
                // This is set before the predicate runs, so a stream whose items all fail still
                // counts as non-empty at completion.
                hasValue = true;
                
                boolean b;
                try {
                    b = predicate.call(t);
                } catch (Throwable e) {
                    Exceptions.throwOrReport(e, this, t);
                    return;
                }
                if (b) {
                    done = true;
                    
                    // On the first match this emits !inverse, for example false when inverse is
                    // true, and unsubscribes so no further items are tested.
                    producer.setValue(!inverse);
                    
                    unsubscribe();
                }
            }
            
            @Override
            public void onError(Throwable e) {
                if (done) {
                    // Once a result is set, a late error cannot reach the downstream, so it goes
                    // to the global hook.
                    RxJavaHooks.onError(e);
                    return;
                }
                done = true;
                subscriber.onError(e);
            }

            @Override
            public void onCompleted() {
                if (done) {
                    return;
                }
                done = true;
                // If items arrived and none matched, the result is false whatever inverse is. Only
                // an empty stream emits inverse.
                if (hasValue) {
                    producer.setValue(false);
                } else {
                    producer.setValue(inverse);
                }
            }
        };
        // Linking this subscriber to the downstream means a downstream unsubscribe also stops the
        // upstream.
        subscriber.add(result);
        subscriber.setProducer(producer);
        return result;
    }

}
