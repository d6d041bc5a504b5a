package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nearme.common.util.AppUtil;

import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePlatformAbilityProxyTest {

    @Test
    public void slideAnimationCountsAsPlayedOnlyOnceMarked() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        BridgeCall.useSharedPreferencesStore();
        GamePlatformAbilityProxy proxy = new GamePlatformAbilityProxy();

        assertFalse(proxy.isSlideAnimalPlayed("com.example.game"));
        proxy.updateSlideAnimalPlayed("com.example.game", 1700000000000L);
        assertTrue(proxy.isSlideAnimalPlayed("com.example.game"));
    }
}
