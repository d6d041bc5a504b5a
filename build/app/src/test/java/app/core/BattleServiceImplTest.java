package app.core;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.game.BattleManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The runtime's "battle" service: its init starts the game SDK's battle manager and marks the game a battle game. */
@RunWith(RobolectricTestRunner.class)
public class BattleServiceImplTest {
    @Test
    public void initStartsTheBattleManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BattleServiceImpl().init(activity, new IGameEngineHelper.GameInfo(), null);
        assertTrue(BattleManager.getInstance().hasInit());
        assertTrue(InstantGameSDK.getGameInfo().isBattlePlayType());
    }
}
