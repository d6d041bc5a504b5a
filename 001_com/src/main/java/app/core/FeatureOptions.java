/*
 * Immutable holder for an on/off switch and two integers. The no-argument constructor turns it on,
 * and every constructor that omits the numbers sets both to 0.
 */
package app.core;

public class FeatureOptions {
    /**
     * These fields are public and final, so callers can read them directly or through the getters,
     * but cannot change them.
     */
    public final boolean enabled;
    public final int firstValue;
    public final int secondValue;

    public FeatureOptions() {
        this(true, 0, 0);
    }

    public FeatureOptions(boolean enabled) {
        this(enabled, 0, 0);
    }

    public FeatureOptions(boolean enabled, int firstValue, int secondValue) {
        this.enabled = enabled;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getFirstValue() {
        return this.firstValue;
    }

    public int getSecondValue() {
        return this.secondValue;
    }
}
