/*
 * NamedCode that matches only the exact two-code sequence first then second; single codes are
 * never accepted.
 */
package app.core;

public final class FixedPairMatcher extends NamedCode {
    public final int first;
    public final int second;

    public FixedPairMatcher(String name, int code, int first, int second) {
        super(name, code);
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean accepts(int code) {
        return false;
    }

    @Override
    public boolean matches(int code, int secondCode) {
        return code == first && secondCode == second;
    }

    @Override
    public boolean containsAny(int[] codes, int length) {
        // Length is checked first, so an array of length 3 starting with first, second still
        // returns false.
        return length == 2 && codes[0] == first && codes[1] == second;
    }
}
