/*
 * Immutable pair of an int code and a long time.
 */
package app.core.v100800;

public final class IntLongPair {
    public final int code;
    public final long time;

    public IntLongPair(int i, long j) {
        this.code = i;
        this.time = j;
    }
}
