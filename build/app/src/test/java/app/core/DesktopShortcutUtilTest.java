package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DesktopShortcutUtilTest {
    private static void installProvider(String packageName, String authority) {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = authority;
        provider.packageName = packageName;
        provider.name = packageName + ".SettingsProvider";
        provider.applicationInfo = applicationInfo;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = applicationInfo;
        packageInfo.providers = new ProviderInfo[] {provider};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
    }

    @Test
    public void launcherAuthorityFollowsTheProviderTheRomHas() {
        assertEquals("com.oppo.launcher.settings", DesktopShortcutUtil.getLauncherAuthority());

        installProvider("com.android.launcher", "com.android.launcher.settings");
        assertEquals("com.android.launcher.settings", DesktopShortcutUtil.getLauncherAuthority());

        installProvider("com.android.launcher.oplus", "com.android.launcher.OplusFavoritesProvider");
        assertEquals("com.android.launcher.OplusFavoritesProvider", DesktopShortcutUtil.getLauncherAuthority());
    }

    @Test
    public void shortcutPackageComesFromTheShortcutIdOfThePlatformsIntents() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.nearme.instant.platform");
        intent.putExtra("shortcut_id", "com.example.app/detail");
        String uri = intent.toUri(Intent.URI_INTENT_SCHEME);

        assertEquals("com.example.app/detail", DesktopShortcutUtil.parseShortcutPackage(uri, false));
        assertEquals("com.example.app", DesktopShortcutUtil.parseShortcutPackage(uri, true));

        intent.setPackage("com.example.other");
        assertEquals("", DesktopShortcutUtil.parseShortcutPackage(intent.toUri(Intent.URI_INTENT_SCHEME), false));
        assertEquals("", DesktopShortcutUtil.parseShortcutPackage("", false));
    }
}
