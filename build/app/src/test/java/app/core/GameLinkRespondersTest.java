package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The responders that turn a hap://app/ link into a game launch: a game-center or mini-game package, or a
 * virtual "yinghe.*.minigame" package.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLinkRespondersTest {

    @Test
    public void aLaunchRequestForAMiniGameAppLinkIsCheckedAsAGame() {
        GameCacheManager.getInstance().init(RuntimeEnvironment.getApplication());
        String url = "hap://app/com.example.minigame/index";
        PreloadTask task = PreloadManager2.getInstance().getTask(url);
        assertTrue(task instanceof AppToGameResponder);
        // offline without the game cached, the game check refuses it (an app link would be launched)
        assertEquals(PreloadTask.NO_NETWORK_NO_PACKAGE, task.onReceive(RuntimeEnvironment.getApplication(), url,
                null, new HashMap<>(Collections.singletonMap("EXTRA_SOURCE_TYPE", "sdk")), null,
                Collections.singletonMap("network_state", "NO"), "com.example.caller",
                System.currentTimeMillis(), "sdk", null));
        assertTrue(PreloadManager2.getInstance().getTask("hap://app/yinghe.demo.minigame/index")
                instanceof HapUriVirtualPkgResponder);
        assertEquals(BaseResponder.class, PreloadManager2.getInstance().getTask("hap://app/com.example.demo").getClass());
    }

    @Test
    public void appLinksToGamePackagesAreTakenAsGames() {
        AppToGameResponder responder = new AppToGameResponder();
        assertTrue(responder.match("hap://app/com.example.minigame/index", null));
        assertTrue(responder.match("hap://app/com.example.nearme.gamecenter", null));
        assertFalse(responder.match("hap://app/com.example.demo/index", null));
        assertFalse(responder.match("hap://game/com.example.minigame", null));
    }

    @Test
    public void virtualPackageLinksAreTakenAndAnEmptyOneIsRefused() {
        HapUriVirtualPkgResponder responder = new HapUriVirtualPkgResponder();
        assertTrue(responder.match("hap://app/yinghe.demo.minigame/index", null));
        assertFalse(responder.match("hap://app/com.example.demo/index", null));
        assertEquals(1, responder.onReceive(RuntimeEnvironment.getApplication(), "", null, null, null, null,
                null, 0L, null, null));
    }
}
