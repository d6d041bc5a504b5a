package app.core.v100800;

import java.util.Collection;

/** One round of a Bluetooth scan: the results seen, the scan state and the round counters. */
public final class ScanRoundResult {
    public final Collection results;
    public final int state;
    public final int currentRound;
    public final int totalRound;

    public ScanRoundResult(Collection results, int state, int currentRound, int totalRound) {
        this.results = results;
        this.state = state;
        this.currentRound = currentRound;
        this.totalRound = totalRound;
    }
}
