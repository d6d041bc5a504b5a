package app.core.v100800;

import static org.junit.Assert.assertEquals;

import com.heytap.common.LogLevel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggerHelperTest {

  private static final class Recorder implements LogHooker {
    final List<String> lines = new ArrayList<>();

    private boolean add(String level, String tag, String format) {
      lines.add(level + " " + tag + " " + format);
      return true;
    }

    @Override
    public boolean v(String tag, String format, Throwable error, Object... args) {
      return add("V", tag, format);
    }

    @Override
    public boolean d(String tag, String format, Throwable error, Object... args) {
      return add("D", tag, format);
    }

    @Override
    public boolean i(String tag, String format, Throwable error, Object... args) {
      return add("I", tag, format);
    }

    @Override
    public boolean w(String tag, String format, Throwable error, Object... args) {
      return add("W", tag, format);
    }

    @Override
    public boolean e(String tag, String format, Throwable error, Object... args) {
      return add("E", tag, format);
    }
  }

  @Test
  public void linesBelowTheLevelAreDroppedAndTheRestReachTheHook() {
    LoggerHelper logger = new LoggerHelper(LogLevel.LEVEL_INFO, "NearX.CloudConfig(1)");
    Recorder hook = new Recorder();
    logger.logHooker = hook;

    logger.verbose("Query", "cache miss");
    LoggerHelper.log(logger, "DnsUnionLogic", "ip list refresh now", null, 12);
    LoggerHelper.info(logger, "Delay", "next request in 1 seconds");
    LoggerHelper.warn(logger, "AllnetHttpDns", "create inetAddress fail", null, 12);
    logger.error("HttpDnsDao", "sqlite error", null);
    LoggerHelper.error(null, "Delay", "no logger, nothing happens");

    assertEquals(3, hook.lines.size());
    assertEquals("I Delay next request in 1 seconds", hook.lines.get(0));
    assertEquals("W AllnetHttpDns create inetAddress fail", hook.lines.get(1));
    assertEquals("E HttpDnsDao sqlite error", hook.lines.get(2));
  }

  @Test
  public void levelNoneWritesNothing() {
    LoggerHelper logger = new LoggerHelper(LogLevel.LEVEL_NONE, "NearX.CloudConfig(1)");
    Recorder hook = new Recorder();
    logger.logHooker = hook;

    logger.error("HttpDnsDao", "sqlite error");

    assertEquals(0, hook.lines.size());
  }
}
