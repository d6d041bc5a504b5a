package org.brivirel.features.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.AdManager;
import app.core.AdStatsProviderImpl;
import org.brivirel.statistics.StatisticsProvider;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.MetaDataSet;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private static final String PKG = "com.example.game";
    private ProviderManager previousProxy;
    private BridgeCall page;

    @Before
    public void setUp() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        previousProxy = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("AdProvider", new AdStatsProviderImpl());
        ProviderManager.getDefault().addProvider("statistics", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> "getQuickAppPackageName".equals(method.getName()) ? PKG : null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File appDir = ApplicationContext.getResourceDir(activity, PKG);
        appDir.mkdirs();
        Files.write(new File(appDir, "manifest.json").toPath(),
                ("{\"package\":\"" + PKG + "\",\"versionName\":\"1.0\",\"versionCode\":1}")
                        .getBytes(StandardCharsets.UTF_8));
        page = new BridgeCall(activity, PKG);
    }

    @After
    public void tearDown() {
        AdManager.getInstance().initedPackages.clear();
        BridgeCall.Providers.restore(previousProxy);
    }

    private static FeatureExtension feature(String name) throws Exception {
        return (FeatureExtension) Class.forName(MetaDataSet.getInstance().getFeatureMetaData(name).getModule())
                .getDeclaredConstructor().newInstance();
    }

    @Test
    public void aRewardedVideoLoadAnswersThePlatformErrorOfTheSdksNoFill() throws Exception {
        AdManager.getInstance().initedPackages.put(PKG, true);
        Response created = feature("service.ad").invoke(
                page.request("service.ad", "createRewardedVideoAd", "{\"adUnitId\":\"unit-1\"}"));
        FeatureExtension rewarded = feature("service.ad.rewardedVideo");
        Request load = page.request("service.ad.rewardedVideo", "load", "{}");
        load.setInstanceId(((JavaSerializeObject) created.getContent()).getInt("instId"));

        rewarded.invoke(load);

        assertTrue(page.awaitAnswers(1));
        Response answer = page.answers.get(0);
        assertEquals(Response.CODE_GENERIC_ERROR, answer.getCode());
        JSONObject error = (JSONObject) answer.getContent();
        // The SDK's no-fill (10002) as the platform reports it: 1004, the raw code kept in the message.
        assertEquals(1004, error.getInt("errCode"));
        assertEquals("no ad returned for posId unit-1,detail:response ad list is null,rawError=[10002]",
                error.getString("errMsg"));
    }
}
