package org.brivirel.smartprogram.shortcut;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstallShortcutReceiverTest {
    @Test
    public void theInstallBroadcastRecordsThePinnedShortcutOfTheApp() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences records = context.getSharedPreferences("shortcuts", Context.MODE_PRIVATE);
        ShortcutInfo pinned = new ShortcutInfo.Builder(context, "com.example.demo")
                .setShortLabel("Demo")
                .setIntent(new Intent(Intent.ACTION_VIEW))
                .build();
        context.getSystemService(ShortcutManager.class).requestPinShortcut(pinned, null);
        assertFalse(records.getBoolean("com.example.demo", false));

        context.sendBroadcast(new Intent("com.nearme.instant.action.install_shortcut")
                .putExtra("appid", "com.example.demo"));
        ShadowLooper.idleMainLooper();

        long deadline = System.currentTimeMillis() + 30000;
        while (!records.getBoolean("com.example.demo", false)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(records.getBoolean("com.example.demo", false));
    }
}
