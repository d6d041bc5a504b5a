/*
 * Holds back the most recent count items and forwards each older one as a newer one arrives, so
 * the final count items are never emitted and completion drops them. For count 2 and items 1, 2,
 * 3, 4: item 1 goes out when 3 arrives and item 2 when 4 arrives.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.Deque;

import rx.Observable;
import rx.internal.operators.NotificationLite;
import rx.Subscriber;

public class TakeLastOperator<T> implements Observable.Operator<T, T> {

    public final int count;

    public TakeLastOperator(int count) {
        if (count < 0) {
            throw new IndexOutOfBoundsException("count could not be negative");
        }
        this.count = count;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super T> child) {
        return new Subscriber<T>(child) {
            public final Deque<Object> buffer = new ArrayDeque<>();

            @Override
            public void onCompleted() {
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }

            @Override
            public void onNext(T v) {
                if (count == 0) {
                    // If count == 0, we do not need to put value into 'buffer'.
                    child.onNext(v);
                    return;
                }
                // While the buffer is filling, one extra item is requested to make up for each one
                // held back. Items are wrapped with NotificationLite so null values can sit in the
                // ArrayDeque, which rejects null.
                if (buffer.size() == count) {
                    child.onNext(NotificationLite.getValue(buffer.removeFirst()));
                } else {
                    // Request a new value from upstream. This is a hint that we still need
                    // more values.
                    request(1);
                }
                buffer.offerLast(NotificationLite.next(v));
            }
        };
    }
}
