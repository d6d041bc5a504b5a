/*
 * Holds one static method, noOp, which takes no arguments and does nothing.
 */
package app.core;

public final class NoOpHelper {
    public static void noOp() {
    }
}
