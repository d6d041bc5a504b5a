package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.NativeFuncCallback;
import com.nearme.play.sdk.game.BattleManager;
import com.nearme.play.sdk.handler.GameMethodHandler;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;

import org.json.JSONObject;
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

    @Test
    public void battleInitWithoutBattleInfoFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BattleServiceImpl().init(activity, new IGameEngineHelper.GameInfo(), null);
        final String[] result = new String[1];
        GameMethodHandler.battleInit(activity, new JSONObject(), "{}", new NativeFuncCallback() {
            @Override
            public void onSuccess(String data) {
                result[0] = "success";
            }

            @Override
            public void onFailure(String errorMsg, int errCode) {
                result[0] = errorMsg + " " + errCode;
            }
        });
        // The launch intent carries no battle info, so the game is told at once that init failed.
        assertEquals("{} 10", result[0]);
    }
}
