/*
 * Holds the single shared DefaultInstance implementing DefaultImmutable.
 */
package app.core.v100800;

public final class DefaultInstance implements DefaultImmutable {
    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
