/*
 * Has one static doNothing method with an empty body; calling it has no effect.
 */
package app.core;

public final class EmptyUtils {

    public static void doNothing() {
    }
}
