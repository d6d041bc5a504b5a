/*
 * Base for style holders: key names the JSON field, and subclasses fill value in their own parse.
 */
package com.ixtavio.mobad.qa.nativeadvance.style;

public abstract class StyleValue<T> {
    public final String key;
    protected T value;

    public StyleValue(String key) {
        this.key = key;
    }

    public T getValue() {
        return value;
    }

}
