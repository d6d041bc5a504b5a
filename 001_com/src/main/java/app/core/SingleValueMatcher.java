/*
 * NamedCode variant that matches exactly one int value. Single candidates must equal it. Pairs
 * must be that value followed by 0. Arrays must have length 1 and hold that value.
 */
package app.core;

public final class SingleValueMatcher extends NamedCode {
    /**
     * Shared instance with code 0 and value 0, returned by getEmpty.
     */
    public static final SingleValueMatcher EMPTY = new SingleValueMatcher("", 0, 0);
    public final int value;

    public SingleValueMatcher(String name, int code, int value) {
        super(name, code);
        this.value = value;
    }

    public static SingleValueMatcher getEmpty() {
        return EMPTY;
    }

    @Override
    public boolean accepts(int candidate) {
        return candidate == this.value;
    }

    @Override
    public boolean matches(int first, int second) {
        return first == this.value && second == 0;
    }

    @Override
    public boolean containsAny(int[] values, int length) {
        // The length argument, not values.length, decides; e.g. length 2 is rejected even if
        // values[0] matches.
        return length == 1 && values[0] == this.value;
    }
}
