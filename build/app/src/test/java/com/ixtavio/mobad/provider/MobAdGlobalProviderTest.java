package com.ixtavio.mobad.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.ixtavio.mobad.qa.service.strategy.ShieldEntity;
import com.ixtavio.mobad.qa.service.strategy.ShieldModelClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobAdGlobalProviderTest {
    private static final String AUTHORITY = "com.nearme.instant.platform.MobAdGlobalProvider";
    private static final String SHIELD_MODEL = "com.ixtavio.mobad.qa.service.strategy.ShieldModel";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shieldStrategyIsStoredReadAndClearedThroughTheProvider() throws Exception {
        // the provider the manifest declares answers
        ShieldModelClient client = new ShieldModelClient(app);

        client.writeStrategy("com.example.game", new ShieldEntity(1, 5000L, "s", "n", "i", "b", "r", "g"));
        ShieldEntity read = client.readStrategy("com.example.game");
        assertEquals(1, read.version);
        assertEquals(5000L, read.expiredTime);
        assertEquals("s|n|i|b|r|g", read.splashAdConfig + "|" + read.nativeAdConfig + "|" + read.interstitialAdConfig
                + "|" + read.bannerAdConfig + "|" + read.rewardVideoAdConfig + "|" + read.gameBoxAdConfig);

        client.clearStrategy("com.example.game");
        ShieldEntity cleared = client.readStrategy("com.example.game");
        assertEquals(0, cleared.version);
        assertEquals(Long.MIN_VALUE, cleared.expiredTime);
        assertEquals("", cleared.splashAdConfig);
    }

    @Test
    public void callsTheDispatcherRefusesAnswerWithTheirCodes() {
        Uri uri = Uri.parse("content://" + AUTHORITY);

        Bundle wrongParams = new Bundle();
        wrongParams.putInt("param_count", 1);
        wrongParams.putInt("param_0", 7);
        Bundle answer = app.getContentResolver().call(uri, SHIELD_MODEL, "2", wrongParams);
        assertEquals(102003, answer.getInt("code"));

        Bundle unknownMethod = app.getContentResolver().call(uri, SHIELD_MODEL, "9", new Bundle());
        assertEquals(102002, unknownMethod.getInt("code"));
        assertEquals("methodId:9", unknownMethod.getString("message"));
    }
}
