/*
 * Holds one eagerly created instance in INSTANCE; the private constructor prevents any other.
 */
package app.core.v100800;

public final class Singleton2 {
    private Singleton2() {}

    public static final Singleton2 INSTANCE = new Singleton2();

}
