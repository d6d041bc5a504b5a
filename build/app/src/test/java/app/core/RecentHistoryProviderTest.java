package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nearme.common.util.AppUtil;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentHistoryProviderTest {

    @Test
    public void favouritesTheQuickAppCenterKeptAreListedAndFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        // the app-source list as the quick app center keeps it in the platform's store
        MMKVUtil.getInstance().getPlatformMMKV("com.nearme.instant.platform")
                .encode("STARED_APP_SOURCE", "[{\"packageName\":\"com.example.fav\"},{\"pkgName\":\"com.example.old\"}]");
        // registered under its name as AppProviderManager does
        ProviderManager.getDefault().addProvider("history", new RecentHistoryProvider());
        HistoryProvider history = ProviderManager.getDefault().getProvider("history");

        assertEquals(2, history.getFavoriteList(app).length());
        assertTrue(history.containsPackage(app, "com.example.fav"));
        assertTrue(history.containsPackage(app, "com.example.old"));
        assertFalse(history.containsPackage(app, "com.example.other"));
    }
}
