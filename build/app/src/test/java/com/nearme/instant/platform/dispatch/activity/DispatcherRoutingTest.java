package com.nearme.instant.platform.dispatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NfcAdapter;

import org.brivirel.common.utils.ShortcutManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first hop of each start job: which dispatcher of the manifest Android hands it to. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherRoutingTest {
    private static final String PACKAGE = "com.nearme.instant.platform.dispatch.activity.";

    private static String resolve(String action, String link) {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action, Uri.parse(link)).setPackage(application.getPackageName());
        ResolveInfo info = application.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void linkGoesToTheDispatcherOfItsKind() {
        assertEquals(PACKAGE + "HapDispatcherActivity",
                resolve(Intent.ACTION_VIEW, "hap://app/com.example.demo/index"));
        assertEquals(PACKAGE + "HapDispatcherActivity",
                resolve(Intent.ACTION_VIEW, "oaps://instant/app/com.example.demo"));
        assertEquals(PACKAGE + "GameHapDispatcherActivity",
                resolve(Intent.ACTION_VIEW, "hap://game/com.example.game"));
        assertEquals(PACKAGE + "InstantGameDispatcherActivity",
                resolve(Intent.ACTION_VIEW, "oaps://instant/game/com.example.game"));
        assertNull(resolve(Intent.ACTION_VIEW, "https://example.com/com.example.demo"));
    }

    @Test
    public void nfcTagOfAnAppGoesToTheDispatcher() {
        assertEquals(PACKAGE + "HapDispatcherActivity", resolve(
                NfcAdapter.ACTION_NDEF_DISCOVERED, "hap://app/com.example.demo"));
        assertEquals(PACKAGE + "HapDispatcherActivity", resolve(
                "com.oplus.nfc.action.DIRECT_DISCOVERED", "hap://app/com.example.demo"));
    }

    @Test
    public void pinnedShortcutOpensADeclaredDispatcher() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ShortcutManager.installInBackground(application, "com.example.demo", "news", null, "Demo",
                Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888), null);

        Intent intent = application.getSystemService(android.content.pm.ShortcutManager.class)
                .getPinnedShortcuts().get(0).getIntent();
        ActivityInfo info = application.getPackageManager()
                .getActivityInfo(intent.getComponent(), 0);
        assertEquals(PACKAGE + "InstantDispatcherAppActivity", info.name);
        assertTrue(info.exported);
    }
}
