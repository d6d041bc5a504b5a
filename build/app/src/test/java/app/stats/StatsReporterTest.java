package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.live.signal.SignalClient;

import com.oplus.ortc.engine.def.UserInfo;
import com.oplus.ortc.engine.report.data.MediaStatusReport;
import com.oplus.ortc.engine.report.data.PusherInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rtc.stats.MediaStats;
import rtc.stats.PerformanceStats;
import rtc.stats.StatsStore;

/** During a call each getStats round goes to the room as an sdkMediaStatusReport notification. */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

  private final List<String> sentMethods = new ArrayList<>();
  private final List<JSONObject> sentData = new ArrayList<>();

  private final SignalClient signal = new SignalClient() {
    @Override
    public boolean sendStatReportSync(String method, JSONObject data) {
      sentMethods.add(method);
      sentData.add(data);
      return true;
    }
  };

  private final List<MediaStatusReport> observed = new ArrayList<>();

  private static String videoStats(long timestampUs, long bytesSent) {
    return "[{\"type\":\"candidate-pair\",\"timestamp\":" + timestampUs + "},"
        + "{\"type\":\"outbound-rtp\",\"bytesSent\":" + bytesSent + ",\"headerBytesSent\":0}]";
  }

  private StatsReporter newReporter() {
    return new StatsReporter(RuntimeEnvironment.getApplication(), signal, type -> { },
        new StatsReporter.Observer2() {
          @Override
          public void onMediaStatus(MediaStatusReport mediaStatus) {
            observed.add(mediaStatus);
          }

          @Override
          public void onPoorNetwork() {
          }
        });
  }

  @Test
  public void twoSamplesOneSecondApartGiveTheSendBitrateInKbps() throws Exception {
    StatsStore producers = new StatsStore();
    producers.addOrUpdate(null, "producer-1", "video", videoStats(5_000_000L, 10_000L));
    producers.addOrUpdate(null, "producer-1", "video", videoStats(6_000_000L, 135_000L));
    StatsReporter reporter = newReporter();
    reporter.init("session-1", new UserInfo());

    MediaStatusReport report = reporter.reportMediaStats(
        new MediaStats(producers.getValues(), Collections.emptyList(), new PerformanceStats()));

    assertNotNull(report);
    assertEquals(1, report.pusherInfo.size());
    assertEquals(1000, report.pusherInfo.get(0).videoBitrate);
    assertEquals(Collections.singletonList("sdkMediaStatusReport"), sentMethods);
    assertTrue(sentData.get(0).toString().contains("\"videoBitrate\":1000"));
    assertEquals(1, observed.size());
  }

  @Test
  public void nothingIsSentBeforeInit() {
    StatsStore producers = new StatsStore();
    producers.addOrUpdate(null, "producer-1", "video", videoStats(5_000_000L, 10_000L));

    assertNull(newReporter().reportMediaStats(
        new MediaStats(producers.getValues(), Collections.emptyList(), new PerformanceStats())));
    assertTrue(sentMethods.isEmpty());
  }

  @Test
  public void aPusherWithoutBandwidthDoesNotZeroTheSmallestBandwidth() {
    MediaStatusReport report = new MediaStatusReport();
    for (long kbps : new long[] {1200, 0}) {
      PusherInfo pusher = new PusherInfo();
      pusher.videoSsrc = 1;
      pusher.bandWidthKbps = kbps;
      report.pusherInfo.add(pusher);
    }

    assertEquals(1200L, newReporter().buildMediaStats(report).bandwidthKbps);
  }
}
