package app.core;

import android.content.Context;

import com.nearme.instant.game.common.executors.Executors;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;

/**
 * Small helpers of the game runtime: background runs of request and download work, and dp
 * conversion.
 */
public class CommonUtil {
    private CommonUtil() {
    }

    /** Runs the work on the game's IO pool, off the calling thread. */
    public static void runInTransaction(Runnable runnable) {
        Executors.io().execute(runnable);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    /**
     * The running game as the engine helper describes it: its app id, package, name, icon,
     * version id, origin, version name and launch link.
     */
    public static IGameEngineHelper.GameInfo buildGameInfo(GameActivity activity) {
        long vid = 0;
        try {
            vid = Long.parseLong(activity.gameVid);
        } catch (NumberFormatException e) {
            // no version id yet
        }
        IGameEngineHelper.GameInfo info = new IGameEngineHelper.GameInfo(String.valueOf(activity.gameAppId),
                activity.gamePackage, activity.gameName, activity.gameIcon, activity.gameIcon, 0, vid, null, null);
        info.setOrigin(activity.origin);
        info.setVersionName(activity.gameInfo != null ? activity.gameInfo.getVersionName() : null);
        info.setGameUrl(activity.getIntent() != null ? activity.getIntent().getStringExtra("raw_hap_uri") : null);
        return info;
    }
}
