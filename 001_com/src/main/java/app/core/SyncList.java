/*
 * A List that forwards each operation to an inner LinkedList, with every method synchronized on
 * the SyncList instance so single calls do not interleave across threads. Two methods differ from
 * plain delegation: get returns null after logging when the underlying call throws, and add
 * reports true even when the underlying add throws. Iterators and sublists are views of the inner
 * list, created under the lock but used after it is released.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class SyncList<T> implements List<T> {
    /**
     * Public field, so access through it does not take the SyncList lock.
     */
    public LinkedList<T> list = new LinkedList<>();

    public synchronized void append(T element) {
        // Same as add(element), including the way it discards failures.
        add(element);
    }

    @Override
    public synchronized void add(int index, T element) {
        list.add(index, element);
    }

    @Override
    public synchronized boolean addAll(Collection<? extends T> elements) {
        return list.addAll(elements);
    }

    @Override
    public synchronized void clear() {
        list.clear();
    }

    @Override
    public synchronized boolean contains(Object element) {
        return list.contains(element);
    }

    @Override
    public synchronized boolean containsAll(Collection<?> elements) {
        return list.containsAll(elements);
    }

    @Override
    public synchronized T get(int index) {
        try {
            // An out-of-range index is logged through ErrorLog and yields null, so a null result
            // cannot tell a missing index from a stored null.
            return list.get(index);
        } catch (Exception e) {
            ErrorLog.log(e, "SyncList", "get");
            return null;
        }
    }

    @Override
    public synchronized int indexOf(Object element) {
        return list.indexOf(element);
    }

    @Override
    public synchronized boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        // Returns the same kind of iterator as listIterator(). Traversal runs outside this lock,
        // so callers who want a stable view synchronize on this SyncList around the loop.
        return list.listIterator();
    }

    @Override
    public synchronized int lastIndexOf(Object element) {
        return list.lastIndexOf(element);
    }

    @Override
    public synchronized ListIterator<T> listIterator() {
        return list.listIterator();
    }

    @Override
    public synchronized T remove(int index) {
        return list.remove(index);
    }

    @Override
    public synchronized boolean removeAll(Collection<?> elements) {
        return list.removeAll(elements);
    }

    @Override
    public synchronized boolean retainAll(Collection<?> elements) {
        return list.retainAll(elements);
    }

    @Override
    public synchronized T set(int index, T element) {
        return list.set(index, element);
    }

    @Override
    public synchronized int size() {
        return list.size();
    }

    @Override
    public synchronized List<T> subList(int fromIndex, int toIndex) {
        // The sublist is backed by the inner list, so its reads and writes bypass this lock.
        return list.subList(fromIndex, toIndex);
    }

    @Override
    public synchronized Object[] toArray() {
        return list.toArray();
    }

    @Override
    public synchronized <T1> T1[] toArray(T1[] a) {
        return list.toArray(a);
    }

    @Override
    public synchronized boolean add(T element) {
        // Any throwable from the underlying add is discarded and true is returned, so the caller
        // cannot see a failed insert.
        try {
            return list.add(element);
        } catch (Throwable th) {
            return true;
        }
    }

    @Override
    public synchronized boolean addAll(int index, Collection<? extends T> elements) {
        return list.addAll(index, elements);
    }

    @Override
    public synchronized ListIterator<T> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public synchronized boolean remove(Object element) {
        return list.remove(element);
    }
}
