/*
 * Judges network health from cumulative counters, at most once per 5000ms interval. Each accepted
 * call to detect subtracts the previous accepted sample's nack, lost, received and sent counts. It
 * takes the larger of the download loss (lost per received) and the upload loss (nacks per sent).
 * It marks the network unhealthy when that loss exceeds the loss threshold, when rtt exceeds the
 * rtt threshold, or when bandwidth is positive but below 800 kbps. Calls inside the interval
 * return false and change nothing. isHealthy returns the unhealthy flag from the last accepted
 * check.
 */
package app.stats;

import com.oplus.ortc.Logging;

public final class WeakNetworkDetector {


    /* for detect */
    public float lossRateThreshold = 0;
    public int rttThreshold = 0;
    /**
     * Reset to false at the start of each accepted check, so it reflects only the latest
     * evaluation.
     */
    public boolean unhealthy = false;
    public int intervalMs = 0;
    public long lastCheckTime = 0;

    /**
     * The baselines start at zero, so the first accepted check uses the full cumulative counters
     * as its deltas.
     */
    public long lastNackCount  = 0;
    public long lastLostPackets  = 0;
    public long lastRecvPackets = 0;
    public long lastSentPackets = 0;
    public int lastRtt = 0;
    public long lastBandwidth = 0;
    public float packetLostRate = 0;

    // config detect parameters
    public static class DetectorConfig {
        public float maxLossRate;
        public int maxRttMs;

        public DetectorConfig() {
            maxLossRate = 0.1f;
            maxRttMs = 150;
        }
    }

    public WeakNetworkDetector(DetectorConfig cfg) {
        applyConfig(cfg);
    }

    /**
     * Restarts the interval from now, so the first accepted check comes at least 5000ms after
     * construction or reconfiguration. The packet baselines are not reset.
     */
    public void applyConfig(DetectorConfig cfg) {
        lossRateThreshold = cfg.maxLossRate;
        rttThreshold = cfg.maxRttMs;
        unhealthy = false;
        intervalMs = 5000;
        lastCheckTime = System.currentTimeMillis();
    }

    /**
     * Check if the network state is currently unhealthy.
     * @return true if the network state is judged as unhealthy.
     * false otherwise.
     */
    public boolean isHealthy() {

        Logging.v("WeakNetworkReporter", "detectNetworkHealthy, rtt:" + lastRtt
                + ", mPacketsLostRate:" + packetLostRate
                + ", bandWidth:" + lastBandwidth);

        return unhealthy;
    }

    /**
     * Check if the network state via stats data.
     * @param mediaStats A MediaStats dataClasses.
     * @return true if the current detect is effective.
     * false otherwise.
     */
    public boolean detect(MediaStats mediaStats) {
        return checkStats(mediaStats);
    }

    public final boolean checkStats(MediaStats mediaStats) {
        long currentTimeMs = System.currentTimeMillis();
        long timeElapsedMs = currentTimeMs - lastCheckTime;

        /* check interval */
        if (timeElapsedMs < intervalMs) {
            return false;
        }
        // The interval is measured from this second clock reading, not from currentTimeMs.
        lastCheckTime = System.currentTimeMillis();
        unhealthy = false;
        long nackCountSpan = mediaStats.nackCount - lastNackCount;
        long packetLostSpan = mediaStats.packetsLost - lastLostPackets;
        long packetRecvSpan = mediaStats.packetsReceived - lastRecvPackets;
        long packetSentSpan = mediaStats.packetsSent - lastSentPackets;
        long currentRtt = mediaStats.rtt;

        float uploadPacketLost = 0.0f;
        float downloadPacketLost = 0.0f;

        // A zero or negative delta leaves the loss at 0 instead of dividing. For example, lost
        // going from 5 to 20 while received goes from 1000 to 1300 gives 15/300 = 0.05.
        if (packetRecvSpan > 0) {
            downloadPacketLost = (float) packetLostSpan / packetRecvSpan;
        }

        if (packetSentSpan > 0) {
            // Upload loss is nacks per sent packet. For example, 40 nacks over 200 sent gives 0.2,
            // which is above the default 0.1.
            uploadPacketLost = (float) nackCountSpan / packetSentSpan;
        }

        packetLostRate = Math.max(downloadPacketLost, uploadPacketLost);

        /* check packetLossRate */
        if (packetLostRate > lossRateThreshold) {
            unhealthy = true;
            Logging.w("WeakNetworkReporter", "packetLostRate, (send:" + uploadPacketLost
                    + ", recv:" + downloadPacketLost + ")");
        }

        /* check rtt */
        if (currentRtt > rttThreshold) {
            Logging.w("WeakNetworkReporter", "rtt is too large:" + mediaStats.rtt);
            unhealthy = true;
        }

        long currentBandwidth = mediaStats.bandwidthKbps;

        /* check bandWidth */
        if (currentBandwidth < 800 && currentBandwidth > 0) {
            Logging.w("WeakNetworkReporter", "bandWidth is too small:"
                    + mediaStats.bandwidthKbps);
            unhealthy = true;
        }

        // The baselines move only on accepted checks, so each delta spans at least one interval.
        lastNackCount = mediaStats.nackCount;
        lastLostPackets = mediaStats.packetsLost;
        lastRecvPackets = mediaStats.packetsReceived;
        lastSentPackets = mediaStats.packetsSent;

        /* last data */
        lastRtt = mediaStats.rtt;
        lastBandwidth = mediaStats.bandwidthKbps;

        return true;
    }

    /**
     * One sample of cumulative packet counters plus the current rtt and bandwidth, as filled in by
     * StatsReporter.buildMediaStats.
     */
    public static class MediaStats {
        public long packetsSent = 0;
        public long nackCount = 0;
        public long packetsReceived = 0;
        public long packetsLost = 0;
        public int rtt = 0;
        public long bandwidthKbps = 0;
    }
}
