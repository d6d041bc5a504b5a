package org.brivirel.widgets.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.core.AdManager;
import app.core.AdMaterial;
import app.core.AdStatsProviderImpl;

import com.heytap.msp.mobad.api.listener.IQENativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.IQENativeAdvanceData;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.component.Component;
import org.brivirel.component.bridge.ActivityStateListener;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.brivirel.widgets.Div;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page's ad widgets as the renderer makes them: constructed with their attributes, then each applied. */
@RunWith(RobolectricTestRunner.class)
public class AdWidgetTest {
    private static final String PKG = "com.example.app";
    private final List<String> events = new ArrayList<>();
    private final List<Map<String, Object>> eventData = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();
    private ProviderManager previous;
    private Activity activity;
    private Div page;

    private final RenderEventCallback callback = new RenderEventCallback() {
        @Override
        public void onJsEventCallback(int pageId, int ref, String eventName, Component component,
                Map<String, Object> params, Map<String, Object> attributes) {
            synchronized (events) {
                events.add(eventName);
                eventData.add(params);
            }
        }

        @Override
        public void onJsMethodCallback(int pageId, String callbackId, Object... params) {
            answers.add(callbackId + "=" + params[0]);
        }

        @Override
        public void onPostRender() {
        }

        @Override
        public void addActivityStateListener(ActivityStateListener listener) {
        }

        @Override
        public void removeActivityStateListener(ActivityStateListener listener) {
        }
    };

    @Before
    public void setUp() {
        previous = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("AdProvider", new AdStatsProviderImpl());
        ProviderManager.getDefault().addProvider("statistics", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> "getQuickAppPackageName".equals(method.getName()) ? PKG : null));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new Div(HapEngine.getInstance(PKG), activity, null, 1, callback, null);
        page.createView();
    }

    @After
    public void tearDown() {
        AdManager.getInstance().initedPackages.clear();
        BridgeCall.Providers.restore(previous);
    }

    private Ad ad(String... attributes) {
        Map<String, Object> attrs = new LinkedHashMap<>();
        for (int i = 0; i < attributes.length; i += 2) {
            attrs.put(attributes[i], attributes[i + 1]);
        }
        Ad ad = new Ad(HapEngine.getInstance(PKG), activity, page, 2, callback, attrs);
        page.addChild(ad);
        ad.addEvent("error");
        ad.addEvent("load");
        ad.addEvent("adshow");
        ad.addEvent("adclick");
        for (Map.Entry<String, Object> attr : attrs.entrySet()) {
            ad.setAttribute(attr.getKey(), attr.getValue());
        }
        return ad;
    }

    private void awaitEvent() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (events) {
                if (!events.isEmpty()) {
                    return;
                }
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void aNativeAdOfAUnitAsksTheAdSdkWhichHasNoAdAndThePageHearsTheMappedError() throws Exception {
        AdManager.getInstance().initedPackages.put(PKG, true);

        ad("adunitid", "u1", "type", "native");
        awaitEvent();

        assertEquals("[error]", events.toString());
        assertEquals(1004, eventData.get(0).get("errCode"));
        assertTrue((String) eventData.get(0).get("errMsg"),
                ((String) eventData.get(0).get("errMsg")).endsWith(",detail:response ad list is null,rawError=[10002]"));
        String report = ((AdStatsProviderImpl) ProviderManager.getDefault().getProvider("AdProvider"))
                .buildReport("0").get("ad_monitor");
        assertTrue(report, report.contains("\"adunitid\":\"u1\"") && report.contains("\"fail_count\":1")
                && report.contains("\"errCode10002\":1"));
    }

    @Test
    public void aReadyNativeAdNamedByItsAdIdIsShownWithADefaultButtonAndItsShowAndClickReachThePage() {
        List<Object> interact = new ArrayList<>();
        IQENativeAdvanceData data = (IQENativeAdvanceData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IQENativeAdvanceData.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "isAdValid":
                            return true;
                        case "getClickBnText":
                            return "Open";
                        case "setQEInteractListener":
                            interact.add(args[0]);
                            return null;
                        case "bindToView":
                            interact.add("bound " + ((List<?>) args[4]).size() + " button");
                            return null;
                        default:
                            return method.getReturnType() == int.class ? 0
                                    : method.getReturnType() == boolean.class ? false : null;
                    }
                });
        AdMaterial<IQENativeAdvanceData> ready = new AdMaterial<>();
        ready.setTitle("Game");
        ready.setAdData(data);
        AdManager.getInstance().cacheAds("n1", Collections.<AdMaterial>singletonList(ready), "native");

        Ad ad = ad("adid", ready.getAdId(), "type", "native");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        IQENativeAdvanceInteractListener listener = (IQENativeAdvanceInteractListener) interact.get(0);
        listener.onShow();
        listener.onClick(1);

        assertEquals("[load, adshow, adclick]", events.toString());
        assertTrue(eventData.get(0).get("adData").toString().contains("\"title\":\"Game\""));
        assertEquals(1, eventData.get(2).get("clickType"));
        assertEquals("bound 1 button", interact.get(1));
        TextView button = ad.getHostView().findViewById(com.nearme.instant.platform.ad.R.id.ad_button_view);
        assertEquals("Open", button.getText().toString());
        String report = ((AdStatsProviderImpl) ProviderManager.getDefault().getProvider("AdProvider"))
                .buildReport("0").get("ad_monitor");
        assertTrue(report, report.contains("\"mode\":\"adid\"") && report.contains("\"success_count\":1"));
    }

    @Test
    public void anAdIdWithNoReadyAdAndNoUnitIsAnError1001AndNothingLoads() throws Exception {
        Ad ad = ad("adid", "gone", "type", "native");
        awaitEvent();

        assertEquals("[error]", events.toString());
        assertEquals(1001, eventData.get(0).get("errCode"));
        assertEquals("adid error or adid consumed:gone", eventData.get(0).get("errMsg"));
        assertEquals(null, ad.getMode());
    }

    @Test
    public void anotherTypeTakesTheWidgetOffThePageAndGetEcpmFailsWhileNoAdIsReady() {
        Ad ad = ad("adunitid", "u1");
        Map<String, Object> callbacks = new HashMap<>();
        callbacks.put("fail", "f1");

        ad.invokeMethod("getECPM", callbacks);
        ad.setAttribute("type", "banner");

        assertEquals("[f1=ad not ready,not support getECPM]", answers.toString());
        assertFalse(page.getChildren().contains(ad));
        assertEquals("adunitid", ad.getMode());
    }

    @Test
    public void anAdButtonKeepsItsTextReadableAgainstItsBackground() {
        Ad ad = ad("adunitid", "u1");
        AdButton button = new AdButton(HapEngine.getInstance(PKG), activity, ad, 3, callback, new HashMap<>());
        ad.addChild(button);
        TextView view = button.getHostView();

        assertEquals("Details", view.getText().toString());
        button.setAttribute("color", "#101010");
        assertEquals(Color.WHITE, view.getCurrentTextColor());
        button.setAttribute("color", "#ff0000");
        assertEquals(Color.RED, view.getCurrentTextColor());
    }

    @Test
    public void aPrivacyClickAreaShowsItsThreeLinksInItsColor() {
        Ad ad = ad("adunitid", "u1");
        AdClickArea area = new AdClickArea(HapEngine.getInstance(PKG), activity, ad, 4, callback, new HashMap<>());
        ad.addChild(area);

        area.setAttribute("color", "#00ff00");
        area.setAttribute("type", "privacy");

        List<String> texts = new ArrayList<>();
        for (int i = 0; i < area.getHostView().getChildCount(); i++) {
            TextView link = (TextView) area.getHostView().getChildAt(i);
            texts.add(link.getText() + (link.getCurrentTextColor() == Color.GREEN ? " green" : ""));
        }
        assertEquals("[Privacy green, Permissions green, Introduction green]", texts.toString());
        assertEquals("privacy", area.getType());
    }

    private AdCustom adCustom(String key, String value) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(key, value);
        AdCustom ad = new AdCustom(HapEngine.getInstance(PKG), activity, page, 5, callback, attrs);
        page.addChild(ad);
        ad.addEvent("error");
        ad.addEvent("load");
        ad.setAttribute(key, value);
        return ad;
    }

    @Test
    public void anAdCustomOfAUnitAsksTheAdSdkForATemplateWhichHasNoAd() throws Exception {
        AdManager.getInstance().initedPackages.put(PKG, true);

        adCustom("adunitid", "c1");
        awaitEvent();

        assertEquals("[error]", events.toString());
        assertEquals(1004, eventData.get(0).get("errCode"));
    }

    @Test
    public void anAdCustomShowsTheReadyAdItsAdIdNamesOnceAndItIsThenConsumed() {
        List<String> rendered = new ArrayList<>();
        View adView = new View(activity);
        AdMaterial<INativeTempletAdView> ready = new AdMaterial<>();
        ready.setAdData(new INativeTempletAdView() {
            @Override public View getAdView() { return adView; }
            @Override public void render() { rendered.add("render"); }
            @Override public void destroy() { rendered.add("destroy"); }
            @Override public int getECPM() { return 7; }
            @Override public void setBidECPM(int ecpm) { }
            @Override public void notifyRankWin(int price) { }
            @Override public void notifyRankLoss(int reason, String winChannel, int price) { }
        });
        AdManager.getInstance().cacheAds("c1", Collections.<AdMaterial>singletonList(ready), "custom");

        AdCustom ad = adCustom("adid", ready.getAdId());

        assertEquals("adid", ad.getMode());
        assertEquals("[load]", events.toString());
        assertEquals("{\"adId\":\"" + ready.getAdId() + "\",\"ecpm\":7}", eventData.get(0).get("adData").toString());
        assertEquals("[render]", rendered.toString());
        assertTrue(adView.getParent() == ad.getHostView());
        assertFalse(ready.isAvailable());
        assertEquals(null, AdManager.getInstance().takeCachedAd("c1", "custom"));
    }
}
