package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.core.StatisticsProviderImpl;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeBadgeTest {
    private static final String APP = "com.example.badge";
    private ProviderManager previousProxy;
    private BridgeCall page;

    /** The settings store's notification row of the app, with its badge switch on. */
    public static class Store extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"badge"});
            cursor.addRow(new Object[] {uri.getPath().endsWith("/" + APP) ? 1 : 0});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        previousProxy = BridgeCall.Providers.install();
        BridgeCall.useSharedPreferencesStore();
        // As AppProviderManager registers it (MMKVUtil reports there when its native library does not load).
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, APP);
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void setBadgeCountKeepsTheCountOfAnAppWithBadgesOn() {
        Robolectric.setupContentProvider(Store.class, "com.nearme.instant.setting");

        new NearmeBadge().invoke(page.request(NearmeBadge.FEATURE_NAME, NearmeBadge.ACTION_SET_BADGE_COUNT,
                "{\"badgeCount\":3}"));

        assertEquals(3, MMKVUtil.getInstance().getNearmeBadgeCount(APP));
        // no quick-app service is registered to show it through
        assertEquals(200, page.answers.get(0).getCode());
    }

    @Test
    public void setBadgeCountIsRefusedWhileTheUserHasBadgesOff() {
        new NearmeBadge().invoke(page.request(NearmeBadge.FEATURE_NAME, NearmeBadge.ACTION_SET_BADGE_COUNT,
                "{\"badgeCount\":3}"));

        assertEquals(201, page.answers.get(0).getCode());
        assertEquals(0, MMKVUtil.getInstance().getNearmeBadgeCount(APP));
    }
}
