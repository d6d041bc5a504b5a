/*
 * Holds a single mutable reference; set replaces it, and get returns it, or null before any set.
 */
package com.ixtavio.mobad.factory;

public class ObjectPointer<T> {
    private T mTarget;

    public void set(T target) {
        mTarget = target;
    }

    public T get() {
        return mTarget;
    }
}
