/*
 * Collects network and media statistics, sends them as JSON reports through the signal client, and
 * tells an observer about media status and poor networks. The constructor creates the collectors
 * and a detector with default limits. init stores the session and user and moves the state from
 * NEW to INITIALED. start and stop begin and end network observation, reset returns to NEW, and
 * destroy moves to DESTROYED. start, stop, reportMediaStats and reportOperation act only when the
 * state is INITIALED and signalClient is non-null; otherwise they log and return, giving null
 * where a report is expected. reportMediaStats builds a report, passes it to the observer, runs
 * the weak-network check, and then sends it.
 */
package app.stats;

import android.content.Context;

import app.live.signal.SignalClient;
import app.rtc.stats.MediaStatCollector;
import app.rtc.stats.NetworkStatCollector;
import rtc.stats.MediaStats;

import com.oplus.ortc.Logging;
import com.oplus.ortc.engine.def.UserInfo;
import com.oplus.ortc.engine.report.data.MediaStatusReport;
import com.oplus.ortc.engine.report.data.PlayerInfo;
import com.oplus.ortc.engine.report.data.PusherInfo;
import com.oplus.ortc.engine.report.data.UserOperationReport;
import com.oplus.ortc.engine.signaling.util.JsonUtils;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class StatsReporter {

    /**
     * The detector keeps counters between reportMediaStats calls and evaluates at most once every
     * 5000ms.
     */
    public final WeakNetworkDetector weakNetworkDetector;

    public interface Observer2 {
        void onMediaStatus(@NotNull MediaStatusReport mediaStatus);
        void onPoorNetwork();
    }

    public enum State {
        NEW,
        INITIALED,
        DESTROYED,
    }

    /**
     * The reporter does not keep its observer alive. Once the referent is cleared,
     * reportMediaStats returns null before detection and sending.
     */
    public final WeakReference<Observer2> observer;

    public State state = State.NEW;

    public Context context;
    public SignalClient signalClient;
    public NetworkStatCollector statsCollector;
    public MediaStatCollector reportBuilder;
    public String sessionId;
    public UserInfo userInfo;

    public StatsReporter(Context context, SignalClient signalClient,
        NetworkStatCollector.NetworkStateListener networkStateListener,
        @NotNull Observer2 observer) {
        this.context = context;
        this.signalClient = signalClient;
        this.statsCollector = new NetworkStatCollector(this, networkStateListener);
        this.reportBuilder = new MediaStatCollector();
        // The default config allows a loss rate of 0.1 and an rtt of 150ms.
        this.weakNetworkDetector = new WeakNetworkDetector(new WeakNetworkDetector.DetectorConfig());
        this.observer = new WeakReference<>(observer);
    }

    /**
     * init sets INITIALED regardless of the current state, so it also re-enables the reporter
     * after reset or destroy.
     */
    public void init(String sessionId, UserInfo userInfo) {
        this.sessionId = sessionId;
        this.userInfo = userInfo;
        reportBuilder.setPeerInfo(sessionId, userInfo);

        state = State.INITIALED;
    }

    public void start() {
        if (State.INITIALED != this.state) {
            Logging.w("StatsReporter", "start failed, because not initialed, but:" + this.state);
            return;
        }

        if (this.signalClient == null) {
            Logging.w("StatsReporter", "start abort, because mSignalClient is null");
            return;
        }

        // The current network state is read from the context and passed in as the starting point
        // for observation.
        String currentNetworkInfo = statsCollector.getNetworkState(context);
        statsCollector.startObserver(currentNetworkInfo);
    }

    public void stop() {
        if (State.INITIALED != this.state) {
            Logging.w("StatsReporter", "start failed, because not initialed, but:" + this.state);
            return;
        }

        if (this.signalClient == null) {
            Logging.w("StatsReporter", "stop abort, because mSignalClient is null");
            return;
        }

        statsCollector.stopObserver();
    }

    /**
     * reset clears the session, user and report builder. It leaves network observation running and
     * the detector's counters intact, and init must run again before reports go out.
     */
    public void reset() {
        sessionId = null;
        userInfo = null;
        reportBuilder.clear();
        state = State.NEW;
    }

    /**
     * destroy stops observation whatever the current state is. Afterwards every guarded method
     * refuses until init is called again.
     */
    public void destroy() {
        state = State.DESTROYED;
        statsCollector.stopObserver();
    }

    public MediaStatusReport reportMediaStats(MediaStats stats) {
        String mediaStatusJson;

        if (State.INITIALED != this.state) {
            Logging.w("StatsReporter",
                "reportMediaStatData failed, because not initialed, but:" + this.state);
            return null;
        }

        if (this.signalClient == null) {
            Logging.w("StatsReporter",
                "reportMediaStatData abort, because mSignalClient is null");
            return null;
        }

        MediaStatusReport mediaStatusReport = reportBuilder.buildReport(stats);
        if (mediaStatusReport == null) {
            Logging.w("StatsReporter", "reportMediaStats failed, can not get mediaStatusReport");
            return null;
        }

        // The observer is checked before detection and sending, so without an observer neither of
        // those happens.
        Observer2 ob = observer.get();

        if (ob == null) {
            Logging.w("StatsReporter", "reportMediaStats failed, no observer");
            return null;
        }
        ob.onMediaStatus(mediaStatusReport);

        // detect is true only when a new five-second evaluation ran. isHealthy returns the
        // detector's unhealthy flag, so onPoorNetwork fires only after a fresh evaluation that
        // found the network unhealthy.
        boolean retval = weakNetworkDetector.detect(buildMediaStats(mediaStatusReport));
        if (retval && weakNetworkDetector.isHealthy()) {
            ob.onPoorNetwork();
        }
        // If JSON conversion fails, the method returns null even though the observer has already
        // received the report.
        JSONObject mediaStatusJString = JsonUtils.fromDataToJsonObject(mediaStatusReport);
        if (mediaStatusJString != null) {
            mediaStatusJson = mediaStatusJString.toString();
        } else {
            Logging.w("StatsReporter", "reportMediaStats failed, can not get mediaStatusJson");
            return null;
        }

        Logging.v("StatsReporter", "mediaStatusJson:" + mediaStatusJson);
        signalClient.sendStatReportSync("sdkMediaStatusReport", mediaStatusJString);

        return mediaStatusReport;
    }

    /**
     * Collapses a media status report into the single sample that WeakNetworkDetector.checkStats
     * compares against its previous sample.
     */
    public final WeakNetworkDetector.MediaStats buildMediaStats(
            @NotNull MediaStatusReport mediaReport) {
        long packetsSent = 0;
        long nackCount = 0;
        long packetsReceived = 0;
        long packetsLost = 0;

        int rtt = 0;
        long bandwidthKbps = 0;

        WeakNetworkDetector.MediaStats stats = new WeakNetworkDetector.MediaStats();

        // Only pushers with videoSsrc > 0 supply counters and bandwidth, and the last such
        // pusher's packetsSent and nackCount win. rtt is taken from every pusher.
        for (PusherInfo pusher: mediaReport.pusherInfo) {
            if (pusher.videoSsrc > 0) {
                packetsSent = pusher.packetsSent;
                nackCount = pusher.nackCount;
                long bandWidthKbps = pusher.bandWidthKbps;
                // Together with the zero check below, this keeps the smallest positive bandwidth.
                // Pushers reporting 1200 then 900 then 0 give 1200, then 900, and 900 stays
                // because the 0 is ignored.
                if (bandWidthKbps > 0 && bandwidthKbps > bandWidthKbps) {
                    bandwidthKbps = bandWidthKbps;
                }
                if (0 == bandwidthKbps) {
                    bandwidthKbps = bandWidthKbps;
                }
            }
            // keep the largest rtt among all pushers
            if (rtt < pusher.rtt) {
                rtt = pusher.rtt;
            }
        }

        // Each player overwrites the previous values, so only the last player's counts are kept.
        // For example, players with 100/2 and then 50/1 yield 50 received and 1 lost.
        for (PlayerInfo player : mediaReport.playersInfo) {
            packetsReceived = player.videoPacketsReceived;
            packetsLost = player.videoPacketLost;
        }

        stats.packetsSent = packetsSent;
        stats.nackCount = nackCount;
        stats.packetsReceived = packetsReceived;
        stats.packetsLost = packetsLost;
        stats.rtt = rtt;
        stats.bandwidthKbps = bandwidthKbps;

        return stats;
    }

    /**
     * Sends one user-operation record built from the session and user stored by init.
     */
    public void reportOperation(int type, boolean status) {
        if (State.INITIALED != this.state) {
            Logging.w("StatsReporter",
                "reportOperationStats failed, because not initialed, but:" + this.state);
            return;
        }

        if (this.signalClient == null) {
            Logging.w("StatsReporter",
                "reportOperationStats abort, because mSignalClient is null");
            return;
        }
        UserOperationReport userOperationReport = new UserOperationReport(sessionId, userInfo,
            type, status);
        JSONObject userOperaJson = JsonUtils.fromDataToJsonObject(userOperationReport);
        Logging.d("StatsReporter", "userOperaJson:" + userOperaJson.toString());
        signalClient.sendStatReportSync("userOperation", userOperaJson);

    }
}
