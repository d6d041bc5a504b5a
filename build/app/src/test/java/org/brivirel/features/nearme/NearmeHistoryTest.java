package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.HistoryProvider;
import app.core.QuickAppHistoryItem;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeHistoryTest {
    private static final String CENTER = "com.nearme.quickapp.center";

    private ProviderManager previousProxy;
    private BridgeCall page;
    private final NearmeHistory feature = new NearmeHistory();
    private final List<String> enabled = new ArrayList<>();
    private List<QuickAppHistoryItem> history;

    /** The host's history store as the runtime finds it under "history": the answers these tests need. */
    private HistoryProvider historyStore() {
        return (HistoryProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HistoryProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getRecentCount":
                            return history.size();
                        case "queryRecentInfos":
                            int from = (Integer) args[0];
                            return history.subList(from, Math.min(history.size(), from + (Integer) args[1]));
                        case "enableUrl":
                            enabled.add((String) args[0]);
                            return true;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    private static QuickAppHistoryItem item(String pkg, String name, String icon, boolean urlEnabled) {
        QuickAppHistoryItem item = new QuickAppHistoryItem();
        item.setPackageName(pkg);
        item.setName(name);
        item.setIcon(icon);
        item.setUrlEnable(urlEnabled);
        return item;
    }

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("history", historyStore());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, CENTER);
        history = Arrays.asList(
                item("com.example.news", "News", "https://example.com/news.png", true),
                item("com.example.noicon", "No icon", "", false),
                item("com.example.maps", "Maps", "https://example.com/maps.png", false));
    }

    @After
    public void tearDown() {
        HapEngine.getInstance(CENTER).setMode(HapEngine.Mode.APP);
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void theHistoryListIsThePageOfUsedAppsWithNameAndIconAndOthersAreLeftOut() throws Exception {
        Response size = feature.invoke(page.request(NearmeHistory.NAME,
                NearmeHistory.ACTION_GET_HISTORY_SIZE, "{}"));
        feature.invoke(page.request(NearmeHistory.NAME, NearmeHistory.ACTION_GET_HISTORY_LIST,
                "{\"pageIndex\":0,\"pageSize\":2}"));

        assertEquals(3, ((JSONObject) size.getContent()).getInt("historySize"));
        JSONArray apps = (JSONArray) page.answers.get(0).getContent();
        assertEquals(1, apps.length());
        JSONObject news = apps.getJSONObject(0);
        assertEquals("com.example.news", news.getString("packageName"));
        assertEquals("News", news.getString("name"));
        assertEquals("https://example.com/news.png", news.getString("icon"));
        assertTrue(news.getBoolean("urlEnable"));
        assertFalse(news.getBoolean("hasInstalled"));
    }

    @Test
    public void aCardCannotEnableAnAppsUrlButAnAppCan() throws Exception {
        HapEngine.getInstance(CENTER).setMode(HapEngine.Mode.CARD);
        feature.invoke(page.request(NearmeHistory.NAME, NearmeHistory.ACTION_ENABLE_URL,
                "{\"packageName\":\"com.example.maps\"}"));
        HapEngine.getInstance(CENTER).setMode(HapEngine.Mode.APP);
        feature.invoke(page.request(NearmeHistory.NAME, NearmeHistory.ACTION_ENABLE_URL,
                "{\"packageName\":\"com.example.maps\"}"));

        assertSame(Response.ERROR, page.answers.get(0));
        assertSame(Response.SUCCESS, page.answers.get(1));
        assertEquals(Arrays.asList("com.example.maps"), enabled);
    }
}
