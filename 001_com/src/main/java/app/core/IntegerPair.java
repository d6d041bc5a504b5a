/*
 * Mutable holder for two nullable Integer values, first and second, each with a getter.
 */
package app.core;

public class IntegerPair {
    public Integer second;
    public Integer first;

    public IntegerPair(Integer first, Integer second) {
        this.first = first;
        this.second = second;
    }

    public Integer getSecond() {
        return this.second;

    }

    public Integer getFirst() {
        return this.first;
    }
}
