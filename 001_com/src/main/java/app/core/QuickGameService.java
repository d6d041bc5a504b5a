package app.core;

import com.nearme.instant.game.sdk.NativeFuncCallback;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;

/**
 * The quick game's service. Its init, on the command thread, starts the game SDK with this service
 * as its noticer; from then on events reach the game (BattleService.enabled), and the game's
 * function calls go to the game SDK (InstantGameSDK.onCallFunc).
 */
public class QuickGameService extends BattleService {
    public static final String TAG = "QuickGameService";
    public GameActivity activity;

    public void init(GameActivity activity, IGameEngineHelper.GameInfo gameInfo, IGameEngineHelper helper) {
        QGLog.d(TAG, "init; pkg=" + activity.gamePackage);
        this.activity = activity;
        InstantGameSDK.initQuickGame(activity, gameInfo, helper, this::notice);
        enabled = true;
    }

    @Override
    public void onCallFunc(String func, String param, NativeFuncCallback callback) {
        InstantGameSDK.onCallFunc(activity, func, param, CommonServiceImpl.wrap(callback));
    }

    @Override
    public void onCallFuncOnUiThread(String func, String param, NativeFuncCallback callback) {
        InstantGameSDK.onCallFuncOnUiThread(activity, func, param, CommonServiceImpl.wrap(callback));
    }
}
