/*
 * Immutable pairing of a ScanSource with a start and end time in milliseconds, fixed at
 * construction.
 */
package app.core.v100800;

public final class ScanWindow {
    public final ScanSource source;
    public final long startMillis;
    public final long endMillis;

    public ScanWindow(ScanSource source, long startMillis, long endMillis) {
        this.source = source;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}
