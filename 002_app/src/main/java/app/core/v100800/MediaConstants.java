/*
 * Holds BUFFER_SIZE, the larger of 31 and 32, which is 32.
 */
package app.core.v100800;

public interface MediaConstants {
    public static final int BUFFER_SIZE = Math.max(31, 32);
}
