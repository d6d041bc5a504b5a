package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.net.Uri;

import app.core.AdPosInfo;
import app.core.AppStateManager;
import app.core.DistributionProviderImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeShortcutTest {
    private static final String PKG = "com.example.previewshortcut";

    @Test
    public void installForAnAppNotYetInstalledTakesNameAndIconFromThePackageProvidersPreview() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.host");
        ProviderManager.getDefault().addProvider("package", new DistributionProviderImpl(activity));
        File icon = new File(activity.getCacheDir(), "preview_icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdPosInfo info = new AdPosInfo();
        info.setPkgName(PKG);
        info.setId(11);
        info.setVId(2);
        info.setAppType(1);
        info.setName("Preview Shop");
        info.setIconUrl(Uri.fromFile(icon).toString());
        AppStateManager.getInstance().remoteAppInfoManager.cache.put(PKG, info);

        new NearmeShortcut().invoke(page.request(NearmeShortcut.FEATURE_NAME, NearmeShortcut.ACTION_INSTALL,
                "{\"packageName\":\"" + PKG + "\"}"));

        assertTrue(page.awaitAnswers(1));
        assertSame(Response.SUCCESS, page.answers.get(0));
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(PKG, pinned.get(0).getId());
        assertEquals("Preview Shop", pinned.get(0).getShortLabel().toString());
    }
}
