package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.sentry.core.Sentry;

import org.brivirel.debug.report.sentry.SentryDebuggerReporterImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebuggerReporter2Test {

    @Test
    public void picksTheSentryReporterWhichStaysOffWithoutDsn() {
        assertTrue(DebuggerReporter2.getReporter() instanceof SentryDebuggerReporterImpl);
        DebuggerReporter2.init(RuntimeEnvironment.getApplication(), "com.example.demo");
        assertFalse(Sentry.isEnabled());
        DebuggerReporter2.resetTraceId();
        assertEquals("", DebuggerReporter2.getTraceId());
    }
}
