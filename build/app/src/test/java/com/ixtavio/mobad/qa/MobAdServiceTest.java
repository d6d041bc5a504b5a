package com.ixtavio.mobad.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.instant.game.sdk.NativeFuncCallback;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MobAdServiceTest {

    @Test
    public void anInterstitialLoadThatGetsNoAdIsAcceptedThenReportedAsFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        MobAdService service = new MobAdService(activity, 0.5f) {
            @Override
            public void notice(String property, String msg) {
                events.add(property + " " + msg);
            }
        };
        List<String> results = new ArrayList<>();
        // The game engine makes the callback; the test reads its answers through the intercept.
        Constructor<NativeFuncCallback> make = NativeFuncCallback.class.getDeclaredConstructor();
        make.setAccessible(true);
        NativeFuncCallback callback = make.newInstance();
        callback.setCallbackIntercept((code, msg) -> results.add(code + " " + msg));

        service.onCallFuncOnUiThread("createInterstitialAd", "{\"data\":{\"posId\":\"in-1\"}}", callback);
        service.onCallFuncOnUiThread("loadInterstitialAd", "{\"data\":{\"posId\":\"in-1\"}}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        service.onCallFuncOnUiThread("noSuchAd", "{\"data\":{}}", callback);

        assertEquals(Arrays.asList("0 ", "0 ", "1004 {\"data\":{\"msg\":\"\"}}"), results);
        assertEquals(Arrays.asList(
                "onInterstitialFail {\"posId\":\"in-1\",\"data\":{\"code\":1004,\"msg\":\"code: 10002,msg: no ad returned for posId in-1\"}}",
                "onProtocolFail {\"data\":{\"code\":1001,\"msg\":\"unsupport function：noSuchAd\"}}"), events);
    }

    @Test
    public void aGameDrawerCreateLoadsAndReportsNoAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        MobAdService service = new MobAdService(activity, 0.5f) {
            @Override
            public void notice(String property, String msg) {
                events.add(property + " " + msg);
            }
        };
        Constructor<NativeFuncCallback> make = NativeFuncCallback.class.getDeclaredConstructor();
        make.setAccessible(true);
        NativeFuncCallback callback = make.newInstance();

        service.onCallFuncOnUiThread("createGameDrawerAd", "{\"data\":{\"posId\":\"dr-1\"}}", callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(
                "onGameDrawerFail {\"posId\":\"dr-1\",\"data\":{\"code\":1004,\"msg\":\"code: 10002,msg: no ad returned for posId dr-1\"}}"), events);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aGameBannerMovedAfterTheGameSetsANewLayoutLeavesThatLayoutOnScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobAdService service = new MobAdService(activity, 0.5f) {
            @Override
            public void notice(String property, String msg) {
            }
        };
        Constructor<NativeFuncCallback> make = NativeFuncCallback.class.getDeclaredConstructor();
        make.setAccessible(true);
        NativeFuncCallback callback = make.newInstance();
        try {
            service.onCallFuncOnUiThread("createGameBannerAd", "{\"data\":{\"posId\":\"gb-1\"}}", callback);
            View game = new View(activity);
            activity.setContentView(game);
            service.onCallFuncOnUiThread("resizeGameBannerAd",
                    "{\"data\":{\"posId\":\"gb-1\",\"style\":{\"top\":0,\"left\":0}}}", callback);
            shadowOf(Looper.getMainLooper()).idle();

            ViewGroup content = activity.findViewById(android.R.id.content);
            assertSame(content, game.getParent());
            assertEquals(2, content.getChildCount());
        } finally {
            service.onExit();
        }
    }
}
