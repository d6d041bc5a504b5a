package rtc.stats;

import org.json.JSONArray;

public class StatSample {
    public JSONArray currentStats;
    /**
     * Stays -1 until the first update supplies a previous sample.
     */
    public int deltaTime = -1;
    public String kind;
    public JSONArray lastStats;
    public String peerId;
    public String consumerId;

    public StatSample(String sessionId, String peerId, String label, String stats) {
        this.consumerId = sessionId;
        this.peerId = peerId;
        this.kind = label;
        this.currentStats = StatsHelper.parseJsonArray(stats);
    }

    /**
     * The current array becomes the previous one before parsing, so one bad update leaves
     * lastStats valid and currentStats null.
     */
    public void update(String stats) {
        this.lastStats = this.currentStats;
        this.currentStats = StatsHelper.parseJsonArray(stats);
        // Missing timestamps read as -1, so the interval can be off, for example (5000 - -1) /
        // 1000 = 5 when the earlier sample lacks one.
        Long currSampleTime = StatsHelper.getLong(this.currentStats, "candidate-pair", "timestamp");
        Long prevSampleTime = StatsHelper.getLong(this.lastStats, "candidate-pair", "timestamp");
        // Milliseconds divided by 1000 and truncated: 2999 ms gives 2 seconds.
        this.deltaTime = (int) ((currSampleTime.longValue() - prevSampleTime.longValue()) / 1000);
    }
}
