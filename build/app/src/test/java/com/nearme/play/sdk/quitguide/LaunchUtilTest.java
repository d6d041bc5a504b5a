package com.nearme.play.sdk.quitguide;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/** Launch URL parameters read from the engine's launch extras. */
@RunWith(RobolectricTestRunner.class)
public class LaunchUtilTest {
    @Test
    public void launchWithoutExtrasHasNoUrlParam() {
        // An engine helper that has no launch extras (every call answers null).
        IGameEngineHelper helper = (IGameEngineHelper) Proxy.newProxyInstance(
                IGameEngineHelper.class.getClassLoader(), new Class<?>[]{IGameEngineHelper.class},
                (proxy, method, args) -> null);
        assertFalse(LaunchUtil.hasUrlParam(helper, "no_favor", "1"));
    }
}
