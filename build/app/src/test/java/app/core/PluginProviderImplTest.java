package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.plugin.PluginFacade;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginProviderImplTest {
    private PluginProviderImpl provider;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplicationContext(app);
        BridgeCall.useSharedPreferencesStore();
        // registered under its name as AppProviderManager does
        ProviderManager.getDefault().addProvider("PluginManagerProvider", new PluginProviderImpl(app));
        provider = ProviderManager.getDefault().getProvider("PluginManagerProvider");
    }

    @Test
    public void widgetPluginThatDoesNotLoadClearsItsStoredMd5() {
        MMKVUtil.getInstance().setPluginMd5("video", "5d41402abc4b2a76");
        assertNull(PluginFacade.getInstance().loadWidgetPlugin("video"));
        assertEquals("", MMKVUtil.getInstance().getPluginMd5("video"));
    }

    @Test
    public void installSuccessCommitsTheDownloadedMd5() {
        provider.md5Cache.put("camera", "7d793037a0760186");
        provider.onPluginInstallSuccess("camera");
        assertEquals("7d793037a0760186", MMKVUtil.getInstance().getPluginMd5("camera"));
    }
}
