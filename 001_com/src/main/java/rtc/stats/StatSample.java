package rtc.stats;

import org.json.JSONArray;

public class StatSample {
    public JSONArray currentStats;
    /**
     * Stays -1 until an update supplies two samples that both carry a timestamp.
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
        // Missing timestamps read as -1; the interval is then unknown and deltaTime is -1.
        Long currSampleTime = StatsHelper.getLong(this.currentStats, "candidate-pair", "timestamp");
        Long prevSampleTime = StatsHelper.getLong(this.lastStats, "candidate-pair", "timestamp");
        // Milliseconds divided by 1000 and truncated: 2999 ms gives 2 seconds.
        if (currSampleTime.longValue() == -1 || prevSampleTime.longValue() == -1) {
            this.deltaTime = -1;
        } else {
            this.deltaTime = (int) ((currSampleTime.longValue() - prevSampleTime.longValue()) / 1000);
        }
    }
}
