/*
 * Append-only list of values stored in a chain of fixed-size arrays, each with capacity value
 * slots plus one extra slot that links to the next array. add fills the tail array and chains a
 * new one when it is full. Each traversal walks from head through the links and stops at the first
 * null slot or when its callback returns true. The two accept methods replay stored RxJava
 * notifications to an observer or subscriber and report whether a terminal one was reached.
 */
package app.core;

import io.reactivex.internal.util.NotificationLite;
import io.reactivex.Observer;
import org.reactivestreams.Subscriber;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Predicate;

public class ChunkedBuffer<T> {

    public final int capacity;

    public final Object[] head;

    public Object[] tail;

    /**
     * Number of filled slots in the tail array only, not in the whole buffer.
     */
    public int size;

    public ChunkedBuffer(int capacity) {
        this.capacity = capacity;
        // The extra slot at index capacity holds the link to the next chunk.
        head = new Object[capacity + 1];
        tail = head;
    }

    public <U> boolean acceptAnyObserver(Observer<? super U> observer) {
        Object[] a = head;
        int c = capacity;
        while (true) {

            for (int i = 0; i < c; i++) {
                Object o = a[i];
                // Because iteration ends at the first null, a null value added to the buffer hides
                // every value after it.
                if (o == null) {
                    break;
                }

                // acceptFull delivers the notification and returns true for a completion or an
                // error, which ends the replay.
                if (NotificationLite.acceptFull(o, observer)) {
                    return true;
                }
            }
            Object[] next = (Object[]) a[c];
            if (next == null) {
                break;
            }
            a = next;
        }

        return false;
    }

    public <U> boolean acceptAnySubscriber(Subscriber<? super U> observer) {
        Object[] a = head;
        int c = capacity;
        while (true) {

            for (int i = 0; i < c; i++) {
                Object o = a[i];
                if (o == null) {
                    break;
                }

                if (NotificationLite.acceptFull(o, observer)) {
                    return true;
                }
            }
            Object[] next = (Object[]) a[c];
            if (next == null) {
                break;
            }
            a = next;
        }

        return false;
    }

    public void add(T value) {
        int s = size;
        final int c = capacity;
        // Example with capacity 2: after adding a and b, size is 2. Adding c creates a new
        // three-slot array, stores it in tail[2], writes c at index 0 and sets size to 1.
        if (s == c) {
            Object[] t = new Object[c + 1];
            tail[c] = t;
            tail = t;
            s = 0;
        }
        tail[s] = value;
        size = s + 1;
    }

    public void forEachWhile(ItemPredicate<? super T> observer) {
        Object[] a = head;
        int c = capacity;
        while (a != null) {
            for (int i = 0; i < c; i++) {
                Object o = a[i];
                if (o == null) {
                    break;
                }

                if (observer.test((T) o)) {
                    return;
                }
            }
            a = (Object[]) a[c];
        }
    }

    public <S> void forEachWithArg(S state, BiPredicate<? super S, ? super T> action) throws Exception {
        Object[] a = head;
        int c = capacity;
        while (true) {
            for (int i = 0; i < c; i++) {
                Object o = a[i];
                if (o == null) {
                    return;
                }

                if (action.test(state, (T) o)) {
                    return;
                }
            }
            Object[] next = (Object[]) a[c];
            if (next == null) {
                break;
            }
            a = next;
        }
    }

    public interface ItemPredicate<T> extends Predicate<T> {
        @Override
        boolean test(T t);
    }

    /**
     * Overwrites head[0] without changing size; on an empty buffer, the next add writes index 0
     * again.
     */
    public void setFirst(T value) {
        head[0] = value;
    }

}
