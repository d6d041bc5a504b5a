package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.app.info.LocalAppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentCursorMapperTest {

    @Before
    public void setUp() {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        UriRegistry.sInstance = null; // process-wide: the database of this test's app
        FeatureFlags.isMainProcessCache = true; // the cache lives in the main process
    }

    @After
    public void tearDown() {
        FeatureFlags.isMainProcessCache = null;
    }

    @Test
    public void packageNotStoredIsNotListedAfterTheFirstLoad() {
        RecentCursorMapper mapper = new RecentCursorMapper();
        assertTrue(mapper.getAll().isEmpty());

        LocalAppInfo absent = mapper.getAppInfo("com.example.absent");
        assertEquals("com.example.absent", absent.getPackageName());

        assertTrue(mapper.getAll().isEmpty());
    }
}
