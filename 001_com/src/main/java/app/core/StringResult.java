/*
 * ValueHolder specialised to String values, built from a key only.
 */
package app.core;

public class StringResult extends ValueHolder<String> {
    public StringResult(String key) {
        super(key);
    }
}
