/*
 * Mutable pair of booleans with public fields; only the second also has a getter.
 */
package app.core;

public final class BooleanPair {
    public boolean first;
    public boolean second;

    public BooleanPair(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }

    public final boolean getSecond() {
        return second;
    }
}
