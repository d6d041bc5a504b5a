package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.brivirel.dispatch.exception.DispatchException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks the dispatch providers run on a request before they start anything. */
@RunWith(RobolectricTestRunner.class)
public class DispatchChecksTest {

    private static DispatchException rejection(ThrowingCheck check) {
        try {
            check.run();
        } catch (DispatchException e) {
            return e;
        }
        fail("request was not rejected");
        return null;
    }

    private interface ThrowingCheck {
        void run() throws DispatchException;
    }

    @Test
    public void badLinkIsRejectedAndAFullLinkPasses() throws DispatchException {
        DispatchException empty = rejection(() -> DispatchChecks.checkUrl(""));
        assertEquals(DispatchException.URL, empty.getType());
        assertEquals("1", empty.getSubType());

        DispatchException noPath = rejection(() -> DispatchChecks.checkUrl("hap://app"));
        assertEquals(DispatchException.URL, noPath.getType());
        assertEquals("2", noPath.getSubType());
        assertEquals("2", rejection(() -> DispatchChecks.checkUrl("com.example.demo/index"))
                .getSubType());

        DispatchChecks.checkUrl("hap://app/com.example.demo/index");
    }

    @Test
    public void requestOutsideItsTwoMinutesIsRejected() throws DispatchException {
        long now = System.currentTimeMillis();

        DispatchException overdue = rejection(() -> DispatchChecks.checkTimestamp(
                Collections.singletonMap("ts", String.valueOf(now - 121_000L))));
        assertEquals(DispatchException.TIMESTAMP, overdue.getType());
        assertEquals("2", overdue.getSubType());
        assertEquals("1", rejection(() -> DispatchChecks.checkTimestamp(
                Collections.singletonMap("ts", String.valueOf(now + 60_000L)))).getSubType());
        assertEquals("3", rejection(() -> DispatchChecks.checkTimestamp(
                Collections.emptyMap())).getSubType());

        DispatchChecks.checkTimestamp(Collections.singletonMap("ts", String.valueOf(now - 1_000L)));
    }

    @Test
    public void callerMustBeThePackageThePrivilegeNamesAndStayInItsPaths()
            throws DispatchException {
        assertEquals(DispatchException.CALLING_PKG, rejection(() ->
                DispatchChecks.checkCallingPackage("com.example.other", "com.example.demo"))
                .getType());
        DispatchChecks.checkCallingPackage("com.example.demo", "com.example.demo");

        assertEquals(DispatchException.PRIVILEGE, rejection(() ->
                DispatchChecks.checkPrivilege("/pay", "/index")).getType());
        DispatchChecks.checkPrivilege("/pay", "/PAY/result");
    }
}
