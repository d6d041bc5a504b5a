package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DesktopShortcutUtilTest {
    /** A launcher that refuses this app its shortcut call but answers the desktop items query. */
    public static class RefusingLauncher extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            throw new SecurityException("Permission Denial");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.nearme.instant.platform");
            intent.putExtra("shortcut_id", "com.example.app/detail");
            MatrixCursor cursor = new MatrixCursor(new String[] {"intent"});
            cursor.addRow(new Object[] {intent.toUri(Intent.URI_INTENT_SCHEME)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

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

    @Test
    public void shortcutsAreReadFromTheDesktopItemsWhenTheLauncherRefusesTheCall() {
        Robolectric.setupContentProvider(RefusingLauncher.class, "com.oppo.launcher.settings");
        assertEquals(Collections.singletonList("com.example.app"),
                DesktopShortcutUtil.getShortcutsList(RuntimeEnvironment.getApplication()));
    }
}
