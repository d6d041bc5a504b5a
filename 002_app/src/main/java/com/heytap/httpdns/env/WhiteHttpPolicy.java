/*
 * A single process-wide, thread-safe set of strings built on copy-on-write storage. The Object
 * overloads of contains and remove answer false for any non-null, non-String argument. null and
 * String arguments go to the String overloads, and size goes through getSize.
 */
package com.heytap.httpdns.env;

import java.util.concurrent.CopyOnWriteArraySet;

public final class WhiteHttpPolicy extends CopyOnWriteArraySet<String> {
    /**
     * The only instance, because the constructor is private.
     */
    public static final WhiteHttpPolicy INSTANCE = new WhiteHttpPolicy();

    private WhiteHttpPolicy() {
        super();
    }

    @Override
    public final boolean contains(Object element) {
        // A wrong-typed element returns false without searching the set. A null element falls
        // through and is looked up like any other value.
        if (element != null && !(element instanceof String)) {
            return false;
        }
        return contains((String) element);
    }

    public boolean contains(String element) {
        return super.contains(element);
    }

    public boolean remove(String element) {
        return super.remove(element);
    }

    public int getSize() {
        return super.size();
    }

    @Override
    public final boolean remove(Object element) {
        if (element != null && !(element instanceof String)) {
            return false;
        }
        return remove((String) element);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
