/*
 * Tests an Integer value against a fixed operand using one of five comparisons, chosen by mode.
 */
package app.core.v100800;

public final class IntCompareFilter implements ValueFilter {
    public final int operand;
    public final int mode;

    public IntCompareFilter(int i, int i2) {
        this.operand = i;
        this.mode = i2;
    }

    @Override
    public final boolean matches(Object obj) {
        int intValue = (Integer) obj;
        int i = this.operand;
        int i2 = this.mode;
        // Modes 0 to 4 mean greater than, less than, at least, at most and equal. With operand 5,
        // mode 2 accepts 5 and rejects 4. Any other mode throws IllegalStateException.
        if (i2 == 0) {
            return intValue > i;
        }
        if (i2 == 1) {
            return intValue < i;
        }
        if (i2 == 2) {
            return intValue >= i;
        }
        if (i2 == 3) {
            return intValue <= i;
        }
        if (i2 == 4) {
            return intValue == i;
        }
        throw new IllegalStateException();
    }
}
