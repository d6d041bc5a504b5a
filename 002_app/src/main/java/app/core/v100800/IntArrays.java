/*
 * Immutable holder for a kind code and three int arrays; the arrays are stored as passed, so
 * callers share them.
 */
package app.core.v100800;

public final class IntArrays {
    public final int kind;
    public final int[] offsets;
    public final int[] tab;
    public final int[] tab_idx;

    public IntArrays(int kind, int[] offsets, int[] tab, int[] tab_idx) {
        this.kind = kind;
        this.offsets = offsets;
        this.tab = tab;
        this.tab_idx = tab_idx;
    }
}
