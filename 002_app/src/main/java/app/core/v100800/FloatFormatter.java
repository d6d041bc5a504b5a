/*
 * Formats floats with grouping separators and the fixed number of decimal places given at
 * construction.
 */
package app.core.v100800;

import java.text.DecimalFormat;

public final class FloatFormatter implements FloatLabelFormatter {
    public final DecimalFormat formatter;
    public final int decimalPlaces;

    public FloatFormatter(int digits) {
        decimalPlaces = digits;
        // Builds the fraction part of the pattern. For 2 digits this gives ".00", so the pattern
        // is "###,###,###,##0.00" and 1234.5 prints as 1,234.50 with comma grouping. Zero digits
        // leaves no decimal point at all.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < digits; i++) {
            if (i == 0) {
                stringBuffer.append(".");
            }
            stringBuffer.append("0");
        }
        StringBuilder sb = new StringBuilder("###,###,###,##0");
        sb.append(stringBuffer.toString());
        formatter = new DecimalFormat(sb.toString());
    }

    @Override
    public final String format(float value) {
        return formatter.format(value);
    }
}
