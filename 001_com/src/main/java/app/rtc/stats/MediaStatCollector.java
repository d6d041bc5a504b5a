/*
 * Builds a MediaStatusReport from a MediaStats snapshot. buildReport stamps the report with the
 * identity set through setPeerInfo, then turns each producer sample into a PusherInfo and each
 * consumer sample into a PlayerInfo, and copies the performance figures. Most figures are rates or
 * averages over the interval between a sample's lastStats and currentStats, so samples without
 * lastStats are skipped. Each extractor leaves its fields as they were when a delta or deltaTime
 * is not positive. Second-based stat values are scaled by 1000 to milliseconds, and the fps
 * formulas treat deltaTime as milliseconds.
 */
package app.rtc.stats;

import rtc.stats.MediaStats;
import rtc.stats.PerformanceStats;
import rtc.stats.StatSample;
import rtc.stats.StatsHelper;

import com.oplus.ortc.Logging;
import com.oplus.ortc.engine.def.UserInfo;
import com.oplus.ortc.engine.report.data.MediaStatusReport;
import com.oplus.ortc.engine.report.data.PlayerInfo;
import com.oplus.ortc.engine.report.data.PusherInfo;

import java.util.Collection;

public class MediaStatCollector {
    /**
     * Identity passed into every report built after setPeerInfo; both are null before that call
     * and after clear, and buildReport uses them as they stand.
     */
    public String peerId = null;
    public UserInfo userInfo = null;

    public void clear() {
        peerId = null;
        userInfo = null;
    }

    /**
     * Appends one PusherInfo per usable producer sample to report.pusherInfo; a null or empty
     * collection adds nothing and does not touch report.
     */
    public final void collectPusherStats(MediaStatusReport report, Collection<StatSample> pusherStats) {
        if (pusherStats == null || pusherStats.isEmpty()) {
            return;
        }
        for (StatSample statSample : pusherStats) {
            // A first sample has no earlier snapshot for the delta-based extractors to subtract,
            // so it is dropped instead of being reported with partial values.
            if (statSample.lastStats == null) {
                Logging.d(MediaStatCollector.TAG, "first stat for producer, cannot get some dynamic stat, ignore it");
                continue;
            }
            PusherInfo pusherInfo = buildPusherInfo(statSample);
            report.pusherInfo.add(pusherInfo);
        }
    }

    static final String TAG = "MediaStatCollector";

    /**
     * Audio gets audioCatonCount = -1 as an explicit no-value marker; every other kind gets
     * videoCatonCount as the growth of freezeCount between the two snapshots.
     */
    public final void extractCatonInfo(PlayerInfo playerInfo, StatSample statSample) {
        if ("audio".equals(statSample.kind)) {
            Logging.d(TAG, "extractCatonInfo not support for audio yet");
            playerInfo.audioCatonCount = -1;
        } else {
            int videoCaton = StatsHelper.getInt(statSample.currentStats, "track", "freezeCount");
            int lastVideoCaton = StatsHelper.getInt(statSample.lastStats, "track", "freezeCount");
            // A -1 from either read counts as a failed lookup and leaves videoCatonCount
            // unchanged; otherwise, for example, freezeCount 7 now and 5 before gives 2.
            if (-1 == videoCaton || -1 == lastVideoCaton) {
                Logging.w(TAG, "extractVideoCatonInfo failed, cannot get videoCaton or lastVideoCaton");
            } else {
                playerInfo.videoCatonCount = videoCaton - lastVideoCaton;
                Logging.d(TAG, "checkWeakNet videoCatonCount:" + playerInfo.videoCatonCount);
            }
        }
    }

    /**
     * Frames received in the interval scaled to per second, for example 90 frames over deltaTime
     * 3000 gives 90*1000/3000 = 30.
     */
    public final void extractFpsInfo(PlayerInfo playerInfo, StatSample statSample) {
        int deltaTime = statSample.deltaTime;

        // Guards the division below against zero or a negative interval.
        if (deltaTime <= 0) {
            Logging.w(TAG, "extractFpsInfo failed, cannot get deltaTime");
            return;
        }

        int frameReceive = StatsHelper.getInt(statSample.currentStats, "track", "framesReceived");
        int lastFrameReceive = StatsHelper.getInt(statSample.lastStats, "track", "framesReceived");

        int deltaFrameReceive = frameReceive - lastFrameReceive;
        // A counter that went backwards gives a negative delta and is rejected; a zero delta is
        // accepted and reports 0 fps.
        if (deltaFrameReceive < 0) {
            Logging.w(TAG, "extractFpsInfo failed, cannot get deltaFramesReceived");
            return;
        }
        playerInfo.fpsReceive = deltaFrameReceive * 1000 / deltaTime;
    }

    public final void extractJitterInfo(PlayerInfo playerInfo, StatSample statSample) {
        double jitterBufferDelay = StatsHelper.getDouble(statSample.currentStats, "track", "jitterBufferDelay");
        // The buffer delay stat is in seconds; it is scaled to milliseconds before both branches
        // use it.
        jitterBufferDelay = jitterBufferDelay * 1000;
        double jitterBufferEmittedCount = StatsHelper.getDouble(statSample.currentStats, "track", "jitterBufferEmittedCount");

        double jitterMs;
        if ("audio".equals(statSample.kind)) {
            // Audio jitter comes from inbound-rtp in seconds, scaled to ms; a negative result is
            // clamped to 0 when stored.
            jitterMs = StatsHelper.getDouble(statSample.currentStats, "inbound-rtp", "jitter");
            jitterMs = jitterMs * 1000;
            double jitterDelayMs = 0;
            // Audio uses the cumulative totals, not deltas, so jitterDelay is the average delay
            // per emitted sample since the stream began, e.g. 2400 ms over 1200 emitted gives 2.
            if (jitterBufferDelay > 0 && jitterBufferEmittedCount > 0) {
                jitterDelayMs = jitterBufferDelay / jitterBufferEmittedCount;
            }
            playerInfo.jitter = (int)(jitterMs < 0 ? 0 : jitterMs);
            // Adding 0.5 before the int cast rounds to the nearest millisecond for the
            // non-negative values this path produces.
            playerInfo.jitterDelay = (int)(jitterDelayMs + 0.5);
            Logging.d(TAG, "extractJitterInfo jitterDelay:" + playerInfo.jitterDelay +
                    ", jitter:" + playerInfo.jitter +
                    ", kind:" + statSample.kind);
        } else if ("video".equals(statSample.kind)) {
            // Video works on deltas between snapshots, so only the last interval counts.
            double lastJitterBufferDelay = StatsHelper.getDouble(statSample.lastStats, "track", "jitterBufferDelay");
            lastJitterBufferDelay = lastJitterBufferDelay * 1000;
            double lastJitterBufferEmittedCount = StatsHelper.getDouble(statSample.lastStats, "track", "jitterBufferEmittedCount");
            // Both deltas are truncated to int after subtraction, so a sub-millisecond delay
            // change becomes 0 and fails the check below.
            int deltaJitterBufferDelay = (int) (jitterBufferDelay - lastJitterBufferDelay);
            int deltaJitterBufferEmittedCount = (int) (jitterBufferEmittedCount - lastJitterBufferEmittedCount);
            // For example, delay growth of 600 ms across 30 emitted frames sets jitter to 30 and
            // jitterDelay to 20; if either delta is not positive, both fields are reset to 0
            // instead of left alone. Kinds other than audio and video set neither field.
            if (deltaJitterBufferDelay > 0 && deltaJitterBufferEmittedCount > 0) {
                playerInfo.jitter = deltaJitterBufferEmittedCount;
                playerInfo.jitterDelay = deltaJitterBufferDelay / deltaJitterBufferEmittedCount;
                Logging.d(TAG, "extractJitterInfo jitterDelay:" + playerInfo.jitterDelay +
                        ", jitter:" + playerInfo.jitter +
                        ", kind:" + statSample.kind);
            } else {
                playerInfo.jitter = 0;
                playerInfo.jitterDelay = 0;
            }
        }
    }

    /**
     * Loss percentage over the interval, using lost plus received packets as the denominator.
     */
    public final void extractPacketLostInfo(PlayerInfo playerInfo, StatSample statSample) {
        int packetLost = StatsHelper.getInt(statSample.currentStats, "inbound-rtp", "packetsLost");
        int packetReceive = StatsHelper.getInt(statSample.currentStats, "inbound-rtp", "packetsReceived");
        int lastPacketLost = StatsHelper.getInt(statSample.lastStats, "inbound-rtp", "packetsLost");
        int lastPacketReceive = StatsHelper.getInt(statSample.lastStats, "inbound-rtp", "packetsReceived");
        int deltaPacketLost = packetLost - lastPacketLost;
        int deltaPacketReceive = packetReceive - lastPacketReceive;
        int deltaPacketSum = deltaPacketLost + deltaPacketReceive;
        // A negative lost delta or an empty interval aborts before dividing. For example, 5 lost
        // and 95 received gives 100*5/100 = 5; integer division truncates the percentage.
        if (deltaPacketLost < 0 || deltaPacketSum <= 0) {
            Logging.w(TAG, "extractPacketLostInfo failed, cannot get deltaPacketLost or deltaPacketReceived");
            return;
        }
        Logging.d(TAG, "checkWeakNet packetsLost:" + packetLost + ", packetsLostLast:" + lastPacketLost);
        if ("video".equals(statSample.kind)) {
            playerInfo.videoFractionLose = 100 * (deltaPacketLost) / deltaPacketSum;
            Logging.d(TAG, "checkWeakNet videoFractionLose:" + playerInfo.videoFractionLose);
            // Unlike the fraction, the stored video packet counts are the cumulative totals from
            // the current snapshot.
            playerInfo.videoPacketsReceived = packetReceive;
            playerInfo.videoPacketLost = packetLost;
        } else {
            playerInfo.audioFractionLose = 100 * (deltaPacketLost) / deltaPacketSum;
            Logging.d(TAG, "checkWeakNet audioFractionLose:" + playerInfo.audioFractionLose);
        }
    }

    /**
     * Read from the current snapshot alone, so no earlier sample is needed.
     */
    public final void extractVideoSize(PlayerInfo playerInfo, StatSample statSample) {
        playerInfo.videoW = StatsHelper.getInt(statSample.currentStats, "track", "frameWidth");
        playerInfo.videoH = StatsHelper.getInt(statSample.currentStats, "track", "frameHeight");
    }

    public final void extractRtt(PusherInfo pusherInfo, StatSample statSample) {
        // Round-trip time in seconds scaled to ms and truncated, e.g. 0.0456 becomes 45.
        pusherInfo.rtt = (int)(StatsHelper.getDouble(statSample.currentStats, "candidate-pair", "currentRoundTripTime") * 1000);
    }

    /**
     * Only one of the two ssrc fields carries a value and the other is zeroed; any non-audio kind
     * is treated as video.
     */
    public final void extractSsrc(PusherInfo pusherInfo, StatSample statSample) {
        if ("audio".equals(statSample.kind)) {
            pusherInfo.audioSsrc = StatsHelper.getLong(statSample.currentStats, "outbound-rtp", "ssrc");
            pusherInfo.videoSsrc = 0;
        } else {
            pusherInfo.audioSsrc = 0;
            pusherInfo.videoSsrc = StatsHelper.getLong(statSample.currentStats, "outbound-rtp", "ssrc");
        }
    }

    public final void extractEncodeCost(PusherInfo pusherInfo, StatSample statSample) {
        // The codec strings are set even when the delta checks below fail.
        pusherInfo.codecType = StatsHelper.getString(statSample.currentStats, "codec", "mimeType");
        pusherInfo.codecName = StatsHelper.getString(statSample.currentStats, "outbound-rtp", "encoderImplementation");
        int totalEncodeTime = (int) (StatsHelper.getDouble(statSample.currentStats, "outbound-rtp", "totalEncodeTime") * 1000);
        int frameEncoded = StatsHelper.getInt(statSample.currentStats, "outbound-rtp", "framesEncoded");
        int lastTotalEncodeTime = (int) (StatsHelper.getDouble(statSample.lastStats, "outbound-rtp", "totalEncodeTime") * 1000);
        int lastFrameEncoded = StatsHelper.getInt(statSample.lastStats, "outbound-rtp", "framesEncoded");
        int deltaFrameEncoded = frameEncoded - lastFrameEncoded;
        int deltaEncodedTime = totalEncodeTime - lastTotalEncodeTime;
        // Average encode time per frame in ms, e.g. 300 ms over 60 new frames gives 5. A failure
        // here also skips the fps below.
        if (deltaFrameEncoded <= 0 || deltaEncodedTime <= 0) {
            Logging.w(TAG, "extractAvVideoEncodeCost failed, cannot get deltaFramesEncoded or deltaEncodedTime");
            return;
        }
        pusherInfo.avVideoEncodeCost = deltaEncodedTime / deltaFrameEncoded;

        // Checked only after avVideoEncodeCost is stored, so a bad deltaTime still keeps the cost
        // and skips only fpsVideoEncoder.
        int deltaTime = statSample.deltaTime;
        if (deltaTime <= 0) {
            Logging.w(TAG, "extractAvVideoEncodeCost failed, cannot get deltaTime");
            return;
        }
        pusherInfo.fpsVideoEncoder = deltaFrameEncoded * 1000 / deltaTime;
    }

    public final void extractPusherVideoSize(PusherInfo pusherInfo, StatSample statSample) {
        pusherInfo.videoW = StatsHelper.getInt(statSample.currentStats, "outbound-rtp", "frameWidth");
        pusherInfo.videoH = StatsHelper.getInt(statSample.currentStats, "outbound-rtp", "frameHeight");
    }

    /**
     * Must be called before buildReport for the report to carry this identity; the values stay in
     * place for every later report until clear.
     */
    public void setPeerInfo(final String controlledPeerId, final UserInfo newUserInfo) {
        peerId = controlledPeerId;
        userInfo = newUserInfo;
    }

    /**
     * Returns null for null input; otherwise always returns a report, even when every sample was
     * skipped and both lists stay empty.
     */
    public MediaStatusReport buildReport(MediaStats statWrapper) {
        if (null == statWrapper) {
            Logging.w(TAG, "getMediaStatsReport failed, statWrapper is null");
            return null;
        }
        MediaStatusReport statReport = new MediaStatusReport(peerId, userInfo);
        collectPusherStats(statReport, statWrapper.producerStats);
        collectPlayerStats(statReport, statWrapper.consumerStats);
        extractPerformanceStats(statReport, statWrapper.performanceStats);
        return statReport;
    }

    /**
     * Average quantizer per encoded frame over the interval, e.g. qpSum growing by 1500 across 60
     * frames gives 25; null arguments abort without changes.
     */
    public final void extractQpSum(PusherInfo pusherInfo, StatSample statSample) {
        if (null == pusherInfo || null == statSample) {
            Logging.w(TAG, "extractPQSum abort, pusherInfo or stat is null");
            return;
        }
        int qpSum = StatsHelper.getInt(statSample.currentStats, "outbound-rtp", "qpSum");
        int frameEncoded = StatsHelper.getInt(statSample.currentStats, "outbound-rtp", "framesEncoded");
        int lastQpSum = StatsHelper.getInt(statSample.lastStats, "outbound-rtp", "qpSum");
        int lastFrameEncoded = StatsHelper.getInt(statSample.lastStats, "outbound-rtp", "framesEncoded");
        int deltaQpSum = qpSum - lastQpSum;
        int deltaFrameEncoded = frameEncoded - lastFrameEncoded;
        if (deltaFrameEncoded <= 0 || deltaQpSum <= 0) {
            Logging.w(TAG, "extractQPSum failed, cannot get deltaFramesEncoded or deltaQPSum");
            return;
        }
        pusherInfo.qpsum = deltaQpSum / deltaFrameEncoded;
    }

    /**
     * Non-video kinds take the audio branch. extractBitrateSend must run before
     * extractBandwidthRate, because the latter reads the bitrate field the former writes into this
     * same object.
     */
    public final PusherInfo buildPusherInfo(StatSample statSample) {
        PusherInfo pusherInfo = new PusherInfo();
        if ("video".equals(statSample.kind)) {
            extractEncodeCost(pusherInfo, statSample);
            extractFpsVideoSend(pusherInfo, statSample);
            extractCaptureFps(pusherInfo, statSample);
            extractPusherVideoSize(pusherInfo, statSample);
            extractPacketSendDelay(pusherInfo, statSample);
            extractQpSum(pusherInfo, statSample);
        } else {
            extractVolume(pusherInfo, statSample);
        }
        extractBitrateSend(pusherInfo, statSample);
        extractRtt(pusherInfo, statSample);
        extractBandwidthRate(pusherInfo, statSample);
        extractSsrc(pusherInfo, statSample);
        return pusherInfo;
    }

    public final void extractCaptureFps(PusherInfo pusherInfo, StatSample statSample) {
        // Taken directly from the source's reported rate, so no delta or deltaTime is involved.
        pusherInfo.fpsVideoCapture = StatsHelper.getInt(statSample.currentStats, "media-source", "framesPerSecond");
    }

    /**
     * Consumer mirror of collectPusherStats, filling report.playersInfo and skipping first samples
     * for the same reason.
     */
    public final void collectPlayerStats(MediaStatusReport report, Collection<StatSample> playerStats) {
        if (playerStats == null || playerStats.isEmpty()) {
            return;
        }

        for (StatSample stat : playerStats) {
            if (stat.lastStats == null) {
                Logging.d(MediaStatCollector.TAG, "first stat for consumer, cannot get some dynamic stat, ignore it");
                continue;
            }
            PlayerInfo playerInfo = buildPlayerInfo(stat);
            report.playersInfo.add(playerInfo);
        }
    }

    /**
     * Counts payload plus header bytes. Dividing bits by milliseconds yields kilobits per second,
     * e.g. 375000 bytes over 3000 gives 375000*8/3000 = 1000; the product stays in long before the
     * int cast.
     */
    public final void extractBitrateSend(PusherInfo pusherInfo, StatSample statSample) {
        int deltaTime = statSample.deltaTime;

        if (deltaTime <= 0) {
            Logging.w(TAG, "extractBpsMediaSend failed, cannot get deltaTime");
            return;
        }

        long bytesSent = StatsHelper.getLong(statSample.currentStats, "outbound-rtp", "bytesSent") + StatsHelper.getLong(statSample.currentStats, "outbound-rtp", "headerBytesSent");
        long lastBytesSent = StatsHelper.getLong(statSample.lastStats, "outbound-rtp", "bytesSent") + StatsHelper.getLong(statSample.lastStats, "outbound-rtp", "headerBytesSent");
        long deltaBytesSent = bytesSent - lastBytesSent;

        if (deltaBytesSent < 0) {
            Logging.w(TAG, "extractBpsMediaSend failed, cannot get deltaBytesSent");
            return;
        }

        if ("video".equals(statSample.kind)) {
            pusherInfo.videoBitrate = (int)(deltaBytesSent * 8 / deltaTime);
        } else {
            pusherInfo.audioBitrate = (int)(deltaBytesSent * 8 / deltaTime);
        }
    }

    /**
     * Copies the four performance fields unchanged; a null wrapper leaves them at whatever
     * MediaStatusReport set them to.
     */
    public final void extractPerformanceStats(MediaStatusReport statReport, PerformanceStats statWrapper) {
        if (null == statWrapper) {
            Logging.w(TAG, "extractPerformanceStats abort, performanceWrapper is empty");
            return;
        }

        statReport.cpuUsedALL = statWrapper.cpuUsedAll;
        statReport.cpuUsedAPP = statWrapper.cpuUsedApp;
        statReport.memUsedAPP = statWrapper.memUsedApp;
        statReport.memUsedAppInKBytes = statWrapper.memUsedAppInKBytes;
    }

    public final void extractPacketSendDelay(PusherInfo pusherInfo, StatSample statSample) {
        int deltaTime = statSample.deltaTime;
        if (deltaTime <= 0) {
            Logging.w(TAG, "extractPacketSendDelay failed, cannot get deltaTime");
            return;
        }
        long packetsSent = StatsHelper.getLong(statSample.currentStats, "outbound-rtp", "packetsSent");
        double totalPacketSendDelay = StatsHelper.getDouble(statSample.currentStats, "outbound-rtp", "totalPacketSendDelay");

        // packetsSent and nackCount are stored as cumulative totals once deltaTime passes, even if
        // the per-packet delay below is rejected.
        pusherInfo.packetsSent = packetsSent;
        pusherInfo.nackCount = StatsHelper.getLong(statSample.currentStats, "outbound-rtp", "nackCount");

        long lastPacketsSent = StatsHelper.getLong(statSample.lastStats, "outbound-rtp", "packetsSent");
        double lastTotalPacketSendDelay = StatsHelper.getDouble(statSample.lastStats, "outbound-rtp", "totalPacketSendDelay");

        long deltaPacketsSent = packetsSent - lastPacketsSent;
        double deltaPacketSendDelay = totalPacketSendDelay - lastTotalPacketSendDelay;
        deltaPacketSendDelay = deltaPacketSendDelay * 1000;

        // Truncated to whole ms before dividing, so for example 0.9 s of added delay over 300
        // packets gives 900/300 = 3 ms per packet.
        int deltaPacketSendDelayMs = (int) deltaPacketSendDelay;

        if (deltaPacketsSent <= 0) {
            Logging.w(TAG, "extractPacketSendDelay failed, cannot get deltaPacketsSent");
            return;
        }
        pusherInfo.packetSendDelay = (int) (deltaPacketSendDelayMs / deltaPacketsSent);
    }

    /**
     * Frames sent per second over the interval, computed the same way as the receive fps, with a
     * zero delta giving 0.
     */
    public final void extractFpsVideoSend(PusherInfo pusherInfo, StatSample statSample) {
        int deltaTime = statSample.deltaTime;
        if (deltaTime <= 0) {
            Logging.w(TAG, "extractFpsVideoSend failed, cannot get deltaTime");
            return;
        }

        int framesSent = StatsHelper.getInt(statSample.currentStats, "outbound-rtp", "framesSent");
        int framesSentLast = StatsHelper.getInt(statSample.lastStats, "outbound-rtp", "framesSent");

        int deltaFramesSent = framesSent - framesSentLast;
        if (deltaFramesSent < 0) {
            Logging.w(TAG, "extractFpsVideoSend failed, cannot get deltaFramesSent");
            return;
        }

        int fpsVideoSend = deltaFramesSent * 1000 / deltaTime;
        pusherInfo.fpsVideoSend = fpsVideoSend;
    }

    /**
     * Fills per-consumer fields. RTT is read inline the same way as on the send side, and the
     * frame-based extractors run only for video.
     */
    public final PlayerInfo buildPlayerInfo(StatSample statSample) {
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.playerPeerId = statSample.peerId;
        extractCatonInfo(playerInfo, statSample);
        extractPacketLostInfo(playerInfo, statSample);
        playerInfo.rtt = (int)(StatsHelper.getDouble(statSample.currentStats, "candidate-pair", "currentRoundTripTime") * 1000);
        extractBitrateRecv(playerInfo, statSample);
        extractJitterInfo(playerInfo, statSample);
        if ("video".equals(statSample.kind)) {
            extractFpsInfo(playerInfo, statSample);
            extractDecodeCost(playerInfo, statSample);
            extractVideoSize(playerInfo, statSample);
        }
        return playerInfo;
    }

    /**
     * Receive-side counterpart of extractBitrateSend with the same kbps arithmetic. A zero audio
     * result is still stored and also logged with the consumer and peer ids.
     */
    public final void extractBitrateRecv(PlayerInfo playerInfo, StatSample statSample) {
        int deltaTime = statSample.deltaTime;

        if (deltaTime <= 0) {
            Logging.w(TAG, "extractBpsInfo failed, cannot get deltaTime");
            return;
        }

        long bytesReceive = StatsHelper.getLong(statSample.currentStats, "inbound-rtp", "bytesReceived") + StatsHelper.getLong(statSample.currentStats, "inbound-rtp", "headerBytesReceived");
        long lastBytesReceive = StatsHelper.getLong(statSample.lastStats, "inbound-rtp", "bytesReceived") +
                StatsHelper.getLong(statSample.lastStats, "inbound-rtp", "headerBytesReceived");
        long deltaBytesReceive = bytesReceive - lastBytesReceive;

        if (deltaBytesReceive < 0) {
            Logging.w(TAG, "extractBpsInfo failed, cannot get deltaBytesReceived");
            return;
        }

        if ("video".equals(statSample.kind)) {
            playerInfo.videoBitrate = (int)(deltaBytesReceive * 8 / deltaTime);
        } else {
            playerInfo.audioBitrate = (int)(deltaBytesReceive * 8 / deltaTime);
            if (0 == playerInfo.audioBitrate) {
                Logging.w(TAG, "audioBitrate is zero for consumerId: " + statSample.consumerId + ", peerId: " + statSample.peerId);
            }
        }
    }

    /**
     * Average decode time per frame in ms over the interval, e.g. 0.12 s across 40 decoded frames
     * gives 120/40 = 3.
     */
    public final void extractDecodeCost(PlayerInfo playerInfo, StatSample statSample) {
        int frameDecodeCost = StatsHelper.getInt(statSample.currentStats, "inbound-rtp", "framesDecoded");
        double totalDecodeTime = StatsHelper.getDouble(statSample.currentStats, "inbound-rtp", "totalDecodeTime");
        int lastFrameDecodeCost = StatsHelper.getInt(statSample.lastStats, "inbound-rtp", "framesDecoded");
        double lastTotalDecodeTime = StatsHelper.getDouble(statSample.lastStats, "inbound-rtp", "totalDecodeTime");
        int deltaFrameDecode = frameDecodeCost - lastFrameDecodeCost;
        int deltaDecodeTime = (int)((totalDecodeTime - lastTotalDecodeTime) * 1000);
        if (deltaFrameDecode <= 0 || deltaDecodeTime <= 0) {
            Logging.w(TAG, "extractAvVideoDecodeCost failed, cannot get deltaFramesDecoded or deltaDecodeTime");
            return;
        }
        playerInfo.avVideoDecodeCost = deltaDecodeTime / deltaFrameDecode;
    }

    public final void extractBandwidthRate(PusherInfo pusherInfo, StatSample statSample) {
        // The available bitrate is read in bits per second and divided by 1000 into kbps, matching
        // the unit of the bitrate fields; bandWidthKbps is stored before any check.
        long bandwidth = StatsHelper.getInt(statSample.currentStats, "candidate-pair", "availableOutgoingBitrate") / 1000;
        pusherInfo.bandWidthKbps = bandwidth;
        int bitrateMedia = pusherInfo.videoBitrate;
        if ("audio".equals(statSample.kind)) {
            bitrateMedia = pusherInfo.audioBitrate;
        }
        if (bitrateMedia <= 0 || bandwidth <= 0) {
            Logging.w(TAG, "extractBandWidthRate abort, cannot get videoBitrate or availableOutgoingBitrate");
            return;
        }
        // Percentage of the available bandwidth used by this stream, e.g. 1000 kbps of 2500 gives
        // 40; it is skipped when either value is not positive.
        pusherInfo.bandwidthRate = (int) (100 * bitrateMedia / bandwidth);
    }

    public final void extractVolume(PusherInfo pusherInfo, StatSample statSample) {
        // Audio level is scaled by 100 and truncated, so 0.42 is stored as 42.
        double volumeRate = StatsHelper.getDouble(statSample.currentStats, "media-source", "audioLevel");
        volumeRate = volumeRate * 100;
        pusherInfo.volum = (int)volumeRate;
    }

}
