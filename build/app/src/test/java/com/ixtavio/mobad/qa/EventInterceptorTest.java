package com.ixtavio.mobad.qa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixtavio.mobad.qa.service.AdType;
import com.ixtavio.mobad.qa.service.strategy.ShieldConfigCoder;
import com.ixtavio.mobad.qa.service.strategy.ShieldEntity;
import com.ixtavio.mobad.qa.service.strategy.ShieldModelClient;
import com.ixtavio.mobad.qa.service.strategy.ShieldStrategyManager;
import com.ixtavio.mobad.shield.strategy.proto.BlockConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventInterceptorTest {

    @Test
    public void aNewUsersSplashIsShieldedByTheStrategyTheCacheHolds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String splash = ShieldConfigCoder.encode(new BlockConfig.Builder().newUserShield(60_000L).firstLoginShield(0L).build());
        new ShieldModelClient(app).writeStrategy("com.example.game",
                new ShieldEntity(1, System.currentTimeMillis() + 3_600_000L, splash, "", "", "", "", ""));

        EventInterceptor.getInstance().init(app, "app-1", "com.example.game", false, System.currentTimeMillis(), 0L, 0);
        long deadline = System.currentTimeMillis() + 30_000L;
        while (!ShieldStrategyManager.getInstance().hasSnapshot() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        assertTrue(ShieldStrategyManager.getInstance().hasSnapshot());
        assertTrue(EventInterceptor.getInstance().shouldInterceptSplash("splash-1"));
        assertFalse(EventInterceptor.getInstance().shouldInterceptType("banner-1", AdType.BANNER, true));
        EventInterceptor.getInstance().stopTimer();
    }
}
