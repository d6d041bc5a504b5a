package app.core.v100800;

import java.util.Collection;

/** The cached devices of the last scan round, its age and the round counters (reported while a round is still fresh). */
public final class ScanSnapshot {
    public final Collection results;
    public final long age;
    public final int currentRound;
    public final int totalRound;

    public ScanSnapshot(Collection results, long age, int currentRound, int totalRound) {
        this.results = results;
        this.age = age;
        this.currentRound = currentRound;
        this.totalRound = totalRound;
    }
}
