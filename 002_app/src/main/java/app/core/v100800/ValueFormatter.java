/*
 * Turns a value into display text: strings pass through, doubles and floats are printed in plain
 * US decimal form, other objects go through String.valueOf, and null yields the given fallback.
 */
package app.core.v100800;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class ValueFormatter {
    public static String formatValue(Object obj, String str) {
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Double) {
            return formatDouble(((Double) obj).doubleValue());
        }
        if (obj instanceof Float) {
            return formatDouble(((Float) obj).doubleValue());
        }
        if (obj != null) {
            return String.valueOf(obj);
        }
        return str;
    }

    /**
     * Locale.US fixes the dot as separator; no grouping and up to 17 fraction digits avoid
     * exponents, so 12345678.9 prints as 12345678.9 rather than 1.23456789E7, and 2.0 prints as 2.
     */
    private static String formatDouble(double d) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setMaximumFractionDigits(17);
        return decimalFormat.format(d);
    }
}
