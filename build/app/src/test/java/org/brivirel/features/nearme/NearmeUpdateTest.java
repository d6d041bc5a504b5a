package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.CardInstallManagerFactory;

import org.brivirel.card.api.distribution.CardInstallProvider;
import org.brivirel.card.api.distribution.CardInstallProvider.CardInstallStatus;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeUpdateTest {
    private ProviderManager previousProxy;
    private BridgeCall page;
    private final NearmeUpdate feature = new NearmeUpdate();
    private final List<Object> asked = new ArrayList<>();

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.cards");
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    /** The host's card store, which knows whether the card it holds is the newest. */
    private void hostCardIsReady(boolean ready) {
        ProviderManager.getDefault().addProvider("CardInstallProvider",
                Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {CardInstallProvider.class}, (proxy, method, args) -> {
                            asked.add(method.getName());
                            asked.addAll(Arrays.asList(args));
                            return ready;
                        }));
    }

    @Test
    public void checkCardUpdateAnswersWhetherTheHostsCardIsOutOfDate() throws Exception {
        hostCardIsReady(false);

        feature.invoke(page.request(NearmeUpdate.FEATURE_NAME,
                NearmeUpdate.ACTION_CHECK_CARD_UPDATE,
                "{\"host\":\"launcher\",\"package\":\"com.example.weather\","
                        + "\"path\":\"/card/today\",\"cacheVersion\":7}"));

        assertTrue(((JSONObject) page.answers.get(0).getContent()).getBoolean("update"));
        assertEquals(Arrays.asList("isHostCardReady", "com.example.weather", "/card/today",
                true, 7, "nearme_update_launcher", -2, -2), asked);
    }

    @Test
    public void missingPackageOrPathAndAMissingStoreAreRefused() {
        feature.invoke(page.request(NearmeUpdate.FEATURE_NAME,
                NearmeUpdate.ACTION_CHECK_CARD_UPDATE, "{\"package\":\"com.example.weather\"}"));
        feature.invoke(page.request(NearmeUpdate.FEATURE_NAME,
                NearmeUpdate.ACTION_UPDATE_CARD, "{\"path\":\"/card/today\"}"));
        feature.invoke(page.request(NearmeUpdate.FEATURE_NAME,
                NearmeUpdate.ACTION_CHECK_CARD_UPDATE,
                "{\"package\":\"com.example.weather\",\"path\":\"/card/today\"}"));
        feature.invoke(page.request(NearmeUpdate.FEATURE_NAME,
                NearmeUpdate.ACTION_UPDATE_CARD,
                "{\"package\":\"com.example.weather\",\"path\":\"/card/today\"}"));

        assertEquals(202, page.answers.get(0).getCode());
        assertEquals(202, page.answers.get(1).getCode());
        assertEquals("Update provider not available", page.answers.get(2).getContent());
        assertEquals("Update provider not available", page.answers.get(3).getContent());
    }

    @Test
    public void updateCardAnswersTheStoresInstallFailure() throws Exception {
        ProviderManager.getDefault().addProvider("CardInstallManagerProvider", CardInstallManagerFactory.create());
        ProviderManager.getDefault().addProvider("CardInstallProvider",
                Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {CardInstallProvider.class}, (proxy, method, args) -> {
                            asked.add(method.getName());
                            asked.addAll(Arrays.asList(args));
                            CardInstallStatus status = new CardInstallStatus();
                            status.statusCode = CardInstallStatus.INSTALL_FAIL;
                            status.errorCode = CardInstallStatus.ERROR_CODE_EXCEPTION;
                            status.msg = "no space";
                            return status;
                        }));

        feature.invoke(page.request(NearmeUpdate.FEATURE_NAME, NearmeUpdate.ACTION_UPDATE_CARD,
                "{\"host\":\"launcher\",\"package\":\"com.example.weather\",\"path\":\"/card/today\"}"));
        for (int i = 0; i < 600 && page.answers.isEmpty(); i++) {
            Thread.sleep(50);
        }

        assertEquals(Arrays.asList("installCard", "com.example.weather", "/card/today", null), asked);
        assertEquals(CardInstallStatus.ERROR_CODE_EXCEPTION, page.answers.get(0).getCode());
        assertEquals("no space", page.answers.get(0).getContent());
    }
}
