package com.nearme.instant.platform.setting.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.nearme.instant.platform.setting.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The menu bar's settings page of an installed app shows its name and version, as PermissionManageActivity hands on to it. */
@RunWith(RobolectricTestRunner.class)
public class MenubarSettingsActivityTest {
    private static final String PKG = "com.example.menubar";

    @Test
    public void showsTheInstalledAppsNameAndVersion() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        File appDir = ApplicationContext.getResourceDir(RuntimeEnvironment.getApplication(), PKG);
        appDir.mkdirs();
        Files.write(new File(appDir, "manifest.json").toPath(), ("{\"package\":\"" + PKG
                + "\",\"name\":\"Menu Demo\",\"versionName\":\"2.1\",\"icon\":\"/icon.png\"}").getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenubarSettingsActivity.class)
                .putExtra("rpkPackage", PKG).putExtra("rpkName", "Menu Demo");
        MenubarSettingsActivity screen = Robolectric.buildActivity(MenubarSettingsActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.setting_app_name);
        for (int i = 0; i < 3000 && name.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("Menu Demo", name.getText().toString());
        assertEquals(screen.getString(R.string.setting_version, "2.1"),
                ((TextView) screen.findViewById(R.id.setting_app_version)).getText().toString());
    }
}
