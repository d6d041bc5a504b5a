package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    public void appLinksToGamePackagesAreTakenAsGames() {
        AppToGameResponder responder = new AppToGameResponder();
        assertTrue(responder.match("hap://app/com.example.minigame/index", null));
        assertTrue(responder.match("hap://app/com.example.nearme.gamecenter", null));
        assertFalse(responder.match("hap://app/com.example.demo/index", null));
        assertFalse(responder.match("hap://game/com.example.minigame", null));
    }

    @Test
    public void theDispatchersResponderOfAGameAppLinkIsAGameResponder() {
        PreloadManager2 manager = PreloadManager2.getInstance();
        assertTrue(manager.getTask("hap://app/yinghe.demo.minigame/index") instanceof HapUriVirtualPkgResponder);
        assertTrue(manager.getTask("hap://app/com.example.minigame/index") instanceof AppToGameResponder);
        assertEquals(BaseResponder.class, manager.getTask("hap://app/com.example.demo/index").getClass());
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
