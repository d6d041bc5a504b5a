package app.core;

import com.nearme.instant.game.sdk.NativeFuncCallback;
import com.nearme.instant.game.sdk.ResultCode;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;

/**
 * The quick game's service. Once init has run on its command thread, events reach the game
 * (BattleService.enabled). The game's function calls are not served here: they answer
 * CODE_FEATURE_ERROR.
 */
public class QuickGameService extends BattleService {
    public static final String TAG = "QuickGameService";

    public void init(GameActivity activity, IGameEngineHelper.GameInfo gameInfo, IGameEngineHelper helper) {
        QGLog.d(TAG, "init; pkg=" + activity.gamePackage);
        enabled = true;
    }

    @Override
    public void onCallFunc(String func, String param, NativeFuncCallback callback) {
        QGLog.w(TAG, "onCallFunc; not supported: " + func);
        callback.onResult(ResultCode.CODE_FEATURE_ERROR, func);
    }

    @Override
    public void onCallFuncOnUiThread(String func, String param, NativeFuncCallback callback) {
        onCallFunc(func, param, callback);
    }
}
