package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Pair;

import com.heytap.cdo.jits.domain.dto.privilege.JPrivilegeDto;
import com.nearme.common.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.dispatch.exception.DispatchException;
import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The privilege records that the dispatch providers check a calling app against: kept per package
 * under the origin the server gave them, and the paths they open.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeParserTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
    }

    @Test
    public void keptRecordAnswersTheShallowQueryOnlyUnderItsOrigin() {
        Map<String, Pair<String, JPrivilegeDto>> records = new HashMap<>();
        records.put("com.example.caller", new Pair<>("origin-7", new JPrivilegeDto("com.example.caller", "s3cret", "1,/page")));
        MMKVUtil.getInstance().setPri(PrivilegeParser.toJson(records));

        JPrivilegeDto dto = PrivilegeParser.queryPrivilege(app, false, 0, "com.example.caller", "origin-7");

        assertEquals("s3cret", dto.getSecret());
        assertEquals("1,/page", dto.getPrivileges());
        assertNull(PrivilegeParser.queryPrivilege(app, false, 0, "com.example.caller", "origin-8"));
        assertNull(PrivilegeParser.queryPrivilege(app, false, 0, "com.example.other", "origin-7"));
    }

    @Test
    public void aKeptRecordWithoutItsSecretLeavesTheOthersReadable() {
        Map<String, Pair<String, JPrivilegeDto>> records = PrivilegeParser.parsePrivileges(
                "[{\"origin\":\"o\",\"pkg\":\"com.example.a\",\"pri\":\"1\"},"
                        + "{\"origin\":\"o\",\"pkg\":\"com.example.b\",\"secret\":\"s\",\"pri\":\"1\"}]");

        assertEquals("s", records.get("com.example.b").second.getSecret());
    }

    @Test
    public void aPathOpensOnlyUnderAPrivilegeItStartsWithTheAliasOneBeingTheAppRoot() throws Exception {
        DispatchChecks.checkPrivilege("1,/page", "/APP/detail?id=3");
        DispatchChecks.checkPrivilege("1,/page", "/page/list");
        try {
            DispatchChecks.checkPrivilege("1,/page", "/pay/order");
            fail("no privilege covers /pay");
        } catch (DispatchException e) {
            assertEquals(DispatchException.PRIVILEGE, e.getType());
        }
    }

    @Test
    public void aServerRecordWithoutItsSecretIsRefused() {
        try {
            DispatchChecks.checkPrivilegeDto(new JPrivilegeDto("com.example.caller", "", "1"));
            fail("record without secret");
        } catch (DispatchException e) {
            assertEquals(DispatchException.PRIVILEGE_DTO, e.getType());
            assertEquals("2", e.getSubType());
        }
    }
}
