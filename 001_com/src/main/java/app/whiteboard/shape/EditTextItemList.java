/*
 * ArrayList whose clone, add, clear and remove-by-index lock on the list itself. The other
 * inherited methods, including get, size and iteration, are not synchronized, and clone is
 * shallow, so the copies share their elements.
 */
package app.whiteboard.shape;

import java.util.ArrayList;

public class EditTextItemList<E> extends ArrayList<E> {
    @Override
    public synchronized EditTextItemList<E> clone(){
        return (EditTextItemList<E>)super.clone();
    }

    @Override
    public synchronized boolean add(E e) {
        return super.add(e);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized E remove(int index) {
        return super.remove(index);
    }
}
