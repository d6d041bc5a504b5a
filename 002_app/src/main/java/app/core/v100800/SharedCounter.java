/*
 * Holds one static long counter and a single instance; construction is private.
 */
package app.core.v100800;

public final class SharedCounter {
    public static long count;
    public static final SharedCounter INSTANCE = new SharedCounter();

    private SharedCounter() {
    }
}
