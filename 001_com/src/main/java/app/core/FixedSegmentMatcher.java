/*
 * Tests whether an int sequence equals one stored sequence of fixed length. Only containsAny can
 * succeed, since matches and accepts always return false, and fromCodes builds an instance from a
 * plain array.
 */
package app.core;

import java.util.Arrays;

public final class FixedSegmentMatcher extends NamedCode {
    public final int firstValue;
    public final int secondValue;
    public final int thirdValue;
    public final int fourthValue;
    public final int[] tailValues;
    public final int totalLength;

    public FixedSegmentMatcher(String name, int code, int firstValue, int secondValue,
                               int thirdValue, int fourthValue, int[] tailValues, int totalLength) {
        super(name, code);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.tailValues = tailValues;
        this.totalLength = totalLength;
    }

    @Override
    public boolean matches(int first, int second) {
        return false;
    }

    @Override
    public boolean accepts(int value) {
        return false;
    }

    @Override
    public boolean containsAny(int[] values, int length) {
        // A match needs the length to equal totalLength exactly and every position to equal its
        // stored value; values must hold at least length entries.
        if (length != totalLength) return false;
        if (values[0] != firstValue) return false;
        if (values[1] != secondValue) return false;
        if (values[2] != thirdValue) return false;
        if (values[3] != fourthValue) return false;
        // Lengths 4 to 8 are checked inline and longer ones go through matchesTail. Example: built
        // from {1,2,3,4,5,6}, the tail is {5,6}, so input {1,2,3,4,5,6} of length 6 passes and
        // {1,2,3,4,6,5} fails.
        switch (length) {
            case 4:
                return true;
            case 5:
                return values[4] == tailValues[0];
            case 6:
                return values[5] == tailValues[1] && values[4] == tailValues[0];
            case 7:
                return values[6] == tailValues[2] && values[5] == tailValues[1] && values[4] == tailValues[0];
            case 8:
                return values[7] == tailValues[3] && values[6] == tailValues[2] && values[5] == tailValues[1]
                        && values[4] == tailValues[0];
            default:
                return matchesTail(values);
        }
    }

    public final boolean matchesTail(int[] values) {
        // Compares positions 4 up to totalLength against the tail and returns false at the first
        // mismatch.
        int tailCount = totalLength - 4;
        for (int i = 0; i < tailCount; i++) {
            if (values[i + 4] != tailValues[i]) {
                return false;
            }
        }
        return true;
    }

    // The first four values are kept in fields, the rest in the tail array.
    public static FixedSegmentMatcher fromCodes(String name, int code, int[] values, int totalLength) {
        // Fewer than four values are rejected; with exactly four the tail is null, which
        // containsAny never reads for length 4.
        if (totalLength < 4) {
            throw new IllegalArgumentException();
        }
        int first = values[0];
        int second = values[1];
        int third = values[2];
        int fourth = values[3];
        int[] tail = totalLength - 4 > 0 ? Arrays.copyOfRange(values, 4, totalLength) : null;
        return new FixedSegmentMatcher(name, code, first, second, third, fourth, tail, totalLength);
    }
}
