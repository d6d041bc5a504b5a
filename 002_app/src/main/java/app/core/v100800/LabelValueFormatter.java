/*
 * Formats a float as the label at its index when rounding and truncation agree and the index is in
 * range, otherwise as an empty string.
 */
package app.core.v100800;

public final class LabelValueFormatter implements FloatLabelFormatter {
    public String[] labels;
    public int labelCount;

    public LabelValueFormatter() {
        labels = new String[0];
        labelCount = 0;
    }

    public LabelValueFormatter(int i) {
    }

    @Override
    public final String getFormattedValue(float f) {
        int round = Math.round(f);
        // For example, 2.4 gives labels[2], but 2.6 rounds to 3 and truncates to 2, so it gives
        // "".
        return (round < 0 || round >= this.labelCount || round != ((int) f)) ? "" : this.labels[round];
    }
}
