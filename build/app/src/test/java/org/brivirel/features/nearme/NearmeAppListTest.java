package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.content.Context;

import com.nearme.instant.applist.AppListProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.brivirel.bridge.Response;
import org.brivirel.common.json.JSONObject;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeAppListTest {

    /** The app list the host registers under "AppListProvider". */
    static class AppList implements AppListProvider {
        int usageCode;
        String recommended;

        @Override
        public int collectUsageStats(Context context, HashMap<String, UsageStats> out) {
            return usageCode;
        }

        @Override
        public void removeRpk(String pkgName) {
        }

        @Override
        public List<String> getRpkPackages(String pkg) {
            return null;
        }

        @Override
        public boolean containsPackage(String pkg) {
            return false;
        }

        @Override
        public List<String> getPackageNames() {
            return new ArrayList<>(Arrays.asList("com.example.hidden"));
        }

        @Override
        public void registerCallback(AppListCallback callback) {
        }

        @Override
        public void getRecommendAppFromDt(RecommendCallback callback) {
            callback.callback(0, recommended);
        }

        @Override
        public void queryUsagePermission(String appName) {
        }
    }

    private final AppList appList = new AppList();
    private final NearmeAppList feature = new NearmeAppList();
    private ProviderManager previous;
    private BridgeCall page;

    @Before
    public void setUp() {
        previous = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("AppListProvider", appList);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.launcher");
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    @Test
    public void getHiddenAppsAnswersTheHostsPackageNames() throws Exception {
        Response sync = feature.invoke(page.request(NearmeAppList.FEATURE_NAME, NearmeAppList.ACTION_GET_HIDDEN_APPS, "{}"));

        assertEquals(Response.SUCCESS.getCode(), sync.getCode());
        assertTrue(page.awaitAnswers(1));
        JSONObject content = (JSONObject) page.answers.get(0).getContent();
        assertEquals("com.example.hidden", content.getJSONArray("data").getJSONObject(0).getString("pkgName"));
    }

    @Test
    public void getRecommendServicesAnswersWhatTheHostsRecommendCallbackGets() throws Exception {
        appList.recommended = "{\"services\":[\"com.example.news\"]}";

        feature.invoke(page.request(NearmeAppList.FEATURE_NAME, NearmeAppList.ACTION_GET_RECOMMEND_SERVICES, "{}"));

        assertTrue(page.awaitAnswers(1));
        Response answer = page.answers.get(0);
        assertEquals(0, answer.getCode());
        assertEquals("com.example.news", ((JSONObject) answer.getContent()).getJSONArray("services").getString(0));
    }

    @Test
    public void aUserWhoDeniedUsageAccessGets805() throws Exception {
        appList.usageCode = 4;

        feature.invoke(page.request(NearmeAppList.FEATURE_NAME, NearmeAppList.ACTION_GET_RECENT_APPS, "{}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals(805, page.answers.get(0).getCode());
    }
}
