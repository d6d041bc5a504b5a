package org.brivirel.features.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.core.AdManager;
import app.core.AdStatsProviderImpl;
import com.nearme.instant.config.ConfigManager;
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

    /** Makes the ad through service.ad, then calls the action on it through the ad's own feature. */
    private void callOnNewAd(String create, String params, String feature, String... actions) throws Exception {
        AdManager.getInstance().initedPackages.put(PKG, true);
        Response created = feature("service.ad").invoke(page.request("service.ad", create, params));
        FeatureExtension ad = feature(feature);
        for (String action : actions) {
            Request request = page.request(feature, action, "{}");
            request.setInstanceId(((JavaSerializeObject) created.getContent()).getInt("instId"));
            ad.invoke(request);
        }
    }

    @Test
    public void aRewardedVideoLoadAnswersThePlatformErrorOfTheSdksNoFill() throws Exception {
        callOnNewAd("createRewardedVideoAd", "{\"adUnitId\":\"unit-1\"}", "service.ad.rewardedVideo", "load");

        assertTrue(page.awaitAnswers(1));
        Response answer = page.answers.get(0);
        assertEquals(Response.CODE_GENERIC_ERROR, answer.getCode());
        JSONObject error = (JSONObject) answer.getContent();
        // The SDK's no-fill (10002) as the platform reports it: 1004, the raw code kept in the message.
        assertEquals(1004, error.getInt("errCode"));
        assertEquals("no ad returned for posId unit-1,detail:response ad list is null,rawError=[10002]",
                error.getString("errMsg"));
    }

    @Test
    public void aNativePreloadAnswersTheSdksNoFillAndACountAboveThreeIsRefused() throws Exception {
        AdManager.getInstance().initedPackages.put(PKG, true);
        FeatureExtension ad = feature("service.ad");

        ad.invoke(page.request("service.ad", "preloadAd", "{\"adUnitId\":\"u\",\"type\":\"native\",\"adCount\":\"5\"}"));
        ad.invoke(page.request("service.ad", "preloadAd", "{\"adUnitId\":\"u\",\"type\":\"native\"}"));

        assertTrue(page.awaitAnswers(2));
        assertEquals(202, page.answers.get(0).getCode());
        assertEquals(10002, ((JSONObject) page.answers.get(1).getContent()).getInt("errCode"));
    }

    @Test
    public void theSplashAdSwitchTheAppSetsIsTheOneItReadsBack() throws Exception {
        AdManager.getInstance().initedPackages.put(PKG, true);
        FeatureExtension ad = feature("service.ad");

        ad.invoke(page.request("service.ad", "setSplashAdSwitch", "{\"switch\":false}"));
        ad.invoke(page.request("service.ad", "splashAdSwitch", "{}"));

        assertTrue(page.awaitAnswers(2));
        assertEquals(Boolean.FALSE, page.answers.get(1).getContent());
    }

    @Test
    public void aBannerShowAnswersTheNoFillAndItsOnErrorListenerHearsIt() throws Exception {
        callOnNewAd("createBannerAd", "{\"adUnitId\":\"b-1\",\"style\":{\"top\":100}}", "service.ad.banner",
                "onError", "show");

        assertTrue(page.awaitAnswers(2));
        assertEquals(200, page.answers.get(0).getCode());
        assertEquals(1004, ((JSONObject) page.answers.get(0).getContent()).getInt("errCode"));
        assertEquals(1004, ((JSONObject) page.answers.get(1).getContent()).getInt("errCode"));
    }

    @Test
    public void aShowOnADestroyedBannerAnswersThatTheAdIsGone() throws Exception {
        callOnNewAd("createBannerAd", "{\"adUnitId\":\"b-2\"}", "service.ad.banner", "destroy", "show");

        assertTrue(page.awaitAnswers(1));
        assertTrue(String.valueOf(page.answers.get(page.answers.size() - 1).getContent()).startsWith("no ad instance"));
    }

    @Test
    public void aNativeLoadsNoFillComesToItsOnErrorListener() throws Exception {
        callOnNewAd("createNativeAd", "{\"adUnitId\":\"n-1\"}", "service.ad.native", "onError", "load");

        assertTrue(page.awaitAnswers(1));
        assertEquals(1004, ((JSONObject) page.answers.get(0).getContent()).getInt("errCode"));
    }

    @Test
    public void anInterstitialShowBeforeTheAdIsReadyIsRefusedByTheSdk() throws Exception {
        callOnNewAd("createInterstitialAd", "{\"adUnitId\":\"i-1\"}", "service.ad.interstitial", "show");

        assertTrue(page.awaitAnswers(1));
        assertEquals(200, page.answers.get(0).getCode());
        assertTrue(((JSONObject) page.answers.get(0).getContent()).getString("errMsg").startsWith("show with illegal state"));
    }

    @Test
    public void aRewardedVideoShowSoonAfterStartIsRefusedForACallerTheConfigLimits() throws Exception {
        ConfigManager.getInstance().setAds("{\"rewardAd.limit.to.start\":30,\"reward.effective.list\":\"*\"}");
        page.hybridManager.getActivity().setIntent(new Intent()
                .putExtra("EXTRA_APP", PKG).putExtra("EXTRA_CALLING_PKG", "com.example.caller"));

        callOnNewAd("createRewardedVideoAd", "{\"adUnitId\":\"unit-1\"}", "service.ad.rewardedVideo", "onError", "show");

        assertTrue(page.awaitAnswers(2));
        assertEquals("show fail for to start limit", page.answers.get(0).getContent());
        assertEquals(2000, ((JSONObject) page.answers.get(1).getContent()).getInt("errCode"));
    }
}
