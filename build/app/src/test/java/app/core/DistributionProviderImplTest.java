package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.nearme.instant.game.distribution.info.GamePreviewInfo;

import java.io.File;

import org.brivirel.distribution.DistributionManager;
import org.brivirel.runtime.ProviderManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DistributionProviderImplTest {
    private DistributionManager provider;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // registered as AppProviderManager registers it
        ProviderManager.getDefault().addProvider("package", new DistributionProviderImpl(context));
        provider = ProviderManager.getDefault().getProvider("package");
    }

    @Test
    public void previewOfAQuickAppComesFromItsStoredServerInfo() throws Exception {
        AdPosInfo info = new AdPosInfo();
        info.setPkgName("com.example.preview");
        info.setId(7);
        info.setVId(3);
        info.setAppType(1);
        info.setName("Preview App");
        info.setIconUrl("https://example.invalid/icon.png");
        // the server's info as the app info store keeps it in memory
        AppStateManager.getInstance().remoteAppInfoManager.cache.put("com.example.preview", info);

        GamePreviewInfo preview = provider.getPreviewInfo("com.example.preview", true);

        assertEquals("com.example.preview", preview.getId());
        assertEquals("Preview App", preview.getName());
        assertEquals("https://example.invalid/icon.png", preview.getIconUrl());
    }

    @Test
    public void fetchingAPackageWithoutServerInfoFailsWith301AndWritesNothing() {
        File destination = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unknown.rpk");

        DownloadResult2 result = provider.createUpdateTask(
                new DistributionMeta("com.example.unknown"), "", destination.getPath());

        assertEquals(301, result.getResultCode());
        assertFalse(destination.exists());
    }
}
