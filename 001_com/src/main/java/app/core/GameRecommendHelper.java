package app.core;

import android.app.Activity;

import com.nearme.instant.game.dispatch.GameDispatchUtil;

/**
 * The game asks to leave for the quick game center (IGameEngineHelper.quitRecommendDownloadGameHall):
 * its home is opened, and with finish the game closes.
 */
public class GameRecommendHelper {

    public static boolean quitToRecommendHall(Activity activity, boolean finish, String gamePkg) {
        boolean opened = QuickGameLauncher.launchQuickGameHome(activity,
                GameDispatchUtil.QUICK_GAME_CENTER_PKG, 1, null, null);
        if (finish) {
            activity.finish();
        }
        return opened;
    }
}
