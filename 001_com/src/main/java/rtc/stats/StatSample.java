package rtc.stats;

import org.json.JSONArray;

public class StatSample {
    public JSONArray currentPairs;
    /**
     * Stays -1 until the first update supplies a previous sample.
     */
    public int intervalSeconds = -1;
    public String label;
    public JSONArray previousPairs;
    public String peerId;
    public String sessionId;

    public StatSample(String sessionId, String peerId, String label, String stats) {
        this.sessionId = sessionId;
        this.peerId = peerId;
        this.label = label;
        this.currentPairs = StatsHelper.parseJsonArray(stats);
    }

    /**
     * The current array becomes the previous one before parsing, so one bad update leaves
     * previousPairs valid and currentPairs null.
     */
    public void update(String stats) {
        this.previousPairs = this.currentPairs;
        this.currentPairs = StatsHelper.parseJsonArray(stats);
        // Missing timestamps read as -1, so the interval can be off, for example (5000 - -1) /
        // 1000 = 5 when the earlier sample lacks one.
        Long currSampleTime = StatsHelper.getLongStat(this.currentPairs, "candidate-pair", "timestamp");
        Long prevSampleTime = StatsHelper.getLongStat(this.previousPairs, "candidate-pair", "timestamp");
        // Milliseconds divided by 1000 and truncated: 2999 ms gives 2 seconds.
        this.intervalSeconds = (int) ((currSampleTime.longValue() - prevSampleTime.longValue()) / 1000);
    }
}
