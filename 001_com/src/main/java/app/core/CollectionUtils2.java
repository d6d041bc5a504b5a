/*
 * Static helpers that test a list for null or emptiness and create new ArrayList or LinkedList
 * instances. The instances are either empty or hold a given list's elements in its iteration
 * order.
 */
package app.core;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CollectionUtils2 {
    
    public static <T> boolean isNullOrEmpty(List<T> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }
    
    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }
    
    /**
     * A null argument makes the ArrayList copy constructor throw NullPointerException; the
     * LinkedList copy below behaves the same way.
     */
    public static <E> ArrayList<E> newArrayListCopy(List<E> list) {
        return new ArrayList<>(list);
    }
    
    public static <E> LinkedList<E> newLinkedList() {
        return new LinkedList<>();
    }
    
    public static <E> LinkedList<E> newLinkedListCopy(List<E> list) {
        return new LinkedList<>(list);
    }
}
