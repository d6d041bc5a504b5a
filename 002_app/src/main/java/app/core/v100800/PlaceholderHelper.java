/*
 * Has only a private constructor, so no other class can create it.
 */
package app.core.v100800;

public final class PlaceholderHelper {
    private PlaceholderHelper() {
    }
}
