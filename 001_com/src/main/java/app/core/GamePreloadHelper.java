package app.core;

import android.content.Context;

import com.nearme.instant.game.util.IPreLoadGameProcess;
import com.nearme.instant.quickgame.responder.ResponderResult;
import com.nearme.play.frame.LaunchHelper;
import com.nearme.play.frame.PreloadManager;

import java.util.Map;

/**
 * Game preload of the game preload responders: a hap://game/ or oaps://instant/game/ link has the
 * game package fetched ahead of its launch (the game SDK's PreloadManager; code 0 is ready).
 */
public class GamePreloadHelper {

    public static boolean matches(String action, Map<String, String> attributes) {
        return action != null && CardStatParamsHelper.parse(action).getType() == CardStatParamsHelper.TYPE_GAME;
    }

    public static void preload(Context context, String action, Map<String, String> attributes,
                               Map<String, String> extra, Map<String, String> options, Map<String, String> params,
                               String pkg, long timestamp, String sourceType, String level,
                               final IPreLoadGameProcess process) {
        // the game SDK's context and game storage, as its own preload sets them up
        LaunchHelper.tinyInit(context, null);
        PreloadManager.getInstance().preloadGame(context, action, (result, code, errMsg) ->
                process.onResult(code == 0 ? ResponderResult.RES_SUCCESS : ResponderResult.RES_FAIL, errMsg));
    }
}
