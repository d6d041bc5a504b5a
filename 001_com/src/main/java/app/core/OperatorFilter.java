/*
 * Operator that passes every item downstream and completes after the first item for which the
 * predicate returns true, including that item. call wraps the child in a FilterSubscriber, ties
 * their unsubscription together, and routes the child's requests upstream through requestUpstream.
 * The done flag stops later terminal events once the operator has completed or failed on its own.
 */
package app.core;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

public final class OperatorFilter<T> implements Observable.Operator<T, T> {
    public final Func1<? super T, Boolean> predicate;

    public OperatorFilter(Func1<? super T, Boolean> predicate) {
        this.predicate = predicate;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super T> t) {
        final FilterSubscriber parent = new FilterSubscriber(t);
        // Adding parent to the child means that unsubscribing the child also cancels the upstream
        // subscription.
        t.add(parent);
        t.setProducer(new Producer() {
            @Override
            public void request(long n) {
                // Subscriber.request is protected, so the Producer calls it through
                // requestUpstream inside FilterSubscriber.
                parent.requestUpstream(n);
            }
        });
        return parent;
    }

    public final class FilterSubscriber extends Subscriber<T> {
        public final Subscriber<? super T> child;

        public boolean done;

        public FilterSubscriber(Subscriber<? super T> child) {
            this.child = child;
        }

        @Override
        public void onCompleted() {
            if (!done) {
                child.onCompleted();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!done) {
                child.onError(e);
            }
        }

        @Override
        public void onNext(T t) {
            // Each item is emitted before it is tested, so the matching item is delivered too: for
            // items 1, 2, 3 and the predicate x == 2, the child gets 1, 2 and then completion.
            child.onNext(t);
            boolean result;
            try {
                result = predicate.call(t);
            } catch (Throwable ex) {
                // done is set before the error is reported, so a terminal event that arrives later
                // from upstream is not forwarded a second time.
                done = true;
                Exceptions.throwOrReport(ex, child, t);
                unsubscribe();
                return;
            }

            if (result) {
                done = true;
                child.onCompleted();
                unsubscribe();
            }
        }

        public void requestUpstream(long n) {
            request(n);
        }
    }

}
