package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.brivirel.bridge.MetaDataSet;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NearmePrefetchTest {
    private static final String PKG = "com.example.news";

    private Activity activity;
    private BridgeCall page;
    private NearmePrefetch feature;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, PKG);
        BridgeCall.useSharedPreferencesStore();
        feature = (NearmePrefetch) Class.forName(
                MetaDataSet.getInstance().getFeatureMetaData("nearme.prefetch").getModule())
                .getDeclaredConstructor().newInstance();
    }

    @After
    public void tearDown() {
        feature.dispose(true);
    }

    @Test
    public void anHttpUrlIsKeptForTheAppsPrefetchAndOtherSchemesAreRefused() {
        Response kept = feature.invoke(page.request("nearme.prefetch", "setFetchParams",
                "{\"url\":\"https://news.example.com/feed\",\"token\":\"t1\"}"));
        Response refused = feature.invoke(page.request("nearme.prefetch", "setFetchParams",
                "{\"url\":\"ftp://news.example.com/feed\",\"token\":\"t2\"}"));

        assertSame(Response.SUCCESS, kept);
        assertEquals(202, refused.getCode());
        assertEquals("https://news.example.com/feed", MMKVUtil.getInstance().getRpkPrefetchUrl(PKG));
        assertEquals("t1", MMKVUtil.getInstance().getRpkPrefetchToken(PKG));
    }

    @Test
    public void storedDataIsAnsweredAtOnceAndNothingStoredIsSaidSo() throws Exception {
        Response empty = feature.invoke(page.request("nearme.prefetch", "getDataSync", "{}"));
        MMKVUtil.getInstance().setRpkPrefetchData(PKG, "/home", "https://news.example.com/feed",
                "t1", 42L, "{\"items\":3}");
        Response stored = feature.invoke(page.request("nearme.prefetch", "getDataSync", "{}"));

        assertEquals(200, empty.getCode());
        assertEquals("response data empty", empty.getContent());
        JSONObject data = (JSONObject) stored.getContent();
        assertEquals("/home", data.getString("path"));
        assertEquals(42L, data.getLong("timestamp"));
    }

    @Test
    public void theFetchedBroadcastOfTheAppReachesItsCallback() throws Exception {
        feature.invoke(page.request("nearme.prefetch", "onDataFetched", "{}"));
        MMKVUtil.getInstance().setRpkPrefetchData(PKG, "/home", "https://news.example.com/feed",
                "t1", 7L, "{}");
        activity.sendBroadcast(new Intent("com.nearme.instant.action.ACTION_DATA_PREFETCH." + PKG)
                .setPackage(activity.getPackageName()).putExtra("code", 200));
        activity.sendBroadcast(new Intent("com.nearme.instant.action.ACTION_DATA_PREFETCH." + PKG)
                .setPackage(activity.getPackageName()).putExtra("code", 500)
                .putExtra("errorMsg", "timeout"));
        ShadowLooper.idleMainLooper();

        assertTrue(page.awaitAnswers(2));
        assertEquals(7L, ((JSONObject) page.answers.get(0).getContent()).getLong("timestamp"));
        JSONObject failure = (JSONObject) page.answers.get(1).getContent();
        assertEquals(200, page.answers.get(1).getCode());
        assertEquals(500, failure.getInt("code"));
        assertEquals("timeout", failure.getString("errorMsg"));
    }
}
