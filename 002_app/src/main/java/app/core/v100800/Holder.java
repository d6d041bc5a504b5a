/*
 * Mutable box holding a single Object value, which starts as null.
 */
package app.core.v100800;

public final class Holder {
    public Object value;
}
