package com.nearme.instant.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;

import com.nearme.common.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import org.brivirel.runtime.ProviderManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListProviderProxyTest {
    private Application app;
    private AppListProvider provider;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplicationContext(app);
        // registered under its name as AppProviderManager does
        ProviderManager.getDefault().addProvider("AppListProvider", new AppListProviderProxy());
        provider = ProviderManager.getDefault().getProvider("AppListProvider");
    }

    @Test
    public void usageAccessNotGrantedAnswersPermissionDenied() {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        HashMap<String, UsageStats> out = new HashMap<>();
        assertEquals(2, provider.collectUsageStats(app, out));
        assertTrue(out.isEmpty());
    }

    /** The home screen's favorites table as the launcher serves it. */
    public static class Favorites extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "screen", "container", "intent", "title", "itemType", "spanX", "spanY", "rank"});
            cursor.addRow(new Object[]{1, 2, -100, "", "Notes", 100, 4, 2, 0});
            cursor.addRow(new Object[]{2, 2, -100, app("com.example.mail"), "Mail", 0, 1, 1, 0});
            cursor.addRow(new Object[]{3, 3, -100, app("com.example.maps"), "Maps", 0, 1, 1, 0});
            cursor.addRow(new Object[]{4, 0, -101, app("com.example.phone"), "Phone", 0, 1, 1, 0});
            cursor.addRow(new Object[]{7, 0, -101, "", "Social", 3, 1, 1, 0});
            cursor.addRow(new Object[]{8, 0, 7, app("com.example.chat"), "Chat", 0, 1, 1, 2});
            return cursor;
        }
        private static String app(String pkg) {
            return "#intent;action=android.intent.action.MAIN;component=" + pkg + "/" + pkg + ".Main;end";
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void appsOnTheSuggestionScreenAndHotseatAreListed() throws Exception {
        Robolectric.buildContentProvider(Favorites.class).create("com.android.launcher.OplusFavoritesProvider");
        List<String> pkgs = new ArrayList<>();
        JSONObject inFolder = null;
        for (String item : provider.getRpkPackages("Notes")) {
            JSONObject json = new JSONObject(item);
            pkgs.add(json.getString("pkgName"));
            if (json.getBoolean("inFolder")) {
                inFolder = json;
            }
        }
        assertEquals(Arrays.asList("com.example.mail", "com.example.phone", "com.example.chat"), pkgs);
        assertEquals("com.example.chat", inFolder.getString("pkgName"));
        assertEquals(1, inFolder.getInt("folderType"));
        assertEquals(2, inFolder.getInt("rank"));
    }
}
